package com.draririo.core;

/**
 * Timed dismissal of the splash view, skipped if the user already closed it. The seconds value
 * only appears in the reason text.
 */
class DelayedDismissTask implements Runnable {
	final FullScreenView view;
	final int seconds;

	DelayedDismissTask(FullScreenView view, int seconds) {
		this.view = view;
		this.seconds = seconds;
	}

	public void run() {
		if (!this.view.closedByUser)
			this.view.dismissSplash("启动自动延迟 seconds = " + this.seconds);
	}
}
