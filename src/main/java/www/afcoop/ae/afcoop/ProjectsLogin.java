/*
 * Presents an employee login form, sends its credentials to a server, and opens InterfaceEmployee
 * when the server accepts them. onCreate picks the English or Arabic layout, bottom bar and menu
 * IDs from the stored "languageselected" value, wires a show-password checkbox, and routes the
 * login button to ProLoginUser. ProLoginUser rejects empty fields with an alert; otherwise it
 * shows the shared progress dialog and queues a Volley POST whose listeners hide the dialog again.
 * A successful JSON reply stores the returned username and personnel ID through SessionManager,
 * and every message follows the language value, with anything other than "English" treated as
 * Arabic.
 */
package www.afcoop.ae.afcoop;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectsLogin extends AppCompatActivity {

    /**
     * Log tag shared by the response log and the error log of the login request.
     */
    private static final String TAG = "ProjectsLoginActivity";
    /**
     * Endpoint that receives the POST whose fields are built in getParams below.
     */
    private static final String URL_FOR_PROLOGIN = "https://www.retailer.example/phpandroid/projectslogin.php";
    Button probutton;
    private EditText prousername;
    private EditText propassword;
    CheckBox mCbShowPwd;
    /**
     * Created once in onCreate and shared by showDialog and hideDialog for the whole request.
     */
    ProgressDialog progressDialog;
    /**
     * Reassigned at the start of each ProLoginUser call; the success path uses it to store the
     * login session.
     */
    SessionManager session;
    SharedPreferences sharedPreferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        // Session Manager
        session = new SessionManager(getApplicationContext());
        String languageSelected;
        SharedPreferences languageSelectedpref = this.getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        // Defaults to an empty string when nothing is stored, which falls to the Arabic branch
        // below; only the exact value "English" selects English.
        languageSelected = languageSelectedpref.getString("languageselected", "");
        ActionBar actionBar = getSupportActionBar();
        // DISPLAY_SHOW_CUSTOM makes the action bar show the custom view from action_bar in place
        // of the default title.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setCustomView(R.layout.action_bar);
        if (languageSelected.equals("English")){
            // The two languages use different layouts, bottom bar IDs and menu item IDs, so each
            // branch does its own lookups and sets its own listener.
            setContentView(R.layout.activity_projects);
            BottomNavigationView navigationView = findViewById(R.id.bottomNavView_Bar);
            BottomNavigationViewHelper.disableShiftMode(navigationView);
            Menu menu = navigationView.getMenu();
            // The English bar checks index 0 here; the Arabic bar below checks index 1.
            MenuItem menuItem = menu.getItem(0);
            menuItem.setChecked(true);
            navigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_price:
                                    Intent priceIntent  = new Intent(ProjectsLogin.this, PriceActivity.class);
                                    startActivity(priceIntent);
                                    break;
                                case R.id.navigation_home:
                                    Intent homeIntent  = new Intent(ProjectsLogin.this, Home.class);
                                    startActivity(homeIntent);
                                    break;
                                case R.id.navigation_card:
                                    // Opens LoginActivityEN in both languages; this screen makes
                                    // no logged-in check before doing so.
                                    Intent cardIntent  = new Intent(ProjectsLogin.this, LoginActivityEN.class);
                                    startActivity(cardIntent);

                                    break;
                                case R.id.navigation_more:
                                    Intent moreIntent  = new Intent(ProjectsLogin.this, More.class);
                                    startActivity(moreIntent);
                                    break;
                            }
                            // Returning false leaves BottomNavigationView's checked item
                            // unchanged, so the item set above stays marked while the next
                            // activity opens.
                            return false;
                        }
                    });
        }
        else {
            setContentView(R.layout.activity_projects_ar);
            BottomNavigationView navigationView = findViewById(R.id.bottomNavView_Bar1);
            BottomNavigationViewHelper.disableShiftMode(navigationView);
            Menu menu = navigationView.getMenu();
            MenuItem menuItem = menu.getItem(1);
            menuItem.setChecked(true);
            navigationView.setOnNavigationItemSelectedListener(
                    new BottomNavigationView.OnNavigationItemSelectedListener() {
                        @Override
                        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                            switch (item.getItemId()) {
                                case R.id.navigation_price_ar:
                                    Intent priceIntent  = new Intent(ProjectsLogin.this, PriceActivity.class);
                                    startActivity(priceIntent);
                                    break;
                                case R.id.navigation_home_ar:
                                    Intent homeIntent  = new Intent(ProjectsLogin.this, Home.class);
                                    startActivity(homeIntent);
                                    break;
                                case R.id.navigation_card_ar:
                                    Intent cardIntent  = new Intent(ProjectsLogin.this, LoginActivityEN.class);
                                    startActivity(cardIntent);

                                    break;
                                case R.id.navigation_more_ar:
                                    Intent moreIntent  = new Intent(ProjectsLogin.this, More.class);
                                    startActivity(moreIntent);
                                    break;
                            }
                            return false;
                        }
                    });
        }
        prousername = findViewById(R.id.prologin_input_username);
        propassword = findViewById(R.id.prologin_input_password);
        probutton = findViewById(R.id.prjbtn_login);
        // Each toggle of this checkbox switches the password field between masked and plain
        // display.
        mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    // hide password
                    propassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    // show password
                    propassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so the back key cannot dismiss it; only hideDialog closes it, from the
        // response or error listener.
        progressDialog.setCancelable(false);


        probutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The texts are passed untrimmed; trimming happens only later, in the success
                // path.
                ProLoginUser(prousername.getText().toString(), propassword.getText().toString());
            }
        });
    }

    /**
     * Validates the two inputs and then sends them as a POST; the outcome arrives in the
     * listeners, not as a return value. Example: username "emp" with an empty password shows the
     * alert and sends nothing.
     */
    private void ProLoginUser(final String projectusername, final String projectpassword) {
        // session manager
        session = new SessionManager(getApplicationContext());
        // The language is read again here, so every dialog and toast of this attempt matches the
        // stored value.
        SharedPreferences languageselectedpref =getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        String getlanguage = languageselectedpref.getString("languageselected", "");
        // Only exact empty strings are rejected, so a password of "  " passes this check and is
        // sent.
        if (projectusername.equals("")||projectpassword.equals("")){

            AlertDialog alrtdialog =new AlertDialog.Builder(ProjectsLogin.this).create();
            if (getlanguage.equals("English")){
                alrtdialog.setTitle("Login failed");
            }
            else {
                alrtdialog.setTitle("فشل تسجيل الدخول");
            }
            if (getlanguage.equals("English")){
                alrtdialog.setMessage("Incomplete fields, provide necessary details.");
            }
            else {
                alrtdialog.setMessage("حقول غير مكتملة، أكمل التفاصيل اللازمة");
            }
            if (getlanguage.equals("English")){
                // The button needs no action of its own, because AlertDialog dismisses itself when
                // a button is tapped.
                alrtdialog.setButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            else {
                alrtdialog.setButton("حسنا", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            alrtdialog.show();
        }
        else {

            if (getlanguage.equals("English")){
                progressDialog.setMessage("Logging you in...");
            }
            else {
                progressDialog.setMessage("جار تسجيل دخولك ...");
            }
            // showDialog calls show() only when the dialog is not already visible.
            showDialog();

            // Built as a POST to URL_FOR_PROLOGIN and then queued under the tag "login". The
            // listeners run only when a reply or an error is delivered, which happens after
            // ProLoginUser has returned.
            StringRequest strReq = new StringRequest(Request.Method.POST,
                    URL_FOR_PROLOGIN, new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "Register Response: " + response);
                    // The dialog is hidden before parsing, so it closes on every server reply,
                    // even one that fails to parse.
                    hideDialog();

                    try {
                        JSONObject jObj = new JSONObject(response);
                        // The reply must be JSON with a boolean "error". Otherwise the JSONException
                        // is printed and shown in a toast.
                        boolean error = jObj.getBoolean("error");

                        if (!error) {
                            // A success reply must carry a "user" object with "Username" and
                            // "PersonnelID" strings; if either is missing, an exception is thrown
                            // before any navigation and only the JSON toast is shown.
                            String u_pro_name = jObj.getJSONObject("user").getString("Username");
                            String u_pers_id = jObj.getJSONObject("user").getString("PersonnelID");
                            Intent intent = new Intent(
                                    ProjectsLogin.this,
                                    InterfaceEmployee.class);
                            startActivity(intent);
                            // Finishing takes the login form off the back stack, so Back from
                            // InterfaceEmployee does not return here.
                            finish();
                            // Both inputs have already passed the empty check, so this test fails
                            // only for whitespace-only input such as "  ". In that case no session
                            // is stored and no welcome toast shows, although InterfaceEmployee has
                            // already opened.
                            if (projectusername.trim().length() > 0 && projectpassword.trim().length() > 0) {
                                // session creation
                                session.createprojectloginsession(u_pro_name,u_pers_id);
                                if (getlanguage.equals("English")){
                                    Toast.makeText(getApplicationContext(),
                                            "Welcome to your Account!", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(getApplicationContext(),
                                            "مرحبا بك في حسابك!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // "error_msg" is read in both languages, so a reply without it throws
                            // and only the JSON error is shown. Only English shows the server
                            // text; Arabic shows fixed text.
                            String errorMsg = jObj.getString("error_msg");
                            if (getlanguage.equals("English")){
                                Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_SHORT).show();

                            }
                            else {
                                Toast.makeText(getApplicationContext(), "بيانات اعتماد تسجيل الدخول خاطئة. حاول مرة اخرى!", Toast.LENGTH_SHORT).show();

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This toast is in English for both languages and includes the parser's
                        // message.
                        Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Runs on network failures and HTTP error statuses; in English the toast shows
                    // Volley's message for that error.
                    Log.e(TAG, "Login Error: " + error.getMessage());
                    if (getlanguage.equals("English")){
                        Toast.makeText(getApplicationContext(),
                                error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),
                                "بيانات اعتماد تسجيل الدخول خاطئة. بليسركيرد المعلمات اسم المستخدم أو كلمة السر مفقود! حاول ثانية!", Toast.LENGTH_SHORT).show();
                    }
                    hideDialog();
                }
            }) {

                // Volley sends these pairs form-encoded in the POST body, under the field names
                // the server endpoint reads.
                @Override
                protected Map<String, String> getParams() {
                    // Posting parameters to login url
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("projectusername", projectusername);
                    params.put("projectpassword", projectpassword);
                    return params;
                }

            };
            // Adding request to request queue
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "login");
        }
    }

    /**
     * The isShowing guard stops repeated calls from calling show() on a dialog that is already
     * visible.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }

    /**
     * The guard makes hideDialog harmless when the dialog is already gone.
     */
    private void hideDialog() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
}
