package com.draririo.core;

/**
 * Posted task that adds the countdown label to the splash view, and skips the add when no label
 * exists.
 */
class AddSkipViewTask implements Runnable {
	final FullScreenView view;

	AddSkipViewTask(FullScreenView view) {
		this.view = view;
	}

	public void run() {
		if (view.countdownView != null)
			view.addView(view.countdownView);
	}
}
