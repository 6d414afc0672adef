/*
 * Open button handler: it asks the package manager for a launch intent for the ad's package and
 * starts it. An ActivityNotFoundException is printed and swallowed.
 */
package com.draririo.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.View.OnClickListener;

class LaunchAppClickListener implements OnClickListener {
	final AdDetailActivity detailActivity;

	LaunchAppClickListener(AdDetailActivity adDetailActivity) {
		detailActivity = adDetailActivity;
	}

	@Override
	public void onClick(View v) {
		PackageManager manager = detailActivity.getPackageManager();
		Intent intent = new Intent();
		try {
			intent = manager.getLaunchIntentForPackage(detailActivity.adInfo
					.getPackageName());
			// an app without a launcher activity has no launch intent
			if (intent != null)
				detailActivity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
}
