/*
 * Install button handler: each tap starts, from the detail activity, the installer intent that
 * DownloadTaskListener.onComplete built for the downloaded APK.
 */
package com.draririo.activity;

import android.content.Intent;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final Intent intent;
    final DownloadTaskListener listener;

    InstallClickListener(DownloadTaskListener listener, Intent intent)
    {
        this.listener = listener;
        this.intent = intent;
    }

    @Override
	public void onClick(View view)
    {
        listener.clickListener.detailActivity.startActivity(intent);
    }
}
