package com.draririo.core;

/**
 * Dismisses the splash again once its 2 s floor has passed.
 */
class MinTimeDismissTask implements Runnable {
	final FullScreenView view;

	MinTimeDismissTask(FullScreenView view) {
		this.view = view;
	}

	public void run() {
		view.dismissSplash("最少展示时间已到");
	}
}
