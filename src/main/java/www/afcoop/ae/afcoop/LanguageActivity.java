/*
 * Language picker: each button stores its language through SessionManager under languageselected,
 * then opens Home and finishes itself, so Back from Home does not return here.
 */
package www.afcoop.ae.afcoop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stores English or Arabic as "languageselected" and opens Home in that language.
 */
public class LanguageActivity extends AppCompatActivity {

    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_language);
        session = new SessionManager(getApplicationContext());

        Button english = (Button) findViewById(R.id.language_english);
        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseLanguage("English");
            }
        });
        Button arabic = (Button) findViewById(R.id.language_arabic);
        arabic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Arabic value is stored as this literal word, so any screen that reads
                // languageselected must compare it with the same text, just as the tests use
                // "English".
                chooseLanguage("عربى");
            }
        });
    }

    /**
     * commit writes synchronously, so Home already finds the choice when it starts.
     */
    private void chooseLanguage(String language) {
        session.createLanguagesession(language);
        startActivity(new Intent(LanguageActivity.this, Home.class));
        finish();
    }
}
