/*
 * Staff hub: fills the date and shift boxes from the values last stored in the AFCOOP preferences.
 * The records button writes whatever is typed back as the date and shift sessions and then opens
 * the attendance records list. The profile button opens ProjectsProfile and saves nothing.
 */
package www.afcoop.ae.afcoop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Staff hub: takes the date and the shift of the records, opens the records and the profile.
 */
public class InterfaceEmployee extends AppCompatActivity {

    SessionManager session;
    EditText date, shift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_interface_employee);
        session = new SessionManager(getApplicationContext());

        // This is the file that SessionManager writes, so the boxes show the last date and shift
        // chosen, or empty text when none was stored.
        SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        date = (EditText) findViewById(R.id.interface_date);
        shift = (EditText) findViewById(R.id.interface_shift);
        date.setText(sharedPreferences.getString("dateselected", ""));
        shift.setText(sharedPreferences.getString("shiftselected", ""));

        Button records = (Button) findViewById(R.id.interface_records);
        records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are committed before the records screen starts, so that screen finds
                // the typed date and shift already stored; empty boxes are saved as empty strings.
                session.createDatesession(date.getText().toString());
                session.createShiftsession(shift.getText().toString());
                startActivity(new Intent(InterfaceEmployee.this, HCM_EmpMasterList.class));
            }
        });
        Button profile = (Button) findViewById(R.id.interface_profile);
        profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InterfaceEmployee.this, ProjectsProfile.class));
            }
        });
    }
}
