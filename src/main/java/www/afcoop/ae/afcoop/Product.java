/*
 * Holds a name string and an int value uPrice, each set and read through plain accessors with no
 * checks.
 */
package www.afcoop.ae.afcoop;

public class Product {
    private String pName;
    private int uPrice;

    public void setpName(String pName){
        this.pName=pName;
    }
    public void setuPrice(int uPrice){
        this.uPrice=uPrice;
    }

    public String getpName(){
        return  this.pName;
    }
    public int getuPrice(){
        return  this.uPrice;
    }

}
