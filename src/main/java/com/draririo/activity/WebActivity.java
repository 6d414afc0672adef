/*
 * Shows an ad's landing page. The ad and its type come from intent extras. A WebView with
 * JavaScript enabled fills a vertical layout and loads the ad's URL. The page can report clicks
 * back through a JsInterface bound to the ad business for that type, and WebPageClient handles
 * page navigation.
 */
package com.draririo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.draririo.config.Config;
import com.draririo.core.AdBusiness;
import com.draririo.model.bean.AdInfo;

public class WebActivity extends Activity {
	private int adType;
	private AdInfo adInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		adInfo = (AdInfo) i.getSerializableExtra(Config.KEY_AD_INFO);
		// The type defaults to 0 when the extra is missing, and that value selects the AdBusiness
		// instance.
		adType = i.getIntExtra(Config.KEY_AD_TYPE, 0);
		// Without the ad extra, adInfo is null and this line throws.
		String url = adInfo.getUrl();
		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		ViewGroup.LayoutParams linearLP = new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(linearLP);

		WebView wv = new WebView(this);
		LinearLayout.LayoutParams wvLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
		wv.setLayoutParams(wvLP);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.addJavascriptInterface(new JsInterface<>(this, adInfo,
				AdBusiness.getInstance(getApplicationContext(), adType)),
				Config.JS_INTERFACE_NAME);
		wv.loadUrl(url);
		wv.setWebViewClient(new WebPageClient(this));
		rootLayout.addView(wv);
		this.setContentView(rootLayout);
	}
}
