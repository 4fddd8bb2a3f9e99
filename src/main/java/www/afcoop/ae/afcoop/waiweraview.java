package www.afcoop.ae.afcoop;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class waiweraview extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        setContentView(R.layout.activity_waiweraview);
        // This WebView replaces the inflated layout as the whole screen.
        WebView myWebView = new WebView(this);
        setContentView(myWebView);

        // WebView does not render PDF files on its own, so the brochure goes through the Google Docs
        // viewer, as in HotDeals.
        myWebView.loadUrl("https://docs.google.com/viewer?url=http://www.northwind.example/images/pictures/products/Waiwera%20Water%20Brochure.pdf");
        // Returning true after loading keeps followed links inside this WebView instead of handing
        // them to another app.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(

                    WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }
}
