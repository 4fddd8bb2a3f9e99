/*
 * Shows attendance rows for the date, shift, location and personnel stored in the "AFCOOP"
 * preferences, and lets the user post a status and remarks change for the stored employee.
 * onCreate wires the layout, the status spinner and the buttons, and reads the stored selections
 * once. onStart then runs BackTask, which posts those selections to the list endpoint off the UI
 * thread, parses the JSON array into HCM_EmpMaster rows and swaps them into the list shared with
 * the adapter. Saving goes through a confirmation dialog and a Volley POST queued on AppSingleton.
 * On success the activity finishes and starts itself again, so onStart loads the list afresh.
 */
package www.afcoop.ae.afcoop;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HCM_EmpMasterList extends AppCompatActivity {

    /**
     * Backed by empmaster. Any change to that list has to be followed by notifyDataSetChanged, as
     * onPostExecute does.
     */
    HCM_EmpMasterAdapter adapter;
    /**
     * Set to this in onCreate. BackTask builds its progress dialog from it, so onCreate must have
     * run before the task that onStart launches.
     */
    Activity context;
    /**
     * These three HTTP objects are recreated by each BackTask run on its background thread and
     * kept only as fields.
     */
    HttpResponse response;
    HttpClient httpclient;
    HttpPost httppost;
    StringBuffer buffer;
    /**
     * Created once in onCreate and handed to the adapter. Later loads replace only its contents,
     * never the reference, so the adapter keeps showing the same list object.
     */
    ArrayList<HCM_EmpMaster> empmaster;
    /**
     * pd holds the dialog of the most recent BackTask run. Each onStart creates a new one.
     */
    ProgressDialog pd, progressDialog;
    /**
     * Log tag used by the Volley save callbacks.
     */
    private static final String TAG = "AlterRecordsActivity";
    /**
     * Endpoint that receives the save POST built in the confirm handler.
     */
    private static final String URL_FOR_ALTERING = "https://www.staffportal.example/phpandroid/alterrecords.php";
    /**
     * Edit form. It is made visible by the Add Records button, or at once in onCreate when an
     * employee is already stored.
     */
    LinearLayout AddRecordShowLayout;
    Button AddRecordsButton;
    Button ShowEmployeeNames;
    Button actionbackbtn;
    Button HCM_SAVEBUTTON;
    EditText HCM_NOTES;
    ListView listEmpMaster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hcm_empmasterlistview);

        // Replaces the title with the actionback_bar layout, whose button is looked up next.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionback_bar);

        actionbackbtn = (Button) findViewById(R.id.actionback_btn);
        actionbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Goes back by starting InterfaceEmployee with request code 0 rather than by
                // finishing this screen. This class does not override onActivityResult.
                Intent intent = new Intent(v.getContext(), InterfaceEmployee.class);
                startActivityForResult(intent, 0);
            }
        });

        context = this;

        empmaster = new ArrayList<HCM_EmpMaster>();

        listEmpMaster = (ListView) findViewById(R.id.hcm_empmasterlist);

        // Rows use hcm_empmasterlistview_item, with pro_empmastername as the text view id handed
        // to the adapter.
        adapter = new HCM_EmpMasterAdapter(context, R.layout.hcm_empmasterlistview_item, R.id.pro_empmastername, empmaster);

        listEmpMaster.setAdapter(adapter);

        AddRecordShowLayout = (LinearLayout) findViewById(R.id.addrecordslayout);

        AddRecordsButton = (Button) findViewById(R.id.addrecordsbtn);

        AddRecordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only shows the form. Nothing is loaded or sent here.
                AddRecordShowLayout.setVisibility(View.VISIBLE);
            }
        });

        ShowEmployeeNames = (Button) findViewById(R.id.btnemployeenames);

        ShowEmployeeNames.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens HCM_WorkerList. This screen reads the chosen employee only from the
                // employeeselected preference, and only in onCreate.
                Intent intent = new Intent(v.getContext(), HCM_WorkerList.class);

                startActivityForResult(intent, 0);
            }
        });

        // All five selections are read once here and captured as finals by the save handlers.
        // Values changed later are not seen until onCreate runs again, for example after the
        // restart on a successful save.
        SharedPreferences sharedPreferences = this.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        final String getlanguage = sharedPreferences.getString("languageselected", "");
        final String getemployee = sharedPreferences.getString("employeeselected", "");
        final String getdate = sharedPreferences.getString("dateselected", "");
        final String getshift = sharedPreferences.getString("shiftselected", "");
        final String getlocation = sharedPreferences.getString("locationselected", "");

        // An empty string is the default when no employee was stored. In that case only a toast
        // asks for a selection. Otherwise the form is shown and the picker button shows the stored
        // name.
        if (getemployee.equals("")) {

            Toast.makeText(getApplicationContext(), "Select employee first!", Toast.LENGTH_SHORT).show();
        } else {

            AddRecordShowLayout.setVisibility(View.VISIBLE);
            ShowEmployeeNames.setText(getemployee);
        }


        final Spinner spinner = (Spinner) findViewById(R.id.status_spinner);

        // The status choices come from the status_array resource. The selected item's text is what
        // gets posted as alterstatus.
        ArrayAdapter<CharSequence> adapterspinner = ArrayAdapter.createFromResource(this,
                R.array.status_array, android.R.layout.simple_spinner_item);

        adapterspinner.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(adapterspinner);

        HCM_NOTES = (EditText) findViewById(R.id.edit_hcmnotes);
        HCM_SAVEBUTTON = (Button) findViewById(R.id.btn_hcmsave);

        HCM_SAVEBUTTON.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(final View v) {

                                                  // Read when Save is tapped, before the dialog opens.
                                                  // The posted status and remarks are therefore the
                                                  // ones on screen at that moment, even if the form
                                                  // changes while the dialog is up.
                                                  final String spinnervalue = spinner.getSelectedItem().toString();
                                                  final String getnotes = HCM_NOTES.getText().toString();

                                                  // Nothing is sent until CONFIRM is pressed. The
                                                  // message names the employee captured in onCreate.
                                                  new AlertDialog.Builder(HCM_EmpMasterList.this)
                                                          .setTitle("EDIT RECORDS")
                                                          .setMessage("Confirm making changes for employee " + getemployee + "?")
                                                          .setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                                              public void onClick(final DialogInterface dialog, final int which) {

                                                                  // Volley POST. Its response and error listeners are
                                                                  // delivered on the main thread, so they can show
                                                                  // toasts and restart the activity directly.
                                                                  StringRequest strReq = new StringRequest(Request.Method.POST,
                                                                          URL_FOR_ALTERING, new Response.Listener<String>() {

                                                                      @Override
                                                                      public void onResponse(String response) {
                                                                          Log.d(TAG, "Register Response: " + response.toString());


                                                                          try {
                                                                              // The reply must be a JSON object with a boolean
                                                                              // "error". Non-JSON text or a missing key lands in
                                                                              // the JSONException branch, which shows the parse
                                                                              // message in a long toast.
                                                                              JSONObject jObj = new JSONObject(response);
                                                                              boolean error = jObj.getBoolean("error");

                                                                              // Check for error node in json
                                                                              if (!error) {

                                                                                  Toast.makeText(getApplicationContext(), "Records altered successfully",
                                                                                          Toast.LENGTH_SHORT).show();

                                                                                  // Finishing and then starting the same intent
                                                                                  // recreates the screen. onCreate rereads the
                                                                                  // preferences and onStart reloads the list with the
                                                                                  // new status.
                                                                                  HCM_EmpMasterList.this.finish();

                                                                                  startActivity(HCM_EmpMasterList.this.getIntent());

                                                                              } else {

                                                                                  // Get the error message
                                                                                  String errorMsg = jObj.getString("error_msg");

                                                                                  // Only the exact value "English" shows the server's
                                                                                  // error_msg. Any other value, including the empty
                                                                                  // default, shows a fixed Arabic message instead.
                                                                                  if (getlanguage.equals("English")) {
                                                                                      Toast.makeText(getApplicationContext(),
                                                                                              errorMsg, Toast.LENGTH_SHORT).show();
                                                                                  } else {
                                                                                      Toast.makeText(getApplicationContext(),
                                                                                              "بيانات اعتماد تسجيل الدخول خاطئة. حاول مرة اخرى!", Toast.LENGTH_SHORT).show();

                                                                                  }
                                                                              }
                                                                          } catch (JSONException e) {
                                                                              e.printStackTrace();
                                                                              Toast.makeText(getApplicationContext(),
                                                                                      "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                                                                          }

                                                                      }
                                                                  }, new Response.ErrorListener() {

                                                                      @Override
                                                                      public void onErrorResponse(VolleyError error) {
                                                                          // Transport failures, such as no connection or a
                                                                          // non-2xx status, arrive here rather than in
                                                                          // onResponse.
                                                                          Log.e(TAG, "Login Error: " + error.getMessage());

                                                                          // Same language rule as the response branch:
                                                                          // "English" shows Volley's message, and anything
                                                                          // else shows a fixed Arabic text.
                                                                          if (getlanguage.equals("English")) {
                                                                              Toast.makeText(getApplicationContext(),
                                                                                      error.getMessage(), Toast.LENGTH_SHORT).show();
                                                                          } else {
                                                                              Toast.makeText(getApplicationContext(),
                                                                                      "بيانات اعتماد تسجيل الدخول خاطئة. بليسركيرد المعلمات اسم المستخدم أو كلمة السر مفقود! حاول ثانية!", Toast.LENGTH_SHORT).show();

                                                                          }

                                                                      }
                                                                  }) {

                                                                      @Override
                                                                      protected Map<String, String> getParams() {
                                                                          // Posting parameters to alter url
                                                                          Map<String, String> params = new HashMap<String, String>();
                                                                          // These keys are the form fields the alter endpoint
                                                                          // receives. Date, shift, employee and location come
                                                                          // from the preferences captured in onCreate; status
                                                                          // and remarks come from the values read when Save
                                                                          // was tapped.
                                                                          params.put("alterdate", getdate);
                                                                          params.put("altershift", getshift);
                                                                          params.put("alteremployee", getemployee);
                                                                          params.put("alterlocation", getlocation);
                                                                          params.put("alterstatus", spinnervalue);
                                                                          params.put("alterremarks", getnotes);

                                                                          return params;
                                                                      }

                                                                  };

                                                                  // Adding request to request queue
                                                                  AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq,
                                                                          "alter");
                                                              }
                                                          })
                                                          .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                                              public void onClick(DialogInterface dialog, int which) {
                                                                  // Declining sends nothing; it only shows a reminder
                                                                  // toast.
                                                                  Toast.makeText(getApplicationContext(), "Pelase proved accurate data.", Toast.LENGTH_LONG).show();
                                                              }
                                                          })
                                                          .show();

                                              }
                                          }

        );

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so returning to this screen from another activity reloads the
        // list and creates a new progress dialog.
        new BackTask().execute();
    }

    /**
     * Loads the list in three phases. onPreExecute shows a dialog, doInBackground fetches and
     * parses into rows, and onPostExecute publishes rows into empmaster on the UI thread.
     */
    private class BackTask extends AsyncTask<Void, Void, Void> {

        /** The fetched rows; they replace the list's rows on the UI thread. Null when the load failed. */
        ArrayList<HCM_EmpMaster> rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built from context, which onCreate assigned. Cancelable lets the user close the
            // dialog, but that only hides it; the task keeps running and still publishes its rows.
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

            // Reads the preferences again on each run, so a reload uses the current date, shift
            // and location plus projpersonnel, which onCreate does not read.
            SharedPreferences sharedPreferences = HCM_EmpMasterList.this.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
            String getresult = "";
            String getpersonnel = sharedPreferences.getString("projpersonnel", "");
            String getdate = sharedPreferences.getString("dateselected", "");
            String getshift = sharedPreferences.getString("shiftselected", "");
            String getlocation = sharedPreferences.getString("locationselected", "");

            InputStream isr = null;

            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(
                        "https://www.staffportal.example/phpandroid/hcm_empmaster.php");

                List<NameValuePair> nameValuePairs;
                nameValuePairs = new ArrayList<NameValuePair>(1);

                // Four form fields are sent: date, shift, personnelid and location. Each is an
                // empty string when its preference is unset.
                nameValuePairs.add(new BasicNameValuePair("date", getdate));
                nameValuePairs.add(new BasicNameValuePair("shift", getshift));
                nameValuePairs.add(new BasicNameValuePair("personnelid", getpersonnel));
                nameValuePairs.add(new BasicNameValuePair("location", getlocation));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));


                // Execute HTTP Post Request
                response = httpclient.execute(httppost);

                // The body stream is kept in isr for the reading step. If any step above throws,
                // isr stays null and the catch below logs the error.
                HttpEntity entity = response.getEntity();
                isr = entity.getContent();

            } catch (Exception e) {
                // A failed connection closes the dialog here. onPostExecute still runs and shows
                // the failure toast, because rows stays null.
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("ERROR", "Error in http connection " + e);
            }
            try {
                // Reads the whole body as UTF-8 and joins the lines with newlines. When isr is
                // null the reader constructor throws, the exception is logged, and getresult stays
                // empty.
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
                // Drops everything before the first '[', so any text the server prints ahead of
                // the array is skipped. With no '[' at all, as with an empty body, indexOf gives
                // -1, substring throws, and rows stays null.
                getresult = getresult.substring(getresult.indexOf("["));
                JSONArray jArray = new JSONArray(getresult);
                // rows is created only after the array parses, so null means failure. An empty
                // array yields an empty list and no toast. A bad element partway through leaves
                // rows holding the entries read so far.
                rows = new ArrayList<HCM_EmpMaster>();

                for (int i = 0; i < jArray.length(); i++) {

                    JSONObject json_data = jArray.getJSONObject(i);
                    HCM_EmpMaster empmaster = new HCM_EmpMaster();
                    // Each element becomes a single display string: PersonnelID, a run of spaces,
                    // first and last name, another run of spaces, then AttendanceStatus. If any
                    // key is missing, getString throws and ends the loop.
                    empmaster.setpEmpMasterName(json_data.getString("PersonnelID") + "       " +
                            json_data.getString("FirstName") + " " + json_data.getString("LastName") +
                            "          " + json_data.getString("AttendanceStatus"));

                    rows.add(empmaster);
                }

            } catch (Exception e) {

                Log.e("ERROR", "Error pasting data " + e);

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread. It closes the dialog whether or not the load worked.
            if (pd != null) {
                pd.dismiss();
            }
            // On failure the previous rows stay on screen and a toast is shown. On success the
            // rows are replaced in place, so the adapter's list reference stays valid.
            if (rows != null) {
                HCM_EmpMasterList.this.empmaster.clear();
                HCM_EmpMasterList.this.empmaster.addAll(rows);
            } else {
                Toast.makeText(getApplicationContext(), "Could not retrieve data. Please try again.", Toast.LENGTH_SHORT).show();
            }

            Log.e("size", HCM_EmpMasterList.this.empmaster.size() + "");
            // Needed because the adapter's list was changed directly rather than through adapter
            // methods.
            adapter.notifyDataSetChanged();

            // Set again after every load. Tapping a row has no effect.
            listEmpMaster.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> myAdapter, View myView, int myItemInt, long mylng) {
                    // Item selection has no action
                }
            });
        }
    }
}
