/*
 * Holds four string fields, pCardNum, pTotalPoints, pTotalSales and pYear, each written by a
 * setter and read by a getter with no checks. A field that is never set reads back as null.
 */
package www.afcoop.ae.afcoop;

public class Product_Points {
    private String pCardNum;
    /**
     * Points and sales are kept as strings, so a caller must parse them before doing any
     * arithmetic.
     */
    private String pTotalPoints;
    private String pTotalSales;
    private String pYear;

    public void setpYear(String pYear){
        this.pYear=pYear;
    }

    public void setpCardNum(String pCardNum){
        this.pCardNum=pCardNum;
    }
    public void setpTotalPoints(String pTotalPoints){
        this.pTotalPoints=pTotalPoints;
    }
    public void setpTotalSales(String pTotalSales){
        this.pTotalSales=pTotalSales;
    }

    public String getpYear(){
        return  this.pYear;
    }
    public String getpCardNum(){
        return  this.pCardNum;
    }
    public String getpTotalPoints(){
        return  this.pTotalPoints;
    }
    public String getpTotalSales(){
        return  this.pTotalSales;
    }

}
