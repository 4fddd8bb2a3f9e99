/*
 * Shows an employee profile screen built from values stored in the app's private preferences: the
 * personnel ID, the chosen location and the language. A location button opens HCM_LocationList, a
 * logout button ends the session through SessionManager and goes Home, and the bottom bar is wired
 * according to the language. The employee button is wired only when a location is stored; it asks
 * for confirmation, naming that location, before opening InterfaceEmployee. All stored values are
 * read once, in onCreate.
 */
package www.afcoop.ae.afcoop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class ProjectsProfile extends AppCompatActivity {
    /**
     * Shows the "projpersonnel" preference, or empty text when that preference is unset.
     */
    private TextView personnelID;
    private Button btnLogOut;
    // Session Manager Class
    SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // The same layout serves both languages; the language only decides which bottom bar ID and
        // which menu IDs are used below.
        setContentView(R.layout.projects_profile_en);
        session = new SessionManager(getApplicationContext());
        SharedPreferences languageSelectedpref = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        String languageselected = languageSelectedpref.getString("languageselected", "");
        // An empty string means no location has been stored, and that decides below whether the
        // employee button is wired.
        String locationselected = languageSelectedpref.getString("locationselected", "");
        String employeeid = languageSelectedpref.getString("projpersonnel", "");
        personnelID = findViewById(R.id.personnelIDText);
        personnelID.setText(employeeid);
        // Declared final so the listeners below can use it; its text is replaced by the stored
        // location when one exists.
        final Button location = findViewById(R.id.selectlocationbtn);
                    location.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(view.getContext(), HCM_LocationList.class);
                            // Request code 0 is also used when InterfaceEmployee is started from
                            // the confirmation dialog.
                            startActivityForResult(intent, 0);
                        }
                    });
        //Log out
        session = new SessionManager(getApplicationContext());
        btnLogOut = (Button) findViewById(R.id.hcmlogout_btn);
        btnLogOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session is cleared before Home opens. This activity is not finished, so it
                // stays under Home on the back stack.
                session.logoutUser();

                Intent intent = new Intent(
                        getApplicationContext(),
                        Home.class);
                startActivity(intent);
            }
        });

        // Any value other than "English", including an unset one, uses the Arabic bar and its menu
        // IDs.
        if (languageselected.equals("English")){
            BottomNavigationView navigationView = findViewById(R.id.bottomNavView_Bar);
            BottomNavigationViewHelper.disableShiftMode(navigationView);
            Menu menu = navigationView.getMenu();
            // Index 0 is checked for English; the Arabic bar checks index 1.
            MenuItem menuItem = menu.getItem(0);
            menuItem.setChecked(true);
            navigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_price:
                                    Intent priceIntent  = new Intent(ProjectsProfile.this, PriceActivity.class);
                                    startActivity(priceIntent);
                                    break;
                                case R.id.navigation_home:
                                    Intent homeIntent  = new Intent(ProjectsProfile.this, Home.class);
                                    startActivity(homeIntent);
                                    break;
                                case R.id.navigation_card:
                                    // The card item opens LoginActivityEN in both languages.
                                    Intent cardIntent  = new Intent(ProjectsProfile.this, LoginActivityEN.class);
                                    startActivity(cardIntent);

                                    break;
                                case R.id.navigation_more:
                                    Intent moreIntent  = new Intent(ProjectsProfile.this, More.class);
                                    startActivity(moreIntent);
                                    break;
                            }
                            // Returning false keeps the item checked above marked while the next
                            // activity opens.
                            return false;
                        }
                    });
        }
        else {
            BottomNavigationView navigationView = findViewById(R.id.bottomNavView_Bar1);
            BottomNavigationViewHelper.disableShiftMode(navigationView);
            Menu menu = navigationView.getMenu();
            MenuItem menuItem = menu.getItem(1);
            menuItem.setChecked(true);
            navigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_price_ar:
                                    Intent priceIntent  = new Intent(ProjectsProfile.this, PriceActivity.class);
                                    startActivity(priceIntent);
                                    break;
                                case R.id.navigation_home_ar:
                                    Intent homeIntent  = new Intent(ProjectsProfile.this, Home.class);
                                    startActivity(homeIntent);
                                    break;
                                case R.id.navigation_card_ar:
                                    Intent cardIntent  = new Intent(ProjectsProfile.this, LoginActivityEN.class);
                                    startActivity(cardIntent);

                                    break;
                                case R.id.navigation_more_ar:
                                    Intent moreIntent  = new Intent(ProjectsProfile.this, More.class);
                                    startActivity(moreIntent);
                                    break;
                            }
                            return false;
                        }
                    });
        }
        // With no stored location the employee button gets no listener, so tapping it does nothing
        // in this instance of the screen.
        if (locationselected.equals("")){
            // This toast is shown in English whatever the language value is.
            Toast.makeText(getApplicationContext(),"Select your Location first", Toast.LENGTH_SHORT).show();
        }
        else {
            location.setText(locationselected);
            final Button fillInterface = findViewById(R.id.employeebtn);
            fillInterface.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Both buttons close the dialog; only Yes moves on, while No shows a toast
                    // asking for a location. Example: with "Site A" stored, the message reads
                    // "Continue making records for Site A?". locationselected is never reassigned
                    // after onCreate reads it, which Java requires for using it inside this
                    // listener.
                    new AlertDialog.Builder(ProjectsProfile.this)
                            .setTitle("Location")
                            .setMessage("Continue making records for " + locationselected + "?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Builds the intent from the tapped button's context.
                                    Intent intent = new Intent(v.getContext(), InterfaceEmployee.class);
                                    startActivityForResult(intent, 0);
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Toast.makeText(getApplicationContext(),"Select your location.",Toast.LENGTH_LONG).show();
                                }
                            })
                            .show();
                }
            });
        }
    }
}
