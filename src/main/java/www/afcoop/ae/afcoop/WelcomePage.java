/*
 * Shows a welcome screen in the language stored under "languageselected" in the "AFCOOP"
 * preferences, with one button that opens Home.
 */
package www.afcoop.ae.afcoop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomePage extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SessionManager session;

    Button welcome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_welcome);



         session = new SessionManager(getApplicationContext());


        SharedPreferences languageprefs = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        String getlanguage = languageprefs.getString("languageselected", "");




        // Any value other than "English", including none stored, selects the Arabic layout; this
        // setContentView replaces the one set above.
        if (getlanguage.equals("English")) {
            setContentView(R.layout.activity_welcome);
        } else {
            setContentView(R.layout.activity_welcome_ar);
        }





        // Both layouts must have a button with id welcome_en, since this lookup uses that id for
        // either language.
        welcome = (Button) findViewById(R.id.welcome_en);
        welcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                 EnglishUser();


            }

            // Home is started without finishing this screen, so Back from Home returns here.
            private void EnglishUser() {
                Intent i = new Intent(WelcomePage.this, Home.class);
                startActivity(i);

            }


        });


    }
}
