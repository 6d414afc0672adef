package com.draririo.core;

/**
 * Reports the failed load again once the splash's 2 s floor has passed.
 */
class MinTimeLoadFailedTask implements Runnable {
	final FullScreenView view;

	MinTimeLoadFailedTask(FullScreenView view) {
		this.view = view;
	}

	public void run() {
		view.onLoadFailed("最少展示时间已到");
	}
}
