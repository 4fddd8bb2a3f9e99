/*
 * Plain screen that shows the register layout, asking for the fade animations in place of the
 * default transition.
 */
package www.afcoop.ae.afcoop;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class RegisterEN extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_register);
    }
}
