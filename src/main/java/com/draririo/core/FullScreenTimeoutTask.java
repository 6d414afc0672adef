package com.draririo.core;

/**
 * Fires after timeoutMillis. If loading has not already failed and no image is drawn yet, it marks
 * the request timed out and reports failure.
 */
class FullScreenTimeoutTask implements Runnable {
	final FullScreenView view;

	FullScreenTimeoutTask(FullScreenView view) {
		this.view = view;
	}

	public void run() {
		if ((!view.loadFailed)&&(view.imageView != null)
				&& (view.imageView.getDrawable() == null)) {
			view.requestTimedOut = true;
			view.onLoadFailed("到了设定的请求广告超时时间");
		}
	}
}
