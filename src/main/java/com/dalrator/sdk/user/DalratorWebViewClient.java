package com.dalrator.sdk.user;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens every link inside the same WebView instead of a browser.
 */
public class DalratorWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
