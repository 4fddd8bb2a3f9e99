/*
 * Displays one year's loyalty points receipt from values passed in as Intent extras. onCreate
 * reads the language preference and sets up the back action bar. It then picks the English or
 * Arabic layout and copies each extra into its TextView. Nothing is fetched or computed here; the
 * screen shows the strings the caller put in the Intent.
 */
package www.afcoop.ae.afcoop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

public class HistoryPointsReceipt extends AppCompatActivity {

    SharedPreferences sharedPreferences;
    SessionManager session;
    TextView year, cardnumber, totalsales, noshares, netprofit, sharereward, valuecovered, rewardspercentage, totalreward;
    RelativeLayout relativelayoutnoshares;
    Button actionbackbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //fade in and fade out animation
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        //────────────────────────────────────────────
        //                 Section for Fetching Language from Shared Preferences
        //────────────────────────────────────────────
        final SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        final String languageselected = sharedPreferences.getString("languageselected","");


    /*
      Add Action Bar
      */
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionback_bar);

           /*
         Set onclick listener
         */

        actionbackbtn = (Button) findViewById(R.id.actionback_btn);
        // The back button comes from the action bar custom view set just above, so it can be found
        // before setContentView runs.
        actionbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back opens the user screen as a new activity with request code 0 instead of
                // returning to the previous screen.
                Intent intent = new Intent(v
                        .getContext(), UserActivity.class);
                startActivityForResult(intent, 0);

            }
        });

        Intent intent = getIntent();
        // getStringExtra returns null for any extra the caller did not set.
        String returnyear = intent.getStringExtra("returnyear");
        String returncardnum = intent.getStringExtra("returncardnum");
        String returntotalpoints = intent.getStringExtra("returntotalpoints");
        String returntotalsales = intent.getStringExtra("returntotalsales");
        String returnnoshares = intent.getStringExtra("returnnoshares");
        String returnnetprofit = intent.getStringExtra("returnnetprofit");
        String returnsharereward = intent.getStringExtra("returnsharereward");
        String returnvaluecovered = intent.getStringExtra("returnvaluecovered");
        String returnrewardspercentage = intent.getStringExtra("returnrewardspercentage");
        String returntotalreward = intent.getStringExtra("returntotalreward");

        // Any value other than English, including the empty default, selects the Arabic layout.
        if(languageselected.equals("English")){
            setContentView(R.layout.history_points_receipt);
        }else{
            setContentView(R.layout.history_points_receipt_ar);
        }

        if (languageselected.equals("English")) {
        }
        else {
        }

        // Both layouts must declare all of these ids; a missing one makes findViewById return null
        // and the setText calls below throw.
        year = (TextView) findViewById(R.id.historypointsyear);
        cardnumber = (TextView) findViewById(R.id.historypointscardnumber);
        totalsales = (TextView) findViewById(R.id.historypointstotalsales);
        relativelayoutnoshares = (RelativeLayout)findViewById(R.id.relativelayoutnoshares);
        noshares = (TextView)findViewById(R.id.outputnoshares);
        netprofit = (TextView)findViewById(R.id.outputnetprofit);
        sharereward = (TextView)findViewById(R.id.outputsharereward);
        valuecovered = (TextView)findViewById(R.id.outputvaluecovered);
        rewardspercentage = (TextView)findViewById(R.id.outputrewardspercentage);
        totalreward = (TextView)findViewById(R.id.outputtotalrewards);


        // A null extra shows as empty text, because TextView.setText treats null as an empty
        // string.
        year.setText(returnyear);
        cardnumber.setText(returncardnum);
        totalsales.setText(returntotalsales);
        noshares.setText(returnnoshares);
        // The percent sign is added here, so callers pass only the number: 12.5 shows as 12.5%.
        // Through string concatenation, a missing extra shows as null%.
        netprofit.setText(returnnetprofit + "%");
        sharereward.setText(returnsharereward);
        valuecovered.setText(returnvaluecovered);
        rewardspercentage.setText(returnrewardspercentage);
        totalreward.setText(returntotalreward);

    }

}
