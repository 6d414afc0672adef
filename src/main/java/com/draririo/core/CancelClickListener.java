package com.draririo.core;

import android.content.DialogInterface;

/**
 * Dialog button handler that clears the splash view's dialogShowing flag, so countdown decrements
 * resume, then cancels the dialog.
 */
class CancelClickListener implements DialogInterface.OnClickListener {
	final FullScreenView view;

	CancelClickListener(FullScreenView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		view.dialogShowing = false;
		dialogInterface.cancel();
	}
}
