package com.draririo.core;

import android.content.DialogInterface;

/**
 * Confirm button of the download dialog: it clears dialogShowing, reports a click action, closes
 * the dialog and starts the download service for the ad.
 */
class DownloadConfirmListener implements DialogInterface.OnClickListener {
	final FullScreenView view;

	DownloadConfirmListener(FullScreenView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		view.dialogShowing = false;
		view.reportClick();
		dialogInterface.cancel();
		view.startDownload();
	}
}
