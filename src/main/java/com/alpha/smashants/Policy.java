/*
 * Shows a privacy policy page full-screen in a WebView with JavaScript turned off, and reports any
 * page load error as a short toast of the error description.
 */
package com.alpha.smashants;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class Policy extends Activity {

	private WebView mWebview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mWebview = new WebView(this);
		WebSettings webSettings = mWebview.getSettings();
		webSettings.setJavaScriptEnabled(false);

		// Inside the anonymous client below, this refers to the WebViewClient, so the activity is
		// kept here as the Context the toast needs.
		final Activity activity = this;

		mWebview.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				Toast.makeText(activity, description, Toast.LENGTH_SHORT)
						.show();
			}
		});

		mWebview.loadUrl("http://privacy.example/privacy/privacy_smashAnts.html");
		setContentView(mWebview);

	}

}
