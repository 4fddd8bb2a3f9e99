/*
 * Holds a single worker string, written and read through its two accessors.
 */
package www.afcoop.ae.afcoop;

public class HCM_Workers {
    private String pWorker;

    public void setpWorker(String pWorker) {
        this.pWorker = pWorker;
    }

    public String getpWorker() {
        return pWorker;
    }
}
