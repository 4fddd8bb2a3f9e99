/*
 * Shows a list of years fetched from the server. When a year row is tapped, it posts the stored
 * card number to that year's history endpoint and opens a receipt screen with the returned
 * figures. onCreate builds the screen and binds an adapter to the shared points list. onStart runs
 * BackTask, which downloads and parses a JSON array off the UI thread, swaps the rows into points
 * on the UI thread and installs the row tap handler. The tap handler saves the tapped text through
 * SessionManager and reads the selected year and card number back from the AFCOOP preferences. It
 * then picks one of seven Volley requests by that year, or returns straight to UserActivity for
 * one year value; a request's response opens HistoryPointsReceipt or, on an error flag, returns to
 * UserActivity.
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
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State is shared through fields across onCreate, BackTask and the tap handlers: points, adapter
 * and listPoints are built once in onCreate and reused by every load, pd is replaced on every
 * load, and session is replaced on every row tap.
 */
public class SHP_PointsList extends AppCompatActivity {

    private static final String FINALPOINTS = "https://www.pointsapp.example/phpandroid/dynamicpointschecking.php";

    /**
     * One history endpoint per year. The tap handler picks the constant whose year matches the
     * stored selection exactly, posts the same cardnumber form parameter to it and parses the
     * answer with the same code, so adding a year means adding both a constant here and a matching
     * branch below.
     */
    private static final String CHECK2017 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2017.php";
    private static final String CHECK2018 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2018.php";
    private static final String CHECK2019 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2019.php";
    private static final String CHECK2020 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2020.php";
    private static final String CHECK2021 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2021.php";
    private static final String CHECK2022 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2022.php";
    private static final String CHECK2023 = "https://www.pointsapp.example/phpandroid/pointscheckhistory2023.php";


    /**
     * Used only by the Volley error listeners; BackTask logs under the literal tags "ERROR" and
     * "size" instead.
     */
    private static final String TAG = "FinalCheckingPoints" ;
    /**
     * Set to this activity in onCreate, which always runs before onStart, so it is ready when
     * BackTask's onPreExecute builds the progress dialog with it and when the adapter is created.
     */
    Activity context;
    ListView listPoints;
    Button actionbackbtn;
    /**
     * Created once in onCreate over the points list and told to redraw in onPostExecute after
     * points has been refilled.
     */
    SHP_PointsAdapter adapter;
    /**
     * pd gets a fresh dialog at the start of every load and is dismissed when the load ends.
     */
    ProgressDialog pd, progressDialog;
    /**
     * The list that backs the adapter. Its contents are changed only in onPostExecute, on the UI
     * thread, so the adapter never sees a change made from the background thread.
     */
    ArrayList<SHP_Points> points;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    StringBuffer buffer;
    /**
     * Built in onCreate and built again on every row tap before the tapped year is saved.
     */
    SessionManager session;
    SharedPreferences sharedPreferences;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById below, or the list lookup returns
        // null.
        setContentView(R.layout.shp_points);

        context = this;

        points = new ArrayList<SHP_Points>();
        listPoints = (ListView) findViewById(R.id.shp_pointslist);
        // Built from the application context, not the activity, so it does not hold a reference to
        // this screen.
        session = new SessionManager(getApplicationContext());



        // DISPLAY_SHOW_CUSTOM alone turns off the title and home options, so only the custom
        // actionback_bar view shows; setting that view first lets the button lookup below find
        // actionback_btn inside it.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.actionback_bar);

        actionbackbtn = (Button) findViewById(R.id.actionback_btn);

        actionbackbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //change the activity from current to next
                Intent gonext = new Intent(v.getContext(), UserActivity.class);
                // Request code 0 is passed and this activity is not finished here, so the points
                // list stays in the back stack under UserActivity.
                startActivityForResult(gonext, 0);

            }
        });


        SharedPreferences prefs = context.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        // A missing language setting comes back as "", which fails the equals test and takes the
        // else branch.
        String language = prefs.getString("languageselected", "");

        if(language.equals("English")) {

            // The adapter receives points while it is still empty, so the list shows no rows until
            // the first load refills points and calls notifyDataSetChanged; pro_pointsname is the
            // text view the tap handler later reads.
            adapter = new SHP_PointsAdapter(context, R.layout.shp_points_item, R.id.pro_pointsname, points);

        }

        else {
            adapter = new SHP_PointsAdapter(context, R.layout.shp_points_item, R.id.pro_pointsname, points);

        }

        // Bound once here; later loads change only the list's contents and never rebind the
        // adapter.
        listPoints.setAdapter(adapter);

    }


    @Override
    public void onStart() {
        // onStart follows onCreate on first launch and also runs whenever the activity returns to
        // the foreground.
        super.onStart();

        // A new BackTask is needed for every run because an AsyncTask instance can be executed
        // only once; a second execute on the same object throws IllegalStateException.
        BackTask backTask = new BackTask();
        // onStart runs each time the screen becomes visible again, so every return starts a fresh
        // download whose rows replace those in points.
        backTask.execute();

    }


    /**
     * Because super is not called, the system back key leaves this activity in place; the custom
     * action bar button is the way off this screen.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }



    /**
     * Downloads the list of years, refills points with one row per year, then refreshes the list and
     * wires up row taps on the UI thread.
     */
    private class BackTask extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the POST below throws, so the read step then fails on it and result
         * keeps its initial value.
         */
        InputStream is = null;
        /**
         * The fetched rows; they replace those in points on the UI thread. Null when the load failed.
         */
        ArrayList<SHP_Points> rows;
        /**
         * Starting as "" matters for the failure trace: with no body, indexOf("[") is -1,
         * substring(-1) throws, rows stays null and onPostExecute shows the retry toast.
         */
        String result = "";

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the UI thread before doInBackground starts, so the dialog is on
            // screen before the request goes out.
            super.onPreExecute();

            // display a progress dialog while loading
            pd = new ProgressDialog(context);
            pd.setTitle("Retrieving data");
            pd.setMessage("Please wait.");
            // A cancelable dialog can be dismissed with the back key; that closes only the dialog,
            // and the load still finishes and updates the list.
            pd.setCancelable(true);
            pd.setIndeterminate(true);
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {


            SharedPreferences sltd = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
            sltd.getString("locationselected", "");

            // Download JSON data from URL
            try {

                // A new client is made on each run, and the POST carries no body; the server gets
                // no card number or location for this list.
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost("https://www.pointsapp.example/phpandroid/shp_points.php");
                response = httpclient.execute(httppost);
                // If the response has no entity, getEntity returns null and the next call throws,
                // which the catch below logs like any connection failure.
                HttpEntity entity = response.getEntity();
                is = entity.getContent();

            } catch (Exception e) {
                if (pd != null) {
                    pd.dismiss();
                }
                Log.e("ERROR", "Error in http connection " + e);

            }


            // Convert response to String using String Builder
            try {

                // The reader decodes the body as UTF-8 and is read line by line until readLine
                // returns null at end of stream.
                BufferedReader bReader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8), 8);
                StringBuilder sBuilder = new StringBuilder();

                String line = null;
                while ((line = bReader.readLine()) != null) {
                    // readLine drops line terminators, so each line gets "\n" added back; a body
                    // "[\r\n{...}]" becomes "[\n{...}]\n", which JSON parsing treats as
                    // whitespace.
                    sBuilder.append(line + "\n");
                }

                // The stream is closed only when reading completes without an exception.
                is.close();
                result = sBuilder.toString();

            } catch (Exception e) {
                Log.e("ERROR", "Error converting result " + e);
            }


            //parse JSON data
            try {

                // Everything before the first "[" is dropped, so a body such as "ok
                // [{"year":"a"}]\n" is cut to "[{"year":"a"}]\n"; a body with no "[" makes
                // substring(-1) throw.
                String jArray = result.substring(result.indexOf("["));

                JSONArray jsonArray = new JSONArray(jArray);
                // rows is created only after the array has parsed, so rows is null exactly when
                // there was no "[" or the array text was invalid; an empty array "[]" yields an
                // empty, non-null list.
                rows = new ArrayList<SHP_Points>();

                // Each element must be a JSON object; an element such as a bare string makes
                // getJSONObject throw and ends the loop at that element.
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jObject = jsonArray.getJSONObject(i);

                    // One SHP_Points per array element, in the array's order, so the list shows
                    // the years in the order the server sends them.
                    SHP_Points point = new SHP_Points();


                    // getString also accepts a numeric year and returns its text form, so
                    // {"year":5} and {"year":"5"} both give the row text "5"; a missing "year" key
                    // throws.
                    point.setpPoints(jObject.getString("year"));

                    // points is the same list that was handed to the adapter in onCreate, so rows
                    // read here go into it only in onPostExecute, on the UI thread.
                    rows.add(point);

                }

            } catch (Exception e) {
                // One catch covers the missing "[" case, invalid JSON and an element without
                // "year". A bad element stops the loop there, and the rows read before it still
                // replace those in points.
                Log.e("ERROR", "Error pasting data " + e);
            }

            // The parsed rows travel to onPostExecute through the rows field, not through this
            // return value.
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            // pd may already be closed by the user or by the fetch failure path; the null check
            // only guards against it never having been created.
            if (pd != null) {
                pd.dismiss();
            }
            // On failure points is left as it was, so a failed reload keeps the previous rows on
            // screen and adds a toast. For example, first load gives rows a and b, then a failed
            // reload still shows a and b.
            if (rows != null) {
                // Clearing before addAll keeps reloads from stacking up: two successful loads of
                // two years each leave two rows, not four.
                points.clear();
                points.addAll(rows);
            } else {
                Toast.makeText(getApplicationContext(), "Could not retrieve data. Please try again.", Toast.LENGTH_SHORT).show();
            }

            // Logs the row count at error level under the tag "size" after every load, including
            // failed ones.
            Log.e("size", points.size() + "");

            // Without this call the list view would keep drawing the old contents of points.
            adapter.notifyDataSetChanged();

            // The tap handler is installed only after a load ends, so taps before the first load
            // finishes do nothing; each later load installs a new handler that replaces the
            // earlier one.
            listPoints.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                // Saves the tapped year, then chooses what to do from the stored year: one value
                // goes straight back to UserActivity, seven values each post a request, and any
                // other value does nothing.
                @Override

                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // A new SessionManager is made on every tap and stored in the session field,
                    // replacing the one from onCreate.
                    session = new SessionManager(getApplicationContext());
                    // The year is read from the tapped row's text view rather than from
                    // points.get(position), so the saved value is exactly the text the row shows.
                    TextView Points = (TextView) view.findViewById(R.id.pro_pointsname);
                    String ph = Points.getText().toString();
                    // The tapped text is handed to SessionManager to be remembered as the selected
                    // year.
                    session.createYearsession(ph);


                    SharedPreferences sltd = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
                    // The branch below depends on the "yearselected" value read back here, not on
                    // ph itself, so it follows the tap only if createYearsession has stored ph
                    // under that key by now; a missing key gives "".
                    String YearSelect = sltd.getString("yearselected", "");
                    // A card number that was never stored comes back as "" and is sent as an empty
                    // cardnumber parameter, not left out.
                    String SP_FinalCardNum = sltd.getString("cardnumber", "");




                    // Matching uses exact String.equals, so " 2019" or "2019\n" would match no
                    // branch; this first branch sends no request and simply returns to
                    // UserActivity, finishing this list.
                    if (YearSelect.equals("2024")) {

                        Intent in = new Intent(SHP_PointsList.this, UserActivity.class);
                        startActivity(in);
                        // finish removes this list from the back stack, so pressing back in
                        // UserActivity does not come back here.
                        finish();

                    }

                    else if (YearSelect.equals("2017")) {

                        // A Volley POST to CHECK2017; Volley calls the listeners below on the main
                        // thread, so they can show toasts and start activities directly.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2017, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // A body that is not a JSON object, such as an HTML error
                                    // page, throws here and lands in the catch below, which only
                                    // prints the trace; the user stays on the list with no
                                    // message.
                                    JSONObject jObj = new JSONObject(response);
                                    // getBoolean throws when "error" is missing, ending the
                                    // handler through the same catch without any navigation.
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // Every read from "user" throws JSONException when its key
                                        // is missing, including the customers_id read just above
                                        // whose value is not kept; one absent field stops the
                                        // handler before the receipt opens.
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        // The card number shown on the receipt comes from the
                                        // server's Card_No, not from the SP_FinalCardNum that was
                                        // posted.
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        // Each figure is read as text and passed on unchanged; a
                                        // numeric totalPoints of 150 becomes the string "150".
                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // The no-animation flag together with
                                        // overridePendingTransition(0,0) below makes the switch to
                                        // the receipt show no transition.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        // Every value is put as a String extra, so whatever reads
                                        // them must use string getters; a JSON null read through
                                        // getString arrives as the text "null".
                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // The receipt is started before this list finishes, so
                                        // pressing back on the receipt skips this list.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        // The toast shows the server's error_msg text; if that key
                                        // is missing, getString above throws, and the user sees no
                                        // toast and stays on the list.
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        // After an error flag the user is sent back to
                                        // UserActivity and this list is finished, the same exit
                                        // the first branch takes without a request.
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Called for timeouts, connection failures and non-success HTTP
                                // status codes; getMessage can be null, in which case the toast
                                // reads "Error! null". The user stays on the list and can tap
                                // again.
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // Volley calls getParams when it builds the POST body and form-encodes
                            // the map, so the server receives cardnumber=<value>.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                // SP_FinalCardNum is captured when the row is tapped, so the value
                                // sent is the one stored at that moment even if the preference
                                // changes before the request goes out.
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");


                    }

                    else if (YearSelect.equals("2018")) {

                        // This request matches the one in the branch above in every step except
                        // its endpoint, CHECK2018; the seven year branches differ only in the URL
                        // constant.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2018, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // The whole response string must be one JSON object. A body
                                    // like {"error":false,"user":{...}} takes the receipt path,
                                    // and {"error":true,"error_msg":"..."} takes the return path.
                                    JSONObject jObj = new JSONObject(response);
                                    // org.json's getBoolean also accepts the strings "true" and
                                    // "false", so {"error":"false"} takes the success path just
                                    // like {"error":false}.
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // "user" must be a JSON object; if it is missing or holds
                                        // a string, getJSONObject throws and the catch leaves the
                                        // screen as it is.
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        // These reads run one after another, so a missing key
                                        // partway through, such as NoShares, leaves the earlier
                                        // values read but unused, because the intent is never
                                        // started.
                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // The flag affects only the receipt's entrance; the
                                        // UserActivity intent on the error path sets the same flag
                                        // for its own switch.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        // The extras carry the server's values as text; the year
                                        // shown on the receipt is the response's year, not the
                                        // text of the tapped row.
                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // As in every success path, starting the receipt and then
                                        // finishing makes the receipt replace this list on the
                                        // back stack.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        // The toast uses the application context so it stays
                                        // visible after finish closes this activity.
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        // Without this flag the return to UserActivity would play
                                        // the default transition.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The log line and the toast share the same message text, which
                                // can be null.
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // The body holds a single field, cardnumber; no year is sent, since
                            // the year is chosen by which endpoint is called.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                // An empty card number from the preferences is still posted as
                                // cardnumber= with no value.
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");


                    }

                    else if (YearSelect.equals("2019")) {

                        // Posts to CHECK2019. Each tap queues its own request, and the response
                        // decides between the receipt path and the return path.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2019, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Parsing happens on the main thread inside the listener; the
                                    // response is small enough here to be read field by field.
                                    JSONObject jObj = new JSONObject(response);
                                    // Only a false error flag leads to the receipt; true always
                                    // leads back to UserActivity, provided error_msg can be read.
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // The returned year is passed to the receipt as is; it is
                                        // not checked against the year that was tapped.
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // Both transition settings are needed together: the flag
                                        // covers the incoming activity and
                                        // overridePendingTransition covers the switch made right
                                        // after startActivity.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        // Each figure gets its own extra name; for example, a
                                        // TotalSales of 1200.50 read as text becomes the
                                        // returntotalsales extra "1200.50".
                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // startActivity, overridePendingTransition and finish must
                                        // stay in this order, because the transition override
                                        // applies to the activity switch just requested.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        // LENGTH_SHORT keeps the server message on screen only
                                        // briefly while UserActivity opens.
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        // The error path always opens UserActivity, whatever the
                                        // year; the server message is the only feedback given.
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // No retry is done here; after a connection failure the list stays
                                // usable and a new tap sends a new request.
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // getParams is overridden on the anonymous StringRequest subclass,
                            // because a POST made through the plain constructor would carry no
                            // form fields.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                // The key "cardnumber" is the only parameter name the history
                                // endpoints receive from this screen.
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");


                    }

                    else if (YearSelect.equals("2020")) {

                        // Posts to CHECK2020 with the same parameters and handling as the other
                        // year branches.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2020, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Example trace:
                                    // {"error":false,"user":{"year":"y","Card_No":"7","totalPoints":"150",...}}
                                    // gives error false, reads each field and opens the receipt
                                    // with returntotalpoints "150".
                                    JSONObject jObj = new JSONObject(response);
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // Reading "user" again for each field looks it up each
                                        // time; the result is the same object every time.
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // Receipts open without animation whichever year was
                                        // chosen.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // Nothing runs after finish in this path; the activity
                                        // closes once control returns to the main loop.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        // For a response such as {"error":true,"error_msg":"No
                                        // record"}, this toast shows "No record" and the next
                                        // lines return to UserActivity.
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The TAG constant groups these connection errors in the log under
                                // one name for all year branches.
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // The map is built anew on each call, so the body always reflects the
                            // captured card number.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");


                    }

                    else if (YearSelect.equals("2021")) {

                        // Posts to CHECK2021; this branch and the others are checked in order, and
                        // at most one runs for a given stored year.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2021, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // If the server answers with an empty body, new JSONObject
                                    // throws, the stack trace is printed, and the tap has no
                                    // visible effect.
                                    JSONObject jObj = new JSONObject(response);
                                    // The error flag is read before anything in "user", so an
                                    // error response does not need a user object.
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // With a good response, all ten fields are read before the
                                        // intent is built, so the receipt never opens with only
                                        // some of them.
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // The intent targets HistoryPointsReceipt for every
                                        // successful year, so one receipt screen serves all
                                        // endpoints.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        // The extra names are the same in every year branch, so
                                        // the receipt reads one set of names regardless of year.
                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // After this, the receipt is on top and this list is gone;
                                        // a later return to the points list would create it again
                                        // and reload it in onStart.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        // Returning to UserActivity here also finishes this list,
                                        // so the next visit loads the years again.
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // A VolleyError with no message still produces a log line, with
                                // "null" after "Conn Error: ".
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // Volley sends these fields form-encoded in the POST body.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");


                    }

                    else if (YearSelect.equals("2022")) {

                        // Posts to CHECK2022, handled the same way as the other year requests.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2022, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // Example of the silent failure path: a body of "<html>..."
                                    // throws here, the catch prints the trace, and neither a toast
                                    // nor a screen change follows.
                                    JSONObject jObj = new JSONObject(response);
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // getString coerces numbers to text, so a numeric year 5
                                        // in the response reaches the receipt as "5".
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // The same no-animation flag is used on both exits of this
                                        // handler.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // The receipt receives only extras, no result callback;
                                        // this list is finished and does not wait for it.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        // The message shown is taken word for word from the server
                                        // response.
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // The failure is both logged and shown, and nothing else changes:
                                // the selected year stays saved and the list stays on screen.
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // The card number is the only value the server gets to identify the
                            // customer for this year's history.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");


                    }

                    else if (YearSelect.equals("2023")) {

                        // Posts to CHECK2023, the last branch in the chain; a stored year that
                        // matches no branch, including "", ends the tap here with no request and
                        // no message.
                        StringRequest strReq = new StringRequest(Request.Method.POST,
                                CHECK2023, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {
                                try {
                                    // As in the other branches, any JSONException in this block is
                                    // caught below and only printed.
                                    JSONObject jObj = new JSONObject(response);
                                    // A missing "error" key counts as a parse failure, not as
                                    // success.
                                    boolean error = jObj.getBoolean("error");
                                    // Check for error node in json
                                    if (!error) {


                                        // Read values from the response

                                        jObj.getJSONObject("user").getString("customers_id");
                                        // Fields are read in a fixed order, year first; the first
                                        // missing one decides which exception is printed.
                                        String year = jObj.getJSONObject("user")
                                                .getString("year");
                                        String cardnumber = jObj.getJSONObject("user")
                                                .getString("Card_No");


                                        String totalpoints = jObj.getJSONObject("user")
                                                .getString("totalPoints");
                                        String totalsales = jObj.getJSONObject("user")
                                                .getString("TotalSales");
                                        String noofshares = jObj.getJSONObject("user")
                                                .getString("NoShares");
                                        String netprofit = jObj.getJSONObject("user")
                                                .getString("netprofit");
                                        String sharereward = jObj.getJSONObject("user")
                                                .getString("ShareReward");
                                        String covalreward = jObj.getJSONObject("user")
                                                .getString("Cash_ValueCovered");
                                        String rewarpercentage = jObj.getJSONObject("user")
                                                .getString("Cash_backPercetage");
                                        String totalreward = jObj.getJSONObject("user")
                                                .getString("Cash_backreward");



                                        // Launch Receipt activity
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                HistoryPointsReceipt.class);

                                        // Set before the extras, but flags and extras are
                                        // independent; only the order of startActivity and the
                                        // transition call matters.
                                        intent.addFlags(
                                                Intent.FLAG_ACTIVITY_NO_ANIMATION);

                                        // The year extra again carries the response's year text,
                                        // for example "y" from {"user":{"year":"y",...}}.
                                        intent.putExtra("returnyear", year);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returncardnum", cardnumber);
                                        intent.putExtra("returntotalpoints", totalpoints);
                                        intent.putExtra("returntotalsales", totalsales);
                                        intent.putExtra("returnnoshares", noofshares);
                                        intent.putExtra("returnnetprofit", netprofit);
                                        intent.putExtra("returnsharereward", sharereward);
                                        intent.putExtra("returnvaluecovered", covalreward);
                                        intent.putExtra("returnrewardspercentage", rewarpercentage);
                                        intent.putExtra("returntotalreward", totalreward);


                                        // Opens the receipt, turns off its transition and closes
                                        // this list, in that order.
                                        startActivity(intent);
                                        overridePendingTransition(0,0);
                                        finish();


                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("error_msg");
                                        // Shows the server text before leaving, so the user sees
                                        // why no receipt opened.
                                        Toast.makeText(getApplicationContext(),
                                                errorMsg, Toast.LENGTH_SHORT).show();

                                        // Returns to UserActivity on the error flag, matching
                                        // every other year branch.
                                        Intent intent = new Intent(
                                                SHP_PointsList.this,
                                                UserActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        startActivity(intent);
                                        finish();

                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Logged under the same TAG as every other branch, so the log does
                                // not show which year's request failed.
                                Log.e(TAG, "Conn Error: " + error.getMessage());
                                Toast.makeText(getApplicationContext(),
                                        "Error! " + error.getMessage(),
                                        Toast.LENGTH_SHORT).show();


                            }
                        }){
                            // The body's only field is the card number captured at tap time; the
                            // year goes only into the choice of URL.
                            @Override
                            protected Map<String, String> getParams() {
                                // Posting parameters to the points url
                                Map<String, String> params = new HashMap<String, String>();
                                params.put("cardnumber", SP_FinalCardNum);


                                return params;
                            }


                        };

                        // Adding request to request queue
                        AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "check");
                    }



                }

            });



        }

    }





}
