/*
 * Handles a tap on the full-screen interstitial image: click type 2 starts the ad's download,
 * click type 1 opens the ad in WebActivity as type 3, and any other or missing type starts
 * nothing. Every tap then reports action 4, clicked, and closes the activity.
 */
package com.draririo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.draririo.config.Config;
import com.draririo.core.InterstitialBusiness;

/**
 * 全屏插屏图片点击：下载类广告开始下载，网页类广告打开网页；上报点击后关闭
 */
class InterstitialClickListener implements OnClickListener {
	final MA ma;

	InterstitialClickListener(MA ma) {
		this.ma = ma;
	}

	@Override
	public void onClick(View v) {
		Integer clickType = ma.adInfo.getClickType();
		// Checking for null first keeps a missing click type from throwing when it is unboxed.
		if (clickType != null && clickType.intValue() == 2) {
			ma.startDownloadService(ma, ma.adInfo);
		} else if (clickType != null && clickType.intValue() == 1) {
			Intent intent = new Intent(ma, WebActivity.class);
			intent.putExtra(Config.KEY_AD_INFO, ma.adInfo);
			intent.putExtra(Config.KEY_AD_TYPE, 3);
			ma.startActivity(intent);
		}
		// Reported for every tap, whatever the click type, before the activity finishes.
		InterstitialBusiness.getInstance().sendAction(ma, ma.adInfo, 4);
		ma.finish();
	}
}
