package com.draririo.core;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririo.util.BitmapUtil;
import com.draririo.util.SplashTexts;

/**
 * Posted task that builds the close button on the splash view and starts the dismiss timer. The
 * new TextView is stored in view.closeView so the view's onClick can recognise taps on it.
 */
class CloseViewTask implements Runnable {
	final FullScreenView view;

	CloseViewTask(FullScreenView view) {
		this.view = view;// 变量赋值
	}

	public void run() {

		// 渲染关闭广告的按钮
		view.closeView = new TextView(view.getContext());
		RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(
				BitmapUtil.dpToPx(view.getContext(), 85),
				BitmapUtil.dpToPx(view.getContext(), 30));
		closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		view.closeView.setLayoutParams(closeViewParams);
		view.closeView.setBackgroundColor(Color.parseColor("#88000000"));
		view.closeView.setGravity(Gravity.CENTER);
		view.closeView.setTextColor(Color.parseColor("#F2F2F2"));
		view.closeView.setTextSize(15.0F);

		view.closeView.setText(SplashTexts.skipText
				+ SplashTexts.prefix);
		// The splash view itself is the listener; its onClick compares the tapped view with
		// closeView.
		view.closeView.setOnClickListener(view);

		view.addView(view.closeView);
		// Uses countdown as read now: a value of 3 posts a dismissal 3000 ms later, which does
		// nothing if the user already closed the ad.
		view.scheduleDismiss(view.countdown);
	}
}
