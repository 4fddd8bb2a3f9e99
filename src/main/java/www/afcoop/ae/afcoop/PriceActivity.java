/*
 * Shows the price screen with a bottom navigation bar whose third item is pre-checked, and sends
 * taps on the other items to their activities. The card item reads the IsLoggedIn flag from the
 * app's private preferences at tap time and opens the login or user screen from it. The price item
 * does nothing because this screen is already open.
 */
package www.afcoop.ae.afcoop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class PriceActivity extends AppCompatActivity {
    /**
     * Assigned only on a card tap, not in onCreate, so the flag is read fresh from the preferences
     * file on each tap.
     */
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the fade-in and fade-out animations to the transition into this activity.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_price);
        BottomNavigationView navigationView = findViewById(R.id.bottomNavView_Bar);
        BottomNavigationViewHelper.disableShiftMode(navigationView);
        Menu menu = navigationView.getMenu();
        // Index 2 is the third item in menu order; it is checked once here.
        MenuItem menuItem = menu.getItem(2);
        menuItem.setChecked(true);
        navigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.navigation_price:
                                break;
                            case R.id.navigation_home:
                                Intent homeIntent  = new Intent(PriceActivity.this, Home.class);
                                startActivity(homeIntent);
                                break;
                            case R.id.navigation_card:
                                sharedPreferences = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
                                // A missing key reads as false, so a first run goes to the login
                                // screen.
                                boolean user = (sharedPreferences.getBoolean("IsLoggedIn", false));
                                // Only a logged-in member goes to UserActivity; the others log in
                                // first.
                                if(!user){
                                    Intent cardIntent  = new Intent(PriceActivity.this, LoginActivityEN.class);
                                    startActivity(cardIntent);
                                }
                                else {
                                    Intent cardIntent = new Intent(PriceActivity.this, UserActivity.class);
                                    startActivity(cardIntent);
                                }
                                break;
                            case R.id.navigation_more:
                                Intent moreIntent  = new Intent(PriceActivity.this, More.class);
                                startActivity(moreIntent);
                                break;
                        }
                        // Returning false tells BottomNavigationView not to mark the tapped item
                        // as selected, so the third item stays checked while the next activity
                        // opens.
                        return false;
                    }
                });
    }
}
