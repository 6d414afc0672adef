/*
 * Keeps followed links inside the ad's WebView: each requested URL is loaded into the same view,
 * and returning true tells the WebView the load is already handled.
 */
package com.draririo.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页广告中的链接仍在本页面的WebView中打开，不跳到浏览器
 */
class WebPageClient extends WebViewClient {
	final WebActivity webActivity;

	WebPageClient(WebActivity activity) {
		this.webActivity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
