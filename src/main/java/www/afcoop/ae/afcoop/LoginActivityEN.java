/*
 * Signs a member in from a username and password, and picks an English or Arabic layout, messages
 * and menu from the languageselected preference. onCreate builds the screen and wires up the
 * bottom navigation, the show-password box and the buttons. The login button passes the field text
 * to loginUser, which posts it with Volley behind a progress dialog that cannot be cancelled. The
 * response listener parses the JSON reply, opens UserActivity with the user's details and stores
 * the login and user data through SessionManager. Both the success and error callbacks hide the
 * progress dialog.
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
import android.widget.TextView;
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

/**
 * Any language value other than exactly "English" selects the Arabic layout, messages and menu
 * below, and that includes the empty default used when nothing was chosen.
 */
public class LoginActivityEN extends AppCompatActivity {

     /**
      * Each button is looked up from whichever layout onCreate inflated, so both layouts must
      * define the same button ids.
      */
     Button btnlogin, btnLinkSignup, btnExistCard, sharecert;
    private EditText loginInputPassword, loginInputUsername;
    /**
     * Login endpoint that getParams posts its form fields to.
     */
    private static final String URL_FOR_LOGIN = "https://www.coop-portal.example/phpandroid/login.php";
    /**
     * Created once in onCreate and reused for every login attempt; showDialog and hideDialog guard
     * its state.
     */
    ProgressDialog progressDialog;
    /**
     * Replaced on each loginUser call; the success callback uses this field to write the login and
     * user session.
     */
    SessionManager session;
    TextView actionbar;
    SharedPreferences sharedPreferences;
    private static final String TAG = "LoginActivity";
    /**
     * Toggles whether the password field shows plain text.
     */
    CheckBox mCbShowPwd;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fades this screen in and the previous one out instead of using the default transition.
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        session = new SessionManager(getApplicationContext());
        SharedPreferences prefs = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        // An empty string comes back when no language was ever stored, which later falls through
        // to the Arabic branch.
        String getlanguage = prefs.getString("languageselected","");

        // Replaces the standard action bar title with the custom action_bar layout.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.action_bar);
        session = new SessionManager(getApplicationContext());
        SharedPreferences prefernce = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        // Drops any stored username each time the screen is created; commit writes synchronously
        // before the layout is chosen.
        SharedPreferences.Editor editor=prefernce.edit();
        editor.remove("username");
        editor.commit();
        if (getlanguage.equals("English")) {
            setContentView(R.layout.activity_login_en);
            final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar);
            BottomNavigationViewHelper.disableShiftMode(navigation);
            // Marks the second tab as current, since this screen is reached through that tab.
            navigation.getMenu().getItem(1).setChecked(true);

            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home:
                            Intent activity = new Intent(LoginActivityEN.this, Home.class);
                            startActivity(activity);
                            break;
                        case R.id.navigation_price:
                            Intent activity1 = new Intent(LoginActivityEN.this, PriceActivity.class);
                            startActivity(activity1);
                            break;
                        case R.id.navigation_more:
                            Intent activity2 = new Intent(LoginActivityEN.this, More.class);
                            startActivity(activity2);
                    }
                    // Returning false leaves the checked tab unchanged, so the second tab stays
                    // highlighted after switching screens.
                    return false;
                }
            });

        } else {
            setContentView(R.layout.activity_login_ar);
            // The Arabic layout uses its own navigation view id and item ids, so this branch
            // mirrors the English one with those ids.
            final BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar1);
            BottomNavigationViewHelper.disableShiftMode(navigation);
            navigation.getMenu().getItem(1).setChecked(true);
            navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.navigation_home_ar:
                            Intent activity = new Intent(LoginActivityEN.this, Home.class);
                            startActivity(activity);
                            break;
                        case R.id.navigation_price_ar:
                            Intent activity1 = new Intent(LoginActivityEN.this, PriceActivity.class);
                            startActivity(activity1);
                            break;
                        case R.id.navigation_more_ar:
                            Intent activity2 = new Intent(LoginActivityEN.this, More.class);
                            startActivity(activity2);
                    }
                    // Returning false keeps the second tab checked, as in the English branch.
                    return false;
                }
            });
        }
        loginInputUsername = (EditText) findViewById(R.id.login_input_username);
        loginInputPassword = (EditText) findViewById(R.id.login_input_password);
        mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);
        // Unchecked restores the masked password transformation, and checked shows the characters
        // as typed.
        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked) {
                    loginInputPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    loginInputPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        btnlogin = (Button) findViewById(R.id.btn_login);
        btnExistCard = (Button) findViewById(R.id.regmycard);
        btnLinkSignup = (Button) findViewById(R.id.registerbutton);
        sharecert = (Button) findViewById(R.id.sharecert);

        progressDialog = new ProgressDialog(this);
        // Not cancellable, so the user cannot dismiss it while a login request is running; only
        // hideDialog closes it.
        progressDialog.setCancelable(false);

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The raw text is passed on without trimming, and loginUser does the emptiness
                // check.
                String username = loginInputUsername.getText().toString();
                String password = loginInputPassword.getText().toString();
                loginUser(username, password);
            }
        });

        btnLinkSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),
                        RegisterEN.class);
                startActivity(i);
            }
        });
        btnExistCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),
                        ExistingCards.class);
                startActivity(i);
            }
        });
        sharecert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),
                        SampleCertificate.class);
                startActivity(i);
            }
        });
    }
    /**
     * Reads the language again so the messages and dialogs match the layout chosen in onCreate.
     * Empty fields get a local alert and no request is sent.
     */
    private void loginUser(final String username, final String password) {
        session = new SessionManager(getApplicationContext());
        SharedPreferences prefs = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        final String getlanguage = prefs.getString("languageselected","");
        //check whether username and password fields are empty or not
        if (!username.equals("") && !password.equals("")) {
            if (getlanguage.equals("English")) {
                progressDialog.setMessage("Logging you in...");
            } else {
                progressDialog.setMessage("جار تسجيل دخولك ...");
            }

            // Shown before the request is queued; both the success and error callbacks call
            // hideDialog.
            showDialog();
            // Building the request using the Volley library
            StringRequest strReq = new StringRequest(Request.Method.POST, URL_FOR_LOGIN, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    Log.d(TAG, "Register Response: " + response);
                    // Hidden before parsing, so a JSON failure below still leaves the dialog
                    // closed.
                    hideDialog();

                    try {
                        JSONObject jObj = new JSONObject(response);
                        // A reply without an "error" key throws JSONException and ends in the
                        // catch toast.
                        boolean error = jObj.getBoolean("error");

                        // Check for errors, if there is no error proceed with the returned user data
                        if (!error) {

                            // All ten fields come from the "user" object; if any one is missing, a
                            // JSONException skips the navigation and the session save.
                            String customers_firstname = jObj.getJSONObject("user").getString("customers_firstname");
                            String customers_lastname = jObj.getJSONObject("user").getString("customers_lastname");
                            String reward_points = jObj.getJSONObject("user").getString("reward_points");
                            String NoShares = jObj.getJSONObject("user").getString("NoShares");
                            String CardType_ID = jObj.getJSONObject("user").getString("CardType_ID");
                            String Card_No = jObj.getJSONObject("user").getString("Card_No");
                            String user_name = jObj.getJSONObject("user").getString("username");
                            String customers_email_address = jObj.getJSONObject("user").getString("customers_email_address");
                            String customers_telephone = jObj.getJSONObject("user").getString("customers_telephone");
                            String TotalPurchase = jObj.getJSONObject("user").getString("TotalPurchase");


                            // Only seven of the fields travel in the intent; the username, email
                            // and telephone go only to the session below.
                            Intent intent = new Intent(LoginActivityEN.this, UserActivity.class);
                            intent.putExtra("customers_firstname", customers_firstname);
                            intent.putExtra("customers_lastname", customers_lastname);
                            intent.putExtra("reward_points", reward_points);
                            intent.putExtra("NoShares", NoShares);
                            intent.putExtra("CardType_ID", CardType_ID);
                            intent.putExtra("Card_No", Card_No);
                            intent.putExtra("TotalPurchase", TotalPurchase);
                            startActivity(intent);

                            // Closes the login screen so it is not left under UserActivity, but
                            // the field views can still be read afterwards.
                            finish();
                            // Read again from the fields when the response arrives, not taken from
                            // the values that were submitted.
                            String username2 = loginInputUsername.getText().toString();
                            String password2 = loginInputPassword.getText().toString();
                            // Uses the trimmed submitted values, so a whitespace-only username or
                            // password still opens UserActivity but skips saving the session and
                            // showing the welcome toast.
                            if (username.trim().length() > 0 && password.trim().length() > 0) {
                                new SessionManager(getApplicationContext());
                                SharedPreferences prefs = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                // Commits the logged-in flag synchronously before the session data
                                // is written.
                                editor.putBoolean("IsLoggedIn", true);
                                editor.commit();
                                session.createLoginSession1(username2, password2);
                                session.createUserSession1(customers_firstname, customers_lastname, reward_points, NoShares, Card_No, CardType_ID, user_name, customers_email_address, customers_telephone, TotalPurchase);
                                if (getlanguage.equals("English")) {
                                    Toast.makeText(getApplicationContext(), "Welcome to your Account!", Toast.LENGTH_SHORT).show();
                                }else {
                                    Toast.makeText(getApplicationContext(), "مرحبا بك في حسابك!", Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            // Login rejected by the server
                            String errorMsg = jObj.getString("error_msg");
                            if (getlanguage.equals("English")) {
                                Toast.makeText(getApplicationContext(), "Login failed. Please wait for 5 minutes and login again.", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(getApplicationContext(), "فشل تسجيل الدخول. يرجى الانتظار لمدة 5 دقائق وتسجيل الدخول مرة أخرى.", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (JSONException e) {
                        // JSON error, catch the exception
                        e.printStackTrace();
                        // Puts the parser message on screen along with the stack trace in the log.
                        Toast.makeText(getApplicationContext(), "Json error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Covers network and HTTP failures that Volley reports, not logins the server
                    // rejects in its JSON reply.
                    Log.e(TAG, "Login Error: " + error.getMessage());
                    if (getlanguage.equals("English")){
                        // In English the Volley error message is shown as it is, while the Arabic
                        // branch uses a fixed message.
                        Toast.makeText(getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(getApplicationContext(), "بيانات اعتماد تسجيل الدخول خاطئة. بليسركيرد المعلمات اسم المستخدم أو كلمة السر مفقود! حاول ثانية!", Toast.LENGTH_SHORT).show();

                    }
                    // Runs after the toast, so the progress dialog closes on a failed request too.
                    hideDialog();
                }
            }) {
                // Bulding the post parameters
                @Override
                protected Map<String, String> getParams() {
                    // Sent as POST form fields; the password goes under the key
                    // customers_password.
                    Map<String, String> params = new HashMap<>();

                    params.put("username", username);
                        params.put("customers_password", password);

                    return params;
                }
            };
            // Adding the request to the queue along with a string tag
            AppSingleton.getInstance(getApplicationContext()).addToRequestQueue(strReq, "login");
        } else {
            // Built only for empty fields; no request is made and the progress dialog is never
            // shown.
            AlertDialog alertDialog = new AlertDialog.Builder(LoginActivityEN.this).create();
            if (getlanguage.equals("English")) {
                alertDialog.setTitle("Login failed");
            }else {
                alertDialog.setTitle("فشل تسجيل الدخول");
            }
            if (getlanguage.equals("English")) {
                alertDialog.setMessage("Incomplete fields, provide necessary details.");
            }else {
                alertDialog.setMessage("حقول غير مكتملة، أكمل التفاصيل اللازمة");

            }
                if (getlanguage.equals("English")) {
                     // The listener is empty, so OK only closes the alert and leaves the fields as
                     // they were.
                     alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                         public void onClick(DialogInterface dialog, int which) {
                         }
                    });
                }else {
                    alertDialog.setButton("حسنا", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                }

            // Prompt user to enter credentials
            alertDialog.show();
        }
    }
    /**
     * The isShowing check keeps repeated calls from showing the dialog twice.
     */
    private void showDialog() {
        if (!progressDialog.isShowing())
            progressDialog.show();
    }
    private void hideDialog() {
        // Dismisses only when the dialog is showing, so calling it twice is harmless.
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SharedPreferences prefs = getSharedPreferences("AFCOOP", Context.MODE_PRIVATE);
        String getlanguage = prefs.getString("languageselected","");
        if (getlanguage.equals("English")) {
            getMenuInflater().inflate(R.menu.mymenuar, menu);
        }else{
            getMenuInflater().inflate(R.menu.mymenu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        // quicklanguage and quicklanguagear both open LanguageActivity, one id for each menu
        // variant; mybutton opens WelcomePage.
        int id = menu.getItemId();
        if (id == R.id.mybutton) {
            Intent myintent = new Intent(this,WelcomePage.class);
            startActivity(myintent);
        }
        else if (id == R.id.quicklanguage){
            Intent myintent = new Intent(this,LanguageActivity.class);
            startActivity(myintent);
        }else if (id == R.id.quicklanguagear){
            Intent myintent = new Intent(this,LanguageActivity.class);
            startActivity(myintent);
        }
        // The framework result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(menu);
    }
    // Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {

    }

}
