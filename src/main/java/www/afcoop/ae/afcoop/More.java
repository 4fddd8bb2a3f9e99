/*
 * Last tab of the bottom bar, with two buttons. One opens the staff login screen ProjectsLogin and
 * the other opens the brochure screen waiweraview. Neither button stores anything or finishes this
 * screen, so Back from either screen returns here.
 */
package www.afcoop.ae.afcoop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The bottom bar's last tab: the way to the staff login and to the Waiwera brochure.
 */
public class More extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_more);

        Button staff = (Button) findViewById(R.id.more_staff);
        staff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(More.this, ProjectsLogin.class));
            }
        });
        Button brochure = (Button) findViewById(R.id.more_brochure);
        brochure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(More.this, waiweraview.class));
            }
        });
    }
}
