package com.draririo.core;

/**
 * One countdown tick. It decrements and redraws unless a dialog is open or zero is reached, then
 * calls tickCountdown, which posts the next tick or dismisses at zero.
 */
class CountdownTickTask implements Runnable {
	final FullScreenView view;

	CountdownTickTask(FullScreenView view) {
		this.view = view;
	}

	public void run() {
		if (!view.dialogShowing && view.countdown != 0) {
			view.countdown--;
			view.updateCountdownText();
		}
		view.tickCountdown();
	}
}
