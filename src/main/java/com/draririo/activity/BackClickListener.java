/*
 * Closes the activity it was given when the bound view is clicked.
 */
package com.draririo.activity;

import android.app.Activity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * 标题栏返回按钮：关闭所在的界面
 */
class BackClickListener implements OnClickListener {
	final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
