package www.afcoop.ae.afcoop;

/**
 * Holds one attendance row as shown in the records list.
 */
public class HCM_EmpMaster {
    private String pEmpMasterName;

    public void setpEmpMasterName(String pEmpMasterName) {
        this.pEmpMasterName = pEmpMasterName;
    }

    public String getpEmpMasterName() {
        return pEmpMasterName;
    }
}
