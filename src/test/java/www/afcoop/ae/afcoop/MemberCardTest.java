/*
 * Tests the member card screen as a real login reaches it through the backend server. The tests
 * cover which card picture, totals and barcode it shows for a gold and a silver member, where its
 * menu and buttons lead, and how logout and six idle hours end the session. Each card comes from
 * card(), so the screen is opened with the exact intent that the login screen started, extras
 * included.
 */
package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.oned.Code128Reader;

import java.time.Duration;

import org.junit.Test;

public class MemberCardTest extends AppScreens {

    /** Logs in through the login screen and opens the card that it starts. */
    private Activity card(String username, String password, String language) throws Exception {
        // Login answers on a background thread, so the test polls the IsLoggedIn flag that a
        // successful login writes before it looks for the started card.
        memberLogin(username, password, language);
        waitFor(() -> prefs().getBoolean("IsLoggedIn", false));
        // follow() opens whatever intent was started last, so the card must be the last screen the
        // login asked for.
        return follow();
    }

    private String barcode(Activity card) throws Exception {
        // Reads the bars actually drawn into the image view and decodes them as Code 128 with
        // ZXing, so the test checks the picture and not only the caption under it; unreadable bars
        // make decode throw and fail the test.
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.bitmap_barcode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new Code128Reader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void goldCardShowsTheMemberTotalPurchaseAndBarcode() throws Exception {
        Activity card = card("omar", "gold456", "English");
        assertTrue(card instanceof UserActivity);
        assertEquals("Omar Nasser", text(card, R.id.greeting_text_view));
        // getCreatedFromResId names the drawable resource the image was built from, which is how
        // the gold and silver card pictures are told apart.
        assertEquals(R.drawable.thar_gold, shadowOf(((ImageView) card.findViewById(R.id.card_stack)).getDrawable()).getCreatedFromResId());
        assertEquals("TOTAL PURCHASE 2024", text(card, R.id.totalpoints));
        assertEquals("18450.75", text(card, R.id.au_tpresult));
        assertEquals("35", text(card, R.id.au_tsresult));
        assertEquals("4000987654321", text(card, R.id.bitmap_barcode_text));
        assertEquals("4000987654321", barcode(card));

        // The profit item starts a browser VIEW intent for a PDF rather than a screen of the app,
        // so its action and data are checked instead of a class name.
        shadowOf(card).clickMenuItem(R.id.profit_button);
        // lastStarted() drains the started-intent queue, so each later assertOpens sees only what
        // the next tap started.
        Intent browser = lastStarted();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.northwind.example/appconnect/AppDocs/Profit.pdf", browser.getDataString());
        tap(card, R.id.updateuserbutton);
        assertOpens(UpdateUser.class);
        tap(card, R.id.history_button);
        assertOpens(SHP_PointsList.class);
    }

    @Test
    public void silverCardShowsPointsAndHidesSharesAndHistory() throws Exception {
        // The language value must match the stored session string exactly; this logs the silver
        // member in through the Arabic setting.
        Activity card = card("sara", "silver123", "عربى");
        assertEquals(R.drawable.thar_silver, shadowOf(((ImageView) card.findViewById(R.id.card_stack)).getDrawable()).getCreatedFromResId());
        assertEquals("1250", text(card, R.id.au_tpresult));
        // For a silver card the share count and its label stay empty, and the history button is
        // removed from the layout (GONE, not just invisible).
        assertEquals("", text(card, R.id.au_tsresult));
        assertEquals("", text(card, R.id.totalshare));
        assertEquals(View.GONE, card.findViewById(R.id.history_button).getVisibility());
        assertEquals("4000123456789", barcode(card));
    }

    @Test
    public void withoutALoginTheCardOpensTheLogin() {
        // With no login stored, the card screen hands over to the login screen as soon as it
        // opens.
        open(UserActivity.class);
        assertOpens(LoginActivityEN.class);
    }

    @Test
    public void logoutAndSixIdleHoursEndTheSessionButKeepTheLanguage() throws Exception {
        Activity card = card("omar", "gold456", "English");
        tap(card, R.id.logout_button);
        assertOpens(LoginActivityEN.class);
        // Logout removes the card number but keeps languageselected, so the next screens still use
        // the chosen language.
        assertFalse(prefs().contains("cardnumber"));
        assertEquals("English", prefs().getString("languageselected", ""));

        card("sara", "silver123", "عربى");
        // idleFor advances the main looper clock and runs each task due within six hours, which is
        // what ends the second session here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(6));
        assertOpens(LoginActivityEN.class);
        assertNull(prefs().getString("username", null));
        assertEquals("عربى", prefs().getString("languageselected", ""));
    }
}
