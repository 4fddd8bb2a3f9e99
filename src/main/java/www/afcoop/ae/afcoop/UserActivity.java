/*
 * Shows the signed-in member's card screen from values stored in the "AFCOOP" shared preferences.
 * onCreate picks the English or Arabic layout and bottom bar, fills name, points, purchase and
 * share according to the card type, and draws the card number as a CODE_128 barcode through
 * encodeAsBitmap. An inactivity timer runs on a Handler: each user interaction cancels and reposts
 * the same Runnable, onStop cancels it and onRestart reposts it. If the Runnable fires while a
 * username is stored, it logs out and opens the login screen. The options menu exists only for
 * card type "1", and back presses are ignored.
 */
package www.afcoop.ae.afcoop;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class UserActivity extends AppCompatActivity {

    // Log tag
    private static final String TAG = "CheckUser";
    private static final String URL_FOR_CHECK2017 = "https://www.northwind.example/phpandroid/pointscheckhistory2017.php";
    /**
     * Fully opaque ARGB colours: encodeAsBitmap writes BLACK for each set module of the barcode
     * matrix and WHITE for every other pixel.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static final int BLACK = 0xFF000000;
    SessionManager session;
    private Button btnLogOut;
    SharedPreferences sharedPreferences;
    private TextView greetingTextView;
    private TextView totpointsandpurchase;
    private TextView totshare;
    private TextView totsharetitle;
    private TextView vattextview;
    private TextView totalpointstopurchase;
    private ImageView cardshow;
    private ImageView bmbc;
    private TextView bmbc_text;
    /**
     * Created in onCreate with the no-argument constructor, so it posts to the main thread's
     * looper.
     */
    Handler handler;
    /**
     * The same instance is both posted and removed; removeCallbacks matches by instance, so
     * replacing this object would leave an older post uncancelled.
     */
    Runnable sessionRunnable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);

        handler = new Handler();

        sessionRunnable = new Runnable() {
            @Override
            public void run() {
                SharedPreferences languageprefs = getSharedPreferences("AFCOOP", MODE_PRIVATE);
                String language = languageprefs.getString("languageselected", "");
                String username= languageprefs.getString("username", "");
                // An empty username means nobody is signed in, so a firing timer then does
                // nothing.
                if(!username.equals("")){
                    // Any language value other than "English", including an unset one, takes the
                    // Arabic branch; both branches open LoginActivityEN and differ only in message
                    // and stored language.
                    if (language.equals("English")) {
                        Toast.makeText(getApplicationContext(), "Session Expired, Please Log In Again.", Toast.LENGTH_LONG).show();
                        Intent Login = new Intent(getApplicationContext(), LoginActivityEN.class);
                        session.logoutUser();
                        session.createLanguagesession("English");
                        startActivity(Login);
                    } else {
                        Toast.makeText(getApplicationContext(), "انتهت الجلسة، الرجاء تسجيل الدخول مرة أخرى", Toast.LENGTH_LONG).show();
                        Intent Login = new Intent(getApplicationContext(), LoginActivityEN.class);
                        session.logoutUser();
                        session.createLanguagesession("عربى");
                        startActivity(Login);
                    }
                }
            }
        };

        // The timer starts before session is assigned below; the Runnable reads session only when
        // it fires, six hours later, after onCreate has set it.
        startHandler();

        session = new SessionManager(getApplicationContext());

        SharedPreferences languageprefs = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        // Declared final because the logout listener reads it later, so logout uses the language
        // in force when this screen was created.
        final String getlanguage = languageprefs.getString("languageselected", "");
        String getyear = languageprefs.getString("yearselected", "");
        SharedPreferences.Editor editor1 = languageprefs.edit();

        // Both layouts must contain every view id looked up below, since the lookups do not depend
        // on the language.
        if (getlanguage.equals("English")) {
            setContentView(R.layout.activity_user);
        } else {
            setContentView(R.layout.activity_user_ar);
        }
        session = new SessionManager(getApplicationContext());

        Button button = (Button) findViewById(R.id.updateuserbutton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent subActivity = new Intent(v.getContext(),
                        www.afcoop.ae.afcoop.UpdateUser.class);
                // Opens UpdateUser with request code 0.
                startActivityForResult(subActivity, 0);
            }
        });

        final String carno = languageprefs.getString("cardnumber", "");

        Button history = (Button) findViewById(R.id.history_button);
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(UserActivity.this, SHP_PointsList.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                SharedPreferences.Editor editor = getSharedPreferences("AFCOOP", MODE_PRIVATE).edit();
                startActivity(i);
                // Finishing removes this screen from the back stack, so leaving the points list
                // does not return here.
                finish();

            }
        });


        // The two layouts use different bar ids and menu item ids, so each language gets its own
        // listener class; item index 1, the second item, is checked to mark this screen.
        if (getlanguage.equals("English")) {
            final BottomNavigationView bottomNavigationView_Bar = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar);
            BottomNavigationViewHelper.disableShiftMode(bottomNavigationView_Bar);
            Menu menu = bottomNavigationView_Bar.getMenu();
            MenuItem menuItem = menu.getItem(1);
            menuItem.setChecked(true);
            bottomNavigationView_Bar.setOnNavigationItemSelectedListener(
                    new NavigationItemSelectedListener());

        } else {
            final BottomNavigationView bottomNavigationView_Bar = (BottomNavigationView) findViewById(R.id.bottomNavView_Bar1);
            BottomNavigationViewHelper.disableShiftMode(bottomNavigationView_Bar);
            Menu menu = bottomNavigationView_Bar.getMenu();
            MenuItem menuItem = menu.getItem(1);
            menuItem.setChecked(true);
            bottomNavigationView_Bar.setOnNavigationItemSelectedListener(
                    new NavigationItemSelectedListenerAR());
        }

        greetingTextView = (TextView) findViewById(R.id.greeting_text_view);
        totpointsandpurchase = (TextView) findViewById(R.id.au_tpresult);
        totshare = (TextView) findViewById(R.id.au_tsresult);
        cardshow = (ImageView) findViewById(R.id.card_stack);
        totalpointstopurchase =  (TextView) findViewById(R.id.totalpoints);
        totsharetitle = (TextView) findViewById(R.id.totalshare);
        vattextview = (TextView) findViewById(R.id.vat_textview);


        // Fetching user details from sharedpreferences
        session.checkLogin();

        if (session != null) {

            // Missing keys fall back to "", so the setText calls below receive empty text rather
            // than no value.
            SharedPreferences sr = getSharedPreferences("AFCOOP", MODE_PRIVATE);
            String firstname = sr.getString("custofirstname", "");
            String lastname = sr.getString("custolastname", "");
            String totalpoints = sr.getString("totalpoints", "");
            String toshare = sr.getString("totalshare", "");
            String category = sr.getString("cardtype", "");
            String totalpurchase = sr.getString("TotalPurchase","");
            String theuserID = sr.getString("username", "");

            greetingTextView.setText( firstname + " " + lastname);
            totshare.setText(toshare);

            // Card type "0" shows points and hides share, VAT text and history; "1" shows total
            // purchase with a fixed year label; any other value, including "", keeps the layout's
            // own image and labels, with the share already written above.
            if (category == null) {

                ((ImageView) findViewById(R.id.card_stack)).setImageResource(R.color.transparent);
            } else if (category.equals("0")) {
                ((ImageView) findViewById(R.id.card_stack)).setImageResource(R.drawable.thar_silver);
                totpointsandpurchase.setText(totalpoints);
                // Clears the share written just above, since type "0" cards show none.
                totshare.setText("");
                totsharetitle.setText("");
                vattextview.setText("");
                // GONE removes the button from the layout, and disabling it also blocks any click.
                history.setVisibility(View.GONE);
                history.setEnabled(false);
            } else if (category.equals("1")) {
                ((ImageView) findViewById(R.id.card_stack)).setImageResource(R.drawable.thar_gold);
                totpointsandpurchase.setText(totalpurchase);



                if (getlanguage.equals("English")) {
                    // The year is fixed text; it is not taken from the "yearselected" preference
                    // read earlier.
                    totalpointstopurchase.setText("TOTAL PURCHASE 2024");
                } else {
                    totalpointstopurchase.setText("إجمالي المشتريات 2024");
                    vattextview.setText("غير شامل الضريبة");
                }
                }

            bmbc = (ImageView) findViewById(R.id.bitmap_barcode);
            bmbc_text = (TextView) findViewById(R.id.bitmap_barcode_text);

            try {
                // Requests an 800 by 130 image; if encodeAsBitmap returns null,
                // setImageBitmap(null) leaves the view without an image while the number still
                // appears as text.
                Bitmap bitmap = encodeAsBitmap(carno, BarcodeFormat.CODE_128, 800, 130);
                bmbc.setImageBitmap(bitmap);
                bmbc_text.setText(carno);
            } catch (WriterException e) {
                // On a WriterException the number text is not set either, because the line after
                // the encode is skipped.
                e.printStackTrace();
            }
        }

        //logout starts
        btnLogOut = (Button) findViewById(R.id.logout_button);
        btnLogOut.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View arg0) {
                new SessionManager(getApplicationContext());
                SharedPreferences.Editor editor = getSharedPreferences("AFCOOP", MODE_PRIVATE).edit();
                // Clear the User session data
                session.logoutUser();
                editor.putBoolean("IsLoggedIn", false);
                // Editor.clear is carried out before the puts of the same commit whatever the call
                // order, so apply leaves only IsLoggedIn=false in this file.
                editor.clear();
                editor.apply();
                finish();
                if (getlanguage.equals("English")) {
                    Toast.makeText(getApplicationContext(), "Welcome to Northwind Mobile, Log in or Sign up Now.", Toast.LENGTH_SHORT).show();
                    Intent Login = new Intent(getApplicationContext(), LoginActivityEN.class);
                    // Runs after the editor's changes are applied, so that clear cannot erase the
                    // language stored here.
                    session.createLanguagesession("English");

                    startActivity(Login);
                } else {
                    Toast.makeText(getApplicationContext(), "مرحبا بكم في نورثويند موبايل, تسجيل الدخول أو قم بالتسجيل الآن.", Toast.LENGTH_SHORT).show();
                    Intent Login = new Intent(getApplicationContext(), LoginActivityEN.class);
                    session.createLanguagesession("عربى");
                    startActivity(Login);

                }

            }
        });
    }

    /**
     * Returns null for null contents or when the writer throws IllegalArgumentException. Otherwise
     * the bitmap takes the matrix's own width and height, which are what size the pixel array,
     * rather than img_width and img_height.
     */
    Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int img_width, int img_height) throws WriterException {
        String contentsToEncode = contents;
        if (contentsToEncode == null) {
            return null;
        }
        Map<EncodeHintType, Object> hints = null;
        // Hints stay null for text whose chars are all at most 0xFF, so the writer uses its
        // default charset; only wider text asks for UTF-8.
        String encoding = guessAppropriateEncoding(contentsToEncode);
        if (encoding != null) {
            hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, encoding);
        }
        MultiFormatWriter writer = new MultiFormatWriter();
        BitMatrix result;
        try {
            result = writer.encode(contentsToEncode, format, img_width, img_height, hints);
        } catch (IllegalArgumentException iae) {
            // Unsupported format
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        // Row-major layout: pixel (x, y) sits at y * width + x, so with width 800 the pixel (3, 2)
        // is at index 1603.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? BLACK : WHITE;
            }

        }

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Stride equals width because rows are packed with no padding between them.
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    private static String guessAppropriateEncoding(CharSequence contents) {
        // Any character beyond Latin-1 needs UTF-8
        for (int i = 0; i < contents.length(); i++) {
            // Checks UTF-16 units: 'é' (0xE9) keeps the default charset, while an Arabic letter or
            // any surrogate unit, at least 0xD800, makes the text UTF-8.
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }

    /**
     * Handles the English bar; any item id other than the three below, such as this screen's own
     * item, does nothing.
     */
    public class NavigationItemSelectedListener implements BottomNavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            int id = menuItem.getItemId();

            switch (id) {
                case R.id.navigation_home:
                    Intent Home = new Intent(UserActivity.this, Home.class);
                    startActivity(Home);
                    break;
                case R.id.navigation_price:
                    Intent Price = new Intent(UserActivity.this, PriceActivity.class);
                    startActivity(Price);
                    break;
                case R.id.navigation_more:
                    Intent more = new Intent(UserActivity.this, More.class);
                    startActivity(more);
                    break;

            }

            // Returning false keeps the tapped item from being shown as selected, so item 1 stays
            // checked on this screen.
            return false;
        }
    }

    /**
     * Same routing as the English listener, matched against the Arabic menu's item ids.
     */
    public class NavigationItemSelectedListenerAR implements BottomNavigationView.OnNavigationItemSelectedListener {
        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            int id = menuItem.getItemId();

            switch (id) {
                case R.id.navigation_home_ar:

                    Intent Home = new Intent(UserActivity.this, Home.class);
                    startActivity(Home);
                    break;
                case R.id.navigation_price_ar:
                    Intent Price = new Intent(UserActivity.this, PriceActivity.class);
                    startActivity(Price);
                    break;
                case R.id.navigation_more_ar:
                    Intent more = new Intent(UserActivity.this, More.class);
                    startActivity(more);
                    break;
            }
            return false;
        }
    }
    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Removing before posting keeps at most one pending timer; without it each touch would
        // queue another Runnable, and the oldest would still fire six hours after the first touch.
        stopHandler();//stop first and then start
        startHandler();
    }
    /**
     * The countdown runs only while this screen is shown: leaving it stops the countdown, and
     * coming back starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopHandler();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart does not run on first creation, where onCreate has already started the timer,
        // so the two never post twice at once.
        startHandler();
    }

    public void stopHandler() {
        handler.removeCallbacks(sessionRunnable);
    }
    public void startHandler() {
        // 6 hours of inactivity
        handler.postDelayed(sessionRunnable, 3600000 * 6);

    }

    /**
     * Only card type "1" gets a menu, in the resource for the stored language; any other type
     * shows no options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        SharedPreferences languageprefs = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        String getlanguage = languageprefs.getString("languageselected", "");
        SharedPreferences srv = getSharedPreferences("AFCOOP", MODE_PRIVATE);
        String category = srv.getString("cardtype", "");

        if (getlanguage.equals("English")) {
            if(category.equals("1")) {
                getMenuInflater().inflate(R.menu.user_menu, menu);
            }
        } else {
            if(category.equals("1")) {
                getMenuInflater().inflate(R.menu.user_menu_ar, menu);
            }
        }




            return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The profit item opens its PDF through ACTION_VIEW in whatever app handles it; every
        // other item goes only to the superclass.
        switch (item.getItemId()) {
            case R.id.profit_button:
                // Open the profit document
                Uri uriUrl = Uri.parse("https://www.northwind.example/appconnect/AppDocs/Profit.pdf");
                Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uriUrl);
                startActivity(launchBrowser);
                break;

        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Not calling super makes Back do nothing, so the screen is left only through the bar, the
     * history button or logout.
     */
    @Override
    // disable back button
    public void onBackPressed() {

    }
}
