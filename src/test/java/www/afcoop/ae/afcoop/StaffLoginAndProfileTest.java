/*
 * Tests the staff side: the login reached from the More screen, the hub that stores a date and
 * shift, the profile with and without a chosen location, and the location list. These screens pass
 * state through shared preferences under projpersonnel, locationselected, dateselected and
 * shiftselected, which the tests read back.
 */
package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class StaffLoginAndProfileTest extends AppScreens {

    /**
     * Goes through the More screen so the login is opened with the intent More starts, then
     * returns the login screen without waiting for the server.
     */
    private Activity staffLogin(String username, String password) throws Exception {
        language("English");
        Activity more = open(More.class);
        tap(more, R.id.more_staff);
        Activity login = follow();
        type(login, R.id.prologin_input_username, username);
        type(login, R.id.prologin_input_password, password);
        tap(login, R.id.prjbtn_login);
        return login;
    }

    @Test
    public void goodCredentialsStoreThePersonnelIdAndOpenTheHub() throws Exception {
        staffLogin("khalid", "staff789");
        // The personnel id is written only after the server answers, so the test waits for the key
        // to appear.
        waitFor(() -> prefs().contains("projpersonnel"));
        assertEquals("P1001", prefs().getString("projpersonnel", ""));
        assertOpens(InterfaceEmployee.class);
    }

    @Test
    public void badCredentialsAndEmptyFieldsAreReported() throws Exception {
        staffLogin("khalid", "nope");
        waitFor(() -> toast() != null);
        assertEquals("Login credentials are wrong. Please try again!", toast());
        // Bad credentials leave no personnel id stored.
        assertFalse(prefs().contains("projpersonnel"));

        // An empty username is caught before any request, so the alert is already showing.
        staffLogin("", "staff789");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Incomplete fields, provide necessary details.", shadowOf(alert).getMessage().toString());
    }

    @Test
    public void hubStoresTheDateAndShiftAndOpensRecordsAndProfile() {
        Activity hub = open(InterfaceEmployee.class);
        type(hub, R.id.interface_date, "2026-12-01");
        type(hub, R.id.interface_shift, "Morning");
        // Date and shift are written to preferences when the records button is tapped, from the
        // text typed into the hub.
        tap(hub, R.id.interface_records);
        assertEquals("2026-12-01", prefs().getString("dateselected", ""));
        assertEquals("Morning", prefs().getString("shiftselected", ""));
        assertOpens(HCM_EmpMasterList.class);
        tap(hub, R.id.interface_profile);
        assertOpens(ProjectsProfile.class);
    }

    @Test
    public void profileWithoutALocationAsksForOneAndLogsOut() {
        language("English");
        new SessionManager(app).createprojectloginsession("khalid", "P1001");
        Activity profile = open(ProjectsProfile.class);
        assertEquals("P1001", text(profile, R.id.personnelIDText));
        // With no location stored, the profile asks for one by a toast as soon as it opens.
        assertEquals("Select your Location first", toast());
        tap(profile, R.id.selectlocationbtn);
        assertOpens(HCM_LocationList.class);
        tap(profile, R.id.hcmlogout_btn);
        assertOpens(Home.class);
        // Logout removes the personnel id and returns to the home screen.
        assertFalse(prefs().contains("projpersonnel"));
    }

    @Test
    public void profileWithALocationContinuesToTheHub() {
        new SessionManager(app).createLocationsession("Dubai Mall");
        Activity profile = open(ProjectsProfile.class);
        // Once a location is stored, the location button shows its name as its text.
        assertEquals("Dubai Mall", text(profile, R.id.selectlocationbtn));
        tap(profile, R.id.employeebtn);
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Continue making records for Dubai Mall?", shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's handler is run by idling the main looper before the started screen
        // is checked.
        idle();
        assertOpens(InterfaceEmployee.class);
    }

    @Test
    public void locationsOfTheStaffMemberAreListedAndATapStoresOne() throws Exception {
        new SessionManager(app).createprojectloginsession("khalid", "P1001");
        Activity screen = open(HCM_LocationList.class);
        ListView locations = screen.findViewById(R.id.hcm_locationlist);
        waitFor(() -> locations.getAdapter().getCount() > 0);
        // The staff member logged in here has two locations on the server.
        assertEquals(2, locations.getAdapter().getCount());
        tapRow(locations, R.id.pro_locationname, "Marina Walk");
        assertEquals("Marina Walk", prefs().getString("locationselected", ""));
        assertOpens(InterfaceEmployee.class);
        // Choosing a location stores it, opens the hub and finishes the list, so back does not
        // return to it.
        assertTrue(screen.isFinishing());
        // A fresh list screen is opened because the first one is finishing; its back button leads
        // to the profile.
        tap(open(HCM_LocationList.class), R.id.actionback_btn);
        assertOpens(ProjectsProfile.class);
    }
}
