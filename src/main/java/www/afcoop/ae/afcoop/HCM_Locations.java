/*
 * Holds a single location name, set while parsing the location list response.
 */
package www.afcoop.ae.afcoop;

public class HCM_Locations {
    private String pLocation;


    public void setpLocation(String pLocation) {
        this.pLocation = pLocation;
    }


    public String getpLocation() {
        return pLocation;
    }

}
