/*
 * Shows a list of workers for the location saved in shared preferences and lets the user pick one.
 * onStart launches BackTask, which posts the location to a server script off the UI thread, reads
 * the reply as text, parses the JSON array inside it and builds rows. onPostExecute then swaps
 * those rows into the workers list that the adapter displays. Picking a row stores its displayed
 * text in the session, opens the employee master list and closes this screen.
 */
package www.afcoop.ae.afcoop;

import android.app.Activity;
import android.app.ProgressDialog;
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

public class HCM_WorkerList extends AppCompatActivity {

    Button AddRecordsButton;
    HCM_WorkerAdapter adapter;
    Activity context;
    /**
     * httpclient, httppost and response are replaced on every fetch, so they only ever hold the
     * latest request.
     */
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    StringBuffer buffer;

    /**
     * pd is created in onPreExecute and dismissed in onPostExecute, or earlier when the connection
     * fails.
     */
    ProgressDialog pd;
    ArrayList<HCM_Workers> workers;
    ProgressDialog progressDialog;
    ListView listWorkers;
    SessionManager session;

    SharedPreferences sharedPreferences;

    Button actionbackbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hcm_workerlistview);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionback_bar);

        actionbackbtn = (Button)findViewById(R.id.actionback_btn);

        actionbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back opens the employee master list with request code 0 instead of finishing, so
                // this screen stays on the back stack.
                Intent intent = new Intent(v
                        .getContext(), HCM_EmpMasterList.class);
                startActivityForResult(intent, 0);
            }
        });



        context = this;
        // The adapter is bound to this same list. onPostExecute puts the fetched rows in it on the
        // UI thread and notifies the adapter.
        workers = new ArrayList<HCM_Workers>();
        listWorkers = findViewById(R.id.hcm_workerslist);

        //create a new object from the SessionManager
        session = new SessionManager(getApplicationContext());

        //────────────────────────────────────────────
        //                 Section for fetching Language from Shared Preferences.
        //────────────────────────────────────────────
        final SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        // A missing language reads as an empty string, so the check below never sees null.
        final String languageselected = sharedPreferences.getString("languageselected","");

        if(languageselected.equals("English")){
            // The adapter gets the item layout, the id R.id.pro_workername that the click handler
            // later reads from each row, and the shared workers list.
            adapter = new HCM_WorkerAdapter(context, R.layout.hcm_workerlistview_item, R.id.pro_workername, workers);
        }else{
            adapter = new HCM_WorkerAdapter(context, R.layout.hcm_workerlistview_item, R.id.pro_workername, workers);
        }
        listWorkers.setAdapter(adapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start runs a fresh fetch whose results replace the rows in workers.
        new BackTask().execute();
    }


    private class BackTask extends AsyncTask<Void, Void, Void> {

        /** The fetched rows; they replace the list's rows on the UI thread. Null when the load failed. */
        ArrayList<HCM_Workers> rows;

        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            // The user can cancel the dialog, but cancelling only hides it; the task keeps
            // running.
            pd = new ProgressDialog(context);
            pd.setTitle("Retrieving data");
            pd.setMessage("Please wait.");
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();
        }




        @SuppressWarnings("deprecation")
        @Override
        protected Void doInBackground(Void... params) {

            //────────────────────────────────────────────
            //                 Section for fetching Location from Shared Preferences.
            //────────────────────────────────────────────
            SharedPreferences sharedPreferences = getSharedPreferences("AFCOOP", MODE_PRIVATE);
            // An unset location is sent as an empty string.
            String locationselected = sharedPreferences.getString("locationselected","");

            InputStream is = null;
            String result = "";
            //http post
            try{
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://www.nordmart.example/phpandroid/hcm_workers.php");
                // The location goes in the POST body as a single URL-encoded form field named
                // locationselected.
                List<NameValuePair> nvpairs = new ArrayList<NameValuePair>(1);
                nvpairs.add(new BasicNameValuePair("locationselected", locationselected));
                httppost.setEntity(new UrlEncodedFormEntity(nvpairs));
                response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (Exception e) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("ERROR", "Error in http connection " + e);

            }
            // If the connection failed, is is still null, so setting up the reader throws. The
            // error is logged and result stays empty, which makes the parsing step below fail and
            // report a failed load.
            try{
                // A newline is appended after each line, so the text keeps its line breaks; the
                // buffer size of 8 only sets how many characters are read per fill.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8);
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null)
                {
                    sb.append(line + "\n");
                }
                is.close();
                result = sb.toString();
            } catch (Exception e) {
                Log.e("ERROR", "Error converting result " + e);
            }
            //parse json data
            try {
                String s = "";
                // Parsing starts at the first "[" to skip any text the server prints before the
                // array. For example, "Connected[{...}]" parses from index 9. With no "[", indexOf
                // gives -1, substring throws, rows stays null and the list keeps its previous entries.
                int BeginParsingAt = result.indexOf("[");
                s = result.substring(BeginParsingAt);

                // A reply that is not a valid JSON array from its first bracket on throws here,
                // before rows exists, so rows stays null and the user sees the retry toast.
                JSONArray jArray = new JSONArray(s);
                // rows is created only after the array has parsed, so an empty array gives an
                // empty list, which clears the screen instead of showing the toast.
                rows = new ArrayList<HCM_Workers>();
                for(int i=0;i<jArray.length();i++){
                    JSONObject json_data = jArray.getJSONObject(i);
                    HCM_Workers work = new HCM_Workers();


                     // getString throws when a key is missing. That stops parsing at this element
                     // but keeps the workers already read. Only PersonnelID is stored.
                     String PersonnelID = json_data.getString("PersonnelID");
                     String FirstName = json_data.getString("FirstName");
                     String LastName = json_data.getString("LastName");

                     work.setpWorker(PersonnelID);

                    // Rows are read on the background thread; onPostExecute hands them to the adapter.
                    rows.add(work);
                }
            }
            catch(Exception e){
                Log.e("ERROR", "Error pasting data "+e.toString());
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            if (pd != null) {
                pd.dismiss();
            }
            if (rows != null) {
                // Clearing and refilling the same list object keeps the adapter's reference valid;
                // assigning a new list to workers would leave the adapter showing the old one.
                workers.clear();
                workers.addAll(rows);
            } else {
                Toast.makeText(getApplicationContext(), "Could not retrieve data. Please try again.", Toast.LENGTH_SHORT).show();
            }

            Log.e("size", workers.size()+"");
           adapter.notifyDataSetChanged();

            // The listener is set again after every fetch and replaces the previous one; until the
            // first fetch finishes, tapping a row does nothing.
            listWorkers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    session = new SessionManager(getApplicationContext());

                    // The chosen worker is taken from the text shown in the tapped row, not from
                    // the workers list, so it depends on what the adapter writes into
                    // pro_workername.
                    TextView worker = ((TextView)view.findViewById(R.id.pro_workername));

                    String strworker = worker.getText().toString();

                    session.createEmployeesession(strworker);

                    // finish() removes this screen, so pressing back from the master list does not
                    // return to this instance.
                    Intent i = new Intent(HCM_WorkerList.this, HCM_EmpMasterList.class);
                    startActivity(i);
                    finish();
                }
            });
        }
    }
}
