package com.draririo.core;

import android.content.DialogInterface;

/**
 * The browser dialog's confirm: the countdown resumes, the click is reported and the page opens.
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
	final FullScreenView view;

	ConfirmClickListener(FullScreenView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		view.dialogShowing = false;
		view.reportClick();
		dialogInterface.cancel();
		view.openWebPage();
	}
}
