package com.draririo.core;

import android.os.Handler;

/**
 * Requests the splash ad on the background thread; the answer goes to FullScreenDataCallback.
 */
class LoadNextAdTask implements Runnable {
	final FullScreenView view;
	final Handler handler;

	LoadNextAdTask(FullScreenView view, Handler handler) {
		this.view = view;
		this.handler = handler;
	}

	public void run() {
		FullScreenBusiness.getInstance().requestAd(6, handler,
				new FullScreenDataCallback(this));
	}
}
