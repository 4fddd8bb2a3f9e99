/*
 * Shows a monthly promotions PDF in a WebView through the Google Docs viewer, with a progress
 * dialog covering each load. The dialog opens before the first load and again for each link that
 * is followed, and onPageFinished dismisses it.
 */
package www.afcoop.ae.afcoop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class HotDeals extends AppCompatActivity {

	Activity activity;
	private ProgressDialog progDailog;
	private WebView webView;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotdeals);

		//fade in and fade out animation
		overridePendingTransition(R.anim.fadein, R.anim.fadeout);


		activity = this;

		progDailog = ProgressDialog.show(activity, "Loading", "Please wait...",
				true);
		// The dialog cannot be cancelled, so the user waits until onPageFinished dismisses it.
		progDailog.setCancelable(false);

		webView = (WebView) findViewById(R.id.hotdeals);
		webView.getSettings().setJavaScriptEnabled(true);

		// Configure related browser settings
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(final WebView view,
													final String url) {
				progDailog.show();
				view.loadUrl(url);

				// Loading the URL in this view and returning true keeps every link inside the
				// WebView and shows the dialog again for it.
				return true;
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				progDailog.dismiss();

			}
		});

		webView.loadUrl("https://docs.google.com/viewer?url=https://www.nordmart.example/images/Promotions/ThisMonth/MonthPromo.pdf");
	}

	/**
	 * A page still loading leaves the dialog showing; it goes with the screen.
	 */
	@Override
	protected void onDestroy() {
		progDailog.dismiss();
		super.onDestroy();
	}
}
