/*
 * Tests the member login screen: a good login and the fields it writes to shared preferences,
 * three failure paths (wrong password, empty field, no server reachable) and the screen's other
 * buttons, menu and bottom bar.
 */
package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MemberLoginTest extends AppScreens {

    @Test
    public void goodCredentialsStoreTheSessionAndOpenTheCard() throws Exception {
        memberLogin("omar", "gold456", "English");
        // The server's answer arrives off the main thread, so the test waits for the stored flag
        // before checking the started screen.
        waitFor(() -> prefs().getBoolean("IsLoggedIn", false));
        assertOpens(UserActivity.class);
        assertEquals("Welcome to your Account!", toast());
        assertEquals("omar", prefs().getString("username", ""));
        // custoname and username both hold the login name, while custofirstname holds the first
        // name from the server's answer.
        assertEquals("omar", prefs().getString("custoname", ""));
        assertEquals("Omar", prefs().getString("custofirstname", ""));
        assertEquals("4000987654321", prefs().getString("cardnumber", ""));
        assertEquals("1", prefs().getString("cardtype", ""));
        assertEquals("18450.75", prefs().getString("TotalPurchase", ""));
    }

    @Test
    public void wrongPasswordEmptyFieldAndNoServerAreReported() throws Exception {
        memberLogin("omar", "wrong", "English");
        waitFor(() -> toast() != null);
        // A wrong password is reported only by this toast, and the logged-in flag stays false.
        assertEquals("Login failed. Please wait for 5 minutes and login again.", toast());
        assertEquals(false, prefs().getBoolean("IsLoggedIn", false));

        // An empty password never reaches the server: the alert is shown at once, so no wait is
        // needed.
        memberLogin("omar", "", "English");
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Login failed", shadowOf(alert).getTitle().toString());
        assertEquals("Incomplete fields, provide necessary details.", shadowOf(alert).getMessage().toString());

        // With the server stopped, the connection is refused and the exception's name shows in the
        // toast text.
        AppTestRunner.stopBackend();
        try {
            memberLogin("omar", "gold456", "English");
            // The earlier toast is still the latest one until a new toast appears, so the wait
            // checks for the exception name rather than for any toast.
            waitFor(() -> toast() != null && toast().contains("ConnectException"));
        } finally {
            // Restarting in finally keeps the server up for later tests in the same run, even when
            // this wait times out.
            AppTestRunner.startBackend();
        }
    }

    @Test
    public void showPasswordAndTheOtherButtonsWork() {
        language("English");
        Activity login = open(LoginActivityEN.class);
        EditText password = login.findViewById(R.id.login_input_password);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        ((CheckBox) login.findViewById(R.id.cbShowPwd)).setChecked(true);
        // Checking show-password swaps the masking transformation for one that shows the
        // characters.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);

        tap(login, R.id.registerbutton);
        assertOpens(RegisterEN.class);
        tap(login, R.id.regmycard);
        assertOpens(ExistingCards.class);
        tap(login, R.id.sharecert);
        assertOpens(SampleCertificate.class);
        BottomNavigationView bar = login.findViewById(R.id.bottomNavView_Bar);
        // Item index 1, the second tab, is the one marked checked while the login screen is shown.
        assertTrue(bar.getMenu().getItem(1).isChecked());
        bar.setSelectedItemId(R.id.navigation_price);
        assertOpens(PriceActivity.class);
        shadowOf(login).clickMenuItem(R.id.quicklanguagear);
        assertOpens(LanguageActivity.class);
    }
}
