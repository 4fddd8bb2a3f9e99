/*
 * Builds the app's landing screen from the saved language and login details. onCreate picks the
 * English or Arabic layout and sets a greeting. When a mobile or Wi-Fi connection is up, it loads
 * a promotional web page into the slider; otherwise it gives the slider button a static image. It
 * then wires the image buttons and the bottom navigation to other screens. The two languages use
 * separate navigation bars with their own item ids, and the card tab goes to login or the user
 * page depending on the IsLoggedIn flag. The options menu opens the welcome page or the language
 * screen, and the back key is disabled.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class Home extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SessionManager session;
    TextView welcomename1;
    WebView webView;
    /**
     * Which of the two addresses loads into the slider is chosen by the language setting.
     */
    private final String postUrl = "https://www.nordmart.example/index.php/en-us/mobileapp";
    private final String postUrl_AR = "https://www.nordmart.example/index.php/ar/mobileappar";
    Button webonclick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //fade in and fade out animation
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        session = new SessionManager(getApplicationContext());

        // A missing language or first name reads as an empty string.
        final SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        final String languageselected = sharedPreferences.getString("languageselected","");
        final String currlogged = sharedPreferences.getString("custofirstname","");


        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);


        // Every value other than English, including the empty default, selects the Arabic layout;
        // the same rule decides the greeting, the slider page and the navigation bar below.
        if(languageselected.equals("English")){
            setContentView(R.layout.activity_home);
        }else{
            setContentView(R.layout.activity_home_ar);
        }

        TextView welcomename = (TextView) findViewById(R.id.welcomename);


        // Set Username
        if (languageselected.equals("English")) {
            // The greeting depends on whether custoname is set, but its text uses custofirstname,
            // so a stored custoname with no first name shows only the prefix "Welcome, ".
            if(sharedPreferences.getString("custoname", null) != null) {
                welcomename.setText("Welcome, " + currlogged);
            }else{
                welcomename.setText("Welcome to NORDMART");
            }

        }
        else {
            if(sharedPreferences.getString("custoname", null) != null) {
                // The Arabic greeting is joined to the name with no space between them.
                welcomename.setText("مرحبا" +currlogged);
            }else{
                welcomename.setText("مرحباً بك في نوردمارت");
            }
        }

        // The check runs once in onCreate; a connection that comes up later does not load the
        // slider until the activity is created again.
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or Wi-Fi radio report no info for that network type
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Only a connected mobile or Wi-Fi network counts; any other network type falls through to
        // the offline branch.
        if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED)
                || (wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {
            webView = (WebView)findViewById(R.id.sliderwebview);
            // JavaScript is enabled for the page, and setting a WebViewClient keeps link
            // navigation inside this view instead of handing it to a browser.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setEnabled(false);
            webView.setWebViewClient(new WebViewClient());
            if(languageselected.equals("English")){
                webView.loadUrl(postUrl);
            }else{
                webView.loadUrl(postUrl_AR);
            }
        } else {
            // When offline, no page is loaded and the slider button shows a bundled drawable
            // instead.
            Button webonclick = findViewById(R.id.webonclick);
            webonclick.setBackgroundResource(R.drawable.home_zayed);
        }

        // The listener is attached whether or not the device is online, so tapping the slider area
        // always opens PriceActivity.
        Button webonclick = findViewById(R.id.webonclick);
        webonclick.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v
                        .getContext(), PriceActivity.class);
                startActivityForResult(intent, 0);
            }
        });



        // Each shortcut button starts its screen with request code 0, and Home stays underneath it
        // on the back stack.
        ImageButton promobutton = (ImageButton) findViewById(R.id.promobutton);

        promobutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v
                        .getContext(), HotDeals.class);
                startActivityForResult(intent, 0);

            }
        });


        ImageButton loyaltycardbtn = (ImageButton) findViewById(R.id.loyaltycardbtn);

        loyaltycardbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v
                        .getContext(), LoyaltyCard.class);
                startActivityForResult(intent, 0);

            }
        });


        ImageButton callus = (ImageButton) findViewById(R.id.callus);

        callus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v
                        .getContext(), ContactActivity.class);
                startActivityForResult(intent, 0);

            }
        });


        ImageButton branches = (ImageButton) findViewById(R.id.branches);

        branches.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v
                        .getContext(), Branches.class);
                startActivityForResult(intent, 0);

            }
        });

        // Each language has its own BottomNavigationView with its own item ids, so the ids in the
        // two switch statements are not interchangeable.
        if(languageselected.equals("English")){
            BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar);
            BottomNavigationViewHelper.disableShiftMode(navView);
            Menu menu = navView.getMenu();
            MenuItem menuItem = menu.getItem(0);
            // Item 0 is checked so that Home is marked as the current tab.
            menuItem.setChecked(true);

            navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_card:

                            // The preferences are read again on each tap, so a login made after
                            // Home was created is picked up.
                            SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);


                            // The login flag defaults to false, so a user with no saved flag is
                            // sent to the login screen.
                            if (!sharedPreferences.getBoolean("IsLoggedIn", false)) {
                                Intent intent = new Intent(Home.this, LoginActivityEN.class);
                                startActivity(intent);

                            }else{
                                Intent intent = new Intent(Home.this, UserActivity.class);
                                startActivity(intent);
                            }



                            break;
                        case R.id.navigation_more:
                            // More and the price screen open without any login check.
                            Intent intent = new Intent(Home.this, More.class);
                            startActivity(intent);
                            break;
                        case R.id.navigation_price:

                            Intent intent2 = new Intent(Home.this, PriceActivity.class);
                            startActivity(intent2);

                            break;

                    }
                    // Returning false tells the view not to mark the tapped item as selected, so
                    // Home stays highlighted while the new screen opens.
                    return false;
                }
            });
        }
        else {
            BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar1);
            BottomNavigationViewHelper.disableShiftMode(navView);
            Menu menu = navView.getMenu();
            MenuItem menuItem = menu.getItem(0);
            menuItem.setChecked(true);

            navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_card_ar:
                            SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);

                            if(!sharedPreferences.getBoolean("IsLoggedIn", false)) {
                                Intent intent = new Intent(Home.this, LoginActivityEN.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(Home.this, UserActivity.class);
                                startActivity(intent);
                            }



                            break;
                        case R.id.navigation_more_ar:
                            Intent intent = new Intent(Home.this, More.class);
                            startActivity(intent);
                            break;
                        case R.id.navigation_price_ar:

                            Intent intent2 = new Intent(Home.this, PriceActivity.class);
                            startActivity(intent2);


                            break;

                    }
                    // As in the English bar, returning false leaves the first item checked.
                    return false;
                }
            });
        }
    }

    /**
     * The empty body replaces the default behaviour, so the back key does nothing on this screen.
     */
    public void onBackPressed() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        final SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        final String languageselected = sharedPreferences.getString("languageselected","");

        //Depending on which language is selected
        if(languageselected.equals("English")){
            getMenuInflater().inflate(R.menu.mymenuar, menu);
        }else{
            getMenuInflater().inflate(R.menu.mymenu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Both language menu items open the same language screen; any other id only reaches the
        // superclass.
        final int id = item.getItemId();
        if (id == R.id.mybutton) {
            // The welcome page opens on top of Home without closing it.
            final Intent intent = new Intent(Home.this, WelcomePage.class);
            startActivity(intent);
        } else if (id == R.id.quicklanguage) {
            final Intent intent = new Intent(Home.this, LanguageActivity.class);
            startActivity(intent);
        } else if (id == R.id.quicklanguagear) {
            final Intent intent = new Intent(Home.this, LanguageActivity.class);
            startActivity(intent);
        }
        // The superclass is called even for handled ids, so its return value is what the framework
        // receives.
        return super.onOptionsItemSelected(item);
    }
}
