/*
 * Keeps link navigation inside the WebView: each requested URL loads into the same view. Returning
 * true stops the system from handing the URL elsewhere.
 */
package com.garberia.nutriscale.home.addactivitys;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class WebActivityViewClient extends WebViewClient {
	final WebActivity activity;

	WebActivityViewClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
