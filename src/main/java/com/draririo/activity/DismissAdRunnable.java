package com.draririo.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.loopj.android.image.SmartImageView;

/**
 * 展示时间到：关闭全屏插屏广告
 */
class DismissAdRunnable implements Runnable {
	final MA ma;
	final Context context;
	final SmartImageView smartImage;

	DismissAdRunnable(MA ma, Context context, SmartImageView smartImage) {
		this.ma = ma;
		this.context = context;
		this.smartImage = smartImage;
	}

	@Override
	public void run() {
		smartImage.setVisibility(View.GONE);
		// the activity that shows the ad; a click may have closed it already
		Activity shown = context instanceof Activity ? (Activity) context : ma;
		if (!shown.isFinishing()) {
			shown.finish();
		}
	}
}
