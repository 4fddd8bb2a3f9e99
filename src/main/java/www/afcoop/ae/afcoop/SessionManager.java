/*
 * Wraps the private AFCOOP SharedPreferences file, which the screens also open directly by name.
 * Each create method writes one or more string keys and commits at once, checkLogin reads the
 * IsLoggedIn flag, and logoutUser empties the file. Every write uses commit, which blocks until
 * the value is stored, so a screen started right after a write sees it.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Keeps the member, staff and language sessions in the "AFCOOP" preferences, under the keys that
 * the screens read.
 */
public class SessionManager {

    private static final String PREF_NAME = "AFCOOP";
    private static final String IS_LOGGED_IN = "IsLoggedIn";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession1(String username, String password) {
        pref.edit().putString("username", username).putString("password", password).commit();
    }

    /**
     * Writes the member's profile in one commit, so readers never see only part of the fields. The
     * parameters map by position to keys with other names; for example, rewardPoints goes to
     * totalpoints, noShares to totalshare and userName to custoname.
     */
    public void createUserSession1(String firstname, String lastname, String rewardPoints, String noShares,
                                   String cardNo, String cardTypeId, String userName, String email,
                                   String telephone, String totalPurchase) {
        pref.edit()
                .putString("custofirstname", firstname)
                .putString("custolastname", lastname)
                .putString("totalpoints", rewardPoints)
                .putString("totalshare", noShares)
                .putString("cardnumber", cardNo)
                .putString("cardtype", cardTypeId)
                .putString("custoname", userName)
                .putString("custoemail", email)
                .putString("custotelephone", telephone)
                .putString("TotalPurchase", totalPurchase)
                .commit();
    }

    /**
     * Opens the member login when no member is logged in.
     */
    public void checkLogin() {
        // IsLoggedIn reads as false when absent, so a new or cleared file always leads to
        // LoginActivityEN.
        if (!pref.getBoolean(IS_LOGGED_IN, false)) {
            Intent login = new Intent(context, LoginActivityEN.class);
            // NEW_TASK is needed because the context may be the application context, which cannot
            // start an activity without it; the test helpers build SessionManager from the
            // application.
            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(login);
        }
    }

    /**
     * Clears every session value, the stored language included.
     */
    public void logoutUser() {
        // clear also removes the staff login and the chosen location, employee, year, date and
        // shift, so a later reader of those keys gets its default value.
        pref.edit().clear().commit();
    }

    public void createLanguagesession(String language) {
        pref.edit().putString("languageselected", language).commit();
    }

    /**
     * The staff keys are kept apart from the member keys, so a member session and a staff session
     * can be stored side by side.
     */
    public void createprojectloginsession(String username, String personnelId) {
        pref.edit().putString("projusername", username).putString("projpersonnel", personnelId).commit();
    }

    public void createLocationsession(String location) {
        pref.edit().putString("locationselected", location).commit();
    }

    public void createEmployeesession(String employee) {
        pref.edit().putString("employeeselected", employee).commit();
    }

    public void createYearsession(String year) {
        pref.edit().putString("yearselected", year).commit();
    }

    public void createDatesession(String date) {
        pref.edit().putString("dateselected", date).commit();
    }

    public void createShiftsession(String shift) {
        pref.edit().putString("shiftselected", shift).commit();
    }
}
