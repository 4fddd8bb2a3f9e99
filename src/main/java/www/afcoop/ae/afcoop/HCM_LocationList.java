/*
 * Lists the locations for the personnel id stored in the "AFCOOP" preferences and records the one
 * the user taps. onCreate sets up the list view and its adapter over the shared locations list.
 * onStart runs BackTask, which posts the id off the UI thread, parses the JSON array into
 * HCM_Locations and swaps them into that list. A tap saves the row's text through
 * SessionManager.createLocationsession, opens InterfaceEmployee and finishes this screen.
 */
package www.afcoop.ae.afcoop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class HCM_LocationList extends AppCompatActivity {
    /**
     * Shows locations. It must be notified after the list's contents change, which onPostExecute
     * does.
     */
    HCMLocationAdapter adapter;
    SharedPreferences sharedPreferences;
    Activity context;
    HttpResponse response;
    HttpClient httpclient;
    HttpPost httppost;
    StringBuffer buffer;
    /**
     * Created once in onCreate. Loads replace only its contents, so the adapter keeps the same
     * reference.
     */
    ArrayList<HCM_Locations> locations;
    ProgressDialog pd, progressDialog;
    Button actionbackbtn;
    ListView listLocations;
    /**
     * Recreated on each row tap before the location is stored.
     */
    SessionManager session;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hcm_locationlistview);
        context = this;
        locations = new ArrayList<HCM_Locations>();
        listLocations = (ListView) findViewById(R.id.hcm_locationlist);

        session = new SessionManager(getApplicationContext());

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionback_bar);

        actionbackbtn = (Button) findViewById(R.id.actionback_btn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back by starting ProjectsProfile with request code 0 instead of finishing
                // this screen.
                Intent intent = new Intent(v.getContext(), ProjectsProfile.class);
                startActivityForResult(intent, 0);
            }
        });

        SharedPreferences sharedPreferences = this.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        final String getlanguage = sharedPreferences.getString("languageselected", "");


        // Both branches build the same adapter, so the language setting does not change how this
        // list looks.
        if (getlanguage.equals("English")) {

            adapter = new HCMLocationAdapter(context, R.layout.hcm_locationlistview_item, R.id.pro_locationname, locations);
        } else {

            adapter = new HCMLocationAdapter(context, R.layout.hcm_locationlistview_item, R.id.pro_locationname, locations);
        }

        listLocations.setAdapter(adapter);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so coming back to this screen reloads the locations.
        new BackTask().execute();
    }

    /**
     * Same three-phase load as the employee list: a dialog in onPreExecute, fetch and parse in
     * doInBackground, and publishing on the UI thread in onPostExecute.
     */
    private class BackTask extends AsyncTask<Void, Void, Void> {

        /** The fetched rows; they replace the list's rows on the UI thread. Null when the load failed. */
        ArrayList<HCM_Locations> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(context);
            pd.setTitle("Retrieving data");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }

        public BackTask() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            SharedPreferences sharedPreferences = HCM_LocationList.this.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
            String getresult = "";
            // Empty string when no projpersonnel was stored; it is still sent.
            String getpersonnel = sharedPreferences.getString("projpersonnel", "");

            InputStream isr = null;

            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(
                        "https://www.staffportal.example/phpandroid/hcm_locations.php");

                List<NameValuePair> nameValuePairs;
                nameValuePairs = new ArrayList<NameValuePair>(1);
                // personnelid is the only form field posted.
                nameValuePairs.add(new BasicNameValuePair("personnelid", getpersonnel));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


                // Execute HTTP Post Request
                response = httpclient.execute(httppost);

                HttpEntity entity = response.getEntity();
                // If the request throws, isr stays null. The reading step below then throws, and
                // getresult stays empty.
                isr = entity.getContent();

            } catch (Exception e) {
                // A failed connection closes the dialog here. onPostExecute later shows the
                // failure toast because rows stays null.
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("ERROR", "Error in http connection " + e);
            }
            try {
                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(isr, StandardCharsets.UTF_8), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line + "\n");
                }
                isr.close();

                getresult = sb.toString();
            } catch (Exception e) {
                Log.e("ERROR", "Error converting result " + e);
            }
            // try parse the string to a JSON array
            try {
                // Skips any text before the first '['. With no '[' in the body, indexOf returns
                // -1, substring throws, and rows is never created.
                getresult = getresult.substring(getresult.indexOf("["));
                JSONArray jArray = new JSONArray(getresult);
                // Created only after the array parses, so null tells onPostExecute the load
                // failed. An empty array leaves an empty list and no toast.
                rows = new ArrayList<HCM_Locations>();

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    HCM_Locations locationsmodel = new HCM_Locations();
                    // Only LocationName is kept. A missing key throws and stops the loop with the
                    // rows read so far.
                    locationsmodel.setpLocation(json_data.getString("LocationName"));

                    rows.add(locationsmodel);
                }

            } catch (Exception e) {

                Log.e("ERROR", "Error pasting data " + e);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (pd != null) {
                pd.dismiss();
            }
            // On failure the old rows stay visible. On success they are replaced in place.
            if (rows != null) {
                HCM_LocationList.this.locations.clear();
                HCM_LocationList.this.locations.addAll(rows);
            } else {
                Toast.makeText(getApplicationContext(), "Could not retrieve data. Please try again.", Toast.LENGTH_SHORT).show();
            }

            Log.e("size", HCM_LocationList.this.locations.size() + "");
            adapter.notifyDataSetChanged();

            listLocations.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {

                    // The location is taken from the tapped row's pro_locationname text rather
                    // than from the locations list.
                    session = new SessionManager(getApplicationContext());

                    TextView Location = (TextView) myView.findViewById(R.id.pro_locationname);
                    final String locstring = Location.getText().toString();

                    // Stores the chosen name through SessionManager for later screens to read.
                    session.createLocationsession(locstring);


                    Intent intent = new Intent(HCM_LocationList.this, InterfaceEmployee.class);

                    startActivity(intent);
                    // Finishing after the start means Back from InterfaceEmployee does not return
                    // to this list.
                    HCM_LocationList.this.finish();

                }
            });
        }
    }
}
