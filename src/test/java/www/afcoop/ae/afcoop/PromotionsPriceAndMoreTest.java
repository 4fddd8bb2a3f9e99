/*
 * Tests screens that mostly show content: the promotions web page with its progress dialog, the
 * More screen's staff login and brochure links, the price screen's bottom navigation, and a group
 * of screens that must inflate some content when opened.
 */
package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class PromotionsPriceAndMoreTest extends AppScreens {

    @Test
    public void hotDealsLoadsThePromotionUnderAProgressDialogUntilThePageFinishes() {
        HotDeals deals = open(HotDeals.class);
        WebView page = deals.findViewById(R.id.hotdeals);
        String url = "https://docs.google.com/viewer?url=https://www.nordmart.example/images/Promotions/ThisMonth/MonthPromo.pdf";
        // The promotion PDF is loaded through a document viewer URL that wraps the PDF's address.
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Calling onPageFinished directly plays the end of the page load, since the test's WebView
        // loads nothing; the dialog must close on it.
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertFalse(progress.isShowing());

        // A second instance is destroyed before its page finishes, as on rotation, and its loading
        // dialog must be closed too.
        ActivityController<HotDeals> rotated = Robolectric.buildActivity(HotDeals.class).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        rotated.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void moreOpensTheStaffLoginAndTheBrochure() throws Exception {
        Activity more = open(More.class);
        tap(more, R.id.more_staff);
        assertOpens(ProjectsLogin.class);
        tap(more, R.id.more_brochure);
        Activity brochure = follow();
        // The brochure screen puts a WebView as the first child of its content view, so it is
        // found by position rather than by id.
        WebView page = (WebView) ((ViewGroup) brochure.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://docs.google.com/viewer?url=http://www.northwind.example/images/pictures/products/Waiwera%20Water%20Brochure.pdf",
                shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void priceScreenChecksItsTabAndNavigates() {
        PriceActivity price = open(PriceActivity.class);
        BottomNavigationView bar = price.findViewById(R.id.bottomNavView_Bar);
        // Item index 2, the price tab, is checked while this screen is shown.
        assertTrue(bar.getMenu().getItem(2).isChecked());
        bar.setSelectedItemId(R.id.navigation_price);
        // Selecting the tab already shown starts nothing.
        assertNull(lastStarted());
        bar.setSelectedItemId(R.id.navigation_home);
        assertOpens(Home.class);
        bar.setSelectedItemId(R.id.navigation_card);
        // The card tab opens the login while IsLoggedIn is false and the card once it is true;
        // commit writes the flag before the next selection reads it.
        assertOpens(LoginActivityEN.class);
        prefs().edit().putBoolean("IsLoggedIn", true).commit();
        bar.setSelectedItemId(R.id.navigation_card);
        assertOpens(UserActivity.class);
        bar.setSelectedItemId(R.id.navigation_more);
        assertOpens(More.class);
    }

    @Test
    public void screensThatOnlyTheirNamesDefineOpen() {
        Class<?>[] screens = {LoyaltyCard.class, ContactActivity.class, Branches.class, RegisterEN.class,
                ExistingCards.class, SampleCertificate.class, UpdateUser.class, More.class};
        for (Class<?> screen : screens) {
            View content = open(screen.asSubclass(Activity.class)).findViewById(android.R.id.content);
            // The simple name is the assertion message, so a failure names the screen whose
            // content view stayed empty.
            assertTrue(screen.getSimpleName(), ((ViewGroup) content).getChildCount() > 0);
        }
    }
}
