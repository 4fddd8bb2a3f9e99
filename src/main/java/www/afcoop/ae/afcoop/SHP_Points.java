package www.afcoop.ae.afcoop;

/**
 * Holds one year of the points history list.
 */
public class SHP_Points {
    private String pPoints;

    public void setpPoints(String pPoints) {
        this.pPoints = pPoints;
    }

    public String getpPoints() {
        return pPoints;
    }
}
