package www.afcoop.ae.afcoop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.Button;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;

public class WelcomeAndHomeTest extends AppScreens {

    @Test
    public void launcherOpensTheWelcomeScreenWhoseButtonOpensHome() throws Exception {
        language("English");
        Activity welcome = launch();
        assertTrue(welcome instanceof WelcomePage);
        assertEquals("Start", text(welcome, R.id.welcome_en));
        tap(welcome, R.id.welcome_en);
        assertOpens(Home.class);

        language("عربى");
        assertEquals("ابدأ", text(launch(), R.id.welcome_en));
    }

    @Test
    public void homeGreetsInTheStoredLanguage() {
        language("English");
        assertEquals("Welcome to NORDMART", text(open(Home.class), R.id.welcomename));
        new SessionManager(app).createUserSession1("Sara", "Haddad", "1250", "0", "4000123456789", "0", "sara",
                "sara@mail.example", "0501234567", "0");
        assertEquals("Welcome, Sara", text(open(Home.class), R.id.welcomename));

        language("عربى");
        assertEquals("مرحباSara", text(open(Home.class), R.id.welcomename));
        new SessionManager(app).logoutUser();
        assertEquals("مرحباً بك في نوردمارت", text(open(Home.class), R.id.welcomename));
    }

    @Test
    public void homeButtonsAndBarOpenTheirScreens() {
        language("English");
        Home home = open(Home.class);
        int[] buttons = {R.id.webonclick, R.id.promobutton, R.id.loyaltycardbtn, R.id.callus, R.id.branches};
        Class<?>[] screens = {PriceActivity.class, HotDeals.class, LoyaltyCard.class, ContactActivity.class, Branches.class};
        for (int i = 0; i < buttons.length; i++) {
            tap(home, buttons[i]);
            assertOpens(screens[i].asSubclass(Activity.class));
        }
        BottomNavigationView bar = home.findViewById(R.id.bottomNavView_Bar);
        assertTrue(bar.getMenu().getItem(0).isChecked());
        bar.setSelectedItemId(R.id.navigation_card);
        assertOpens(LoginActivityEN.class);
        prefs().edit().putBoolean("IsLoggedIn", true).commit();
        bar.setSelectedItemId(R.id.navigation_card);
        assertOpens(UserActivity.class);
        bar.setSelectedItemId(R.id.navigation_price);
        assertOpens(PriceActivity.class);
        bar.setSelectedItemId(R.id.navigation_more);
        assertOpens(More.class);

        language("عربى");
        BottomNavigationView arabicBar = open(Home.class).findViewById(R.id.bottomNavView_Bar1);
        arabicBar.setSelectedItemId(R.id.navigation_card_ar);
        assertOpens(UserActivity.class);
        prefs().edit().putBoolean("IsLoggedIn", false).commit();
        arabicBar.setSelectedItemId(R.id.navigation_card_ar);
        assertOpens(LoginActivityEN.class);
        arabicBar.setSelectedItemId(R.id.navigation_price_ar);
        assertOpens(PriceActivity.class);
        arabicBar.setSelectedItemId(R.id.navigation_more_ar);
        assertOpens(More.class);
    }

    @Test
    public void sliderLoadsThePageOfTheLanguageOnlineAndShowsTheImageOffline() {
        language("English");
        Home home = open(Home.class);
        assertEquals("https://www.nordmart.example/index.php/en-us/mobileapp",
                shadowOf((WebView) home.findViewById(R.id.sliderwebview)).getLastLoadedUrl());
        language("عربى");
        assertEquals("https://www.nordmart.example/index.php/ar/mobileappar",
                shadowOf((WebView) open(Home.class).findViewById(R.id.sliderwebview)).getLastLoadedUrl());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        Home offline = open(Home.class);
        assertEquals(null, shadowOf((WebView) offline.findViewById(R.id.sliderwebview)).getLastLoadedUrl());
        assertEquals(R.drawable.home_zayed,
                shadowOf(((Button) offline.findViewById(R.id.webonclick)).getBackground()).getCreatedFromResId());
    }

    @Test
    public void homeMenuOpensWelcomeAndLanguageAndBackStays() {
        language("English");
        Home home = open(Home.class);
        shadowOf(home).clickMenuItem(R.id.mybutton);
        assertOpens(WelcomePage.class);
        shadowOf(home).clickMenuItem(R.id.quicklanguagear);
        assertOpens(LanguageActivity.class);
        home.onBackPressed();
        assertFalse(home.isFinishing());
    }

    @Test
    public void chosenLanguageIsStoredAndUsedByTheNextScreen() throws Exception {
        language("English");
        Activity chooser = open(LanguageActivity.class);
        tap(chooser, R.id.language_arabic);
        assertEquals("عربى", prefs().getString("languageselected", ""));
        Activity home = follow();
        assertTrue(home instanceof Home);
        assertNotNull(home.findViewById(R.id.bottomNavView_Bar1));

        tap(open(LanguageActivity.class), R.id.language_english);
        assertEquals("English", prefs().getString("languageselected", ""));
        assertNotNull(follow().findViewById(R.id.bottomNavView_Bar));
    }
}
