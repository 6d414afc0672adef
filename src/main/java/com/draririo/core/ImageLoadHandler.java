package com.draririo.core;

import android.graphics.Bitmap;

import com.loopj.android.image.SmartImageTask;

/**
 * Shows the splash image once it has loaded, then starts the countdown (style 288) or shows the
 * skip button (style 289).
 */
class ImageLoadHandler extends SmartImageTask.OnCompleteHandler {
	final FullScreenView view;

	ImageLoadHandler(FullScreenView view) {
		this.view = view;
	}

	@Override
	public void onComplete(Bitmap bitmap) {
		// An image that arrives after the timeout is not shown.
		if (view.requestTimedOut)
			return;
		if (bitmap == null) {
			view.loadFailed = true;
			view.onLoadFailed("图片加载失败");
			return;
		}
		view.imageView.setImageBitmap(bitmap);
		if (view.showStyle == 288) {
			view.updateCountdownText();
			view.startCountdown();
		} else if (view.showStyle == 289) {
			view.showCloseButton();
		}
	}
}
