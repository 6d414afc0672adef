/*
 * Starts downloading the detail screen's APK when its button is clicked. The install and open
 * buttons are hidden and the progress bar shown. A DownloadTask then writes url to apkFile and
 * reports to a DownloadTaskListener. Each related ad after the first is handed to DownloadService
 * with ad type 5.
 */
package com.draririo.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.draririo.config.Config;
import com.draririo.model.bean.AdInfo;
import com.draririo.download.DownloadListener;
import com.draririo.download.DownloadTask;
import com.draririo.service.DownloadService;

import java.io.File;

class DownloadClickListener implements OnClickListener {
	final File apkFile;
	final AdDetailActivity detailActivity;
	final String url;

	DownloadClickListener(AdDetailActivity adDetailActivity, String url,
			File apkFile) {
		detailActivity = adDetailActivity;
		this.url = url;
		this.apkFile = apkFile;
	}

	@Override
	public void onClick(View v) {
		detailActivity.installButton.setVisibility(View.GONE);
		detailActivity.openButton.setVisibility(View.GONE);
		detailActivity.progressBar.setVisibility(View.VISIBLE);

		DownloadListener listener = new DownloadTaskListener(this);

		DownloadTask downloadTask = new DownloadTask(url, apkFile,
				3,
				detailActivity.getApplicationContext(), listener, detailActivity.sourceType);
		downloadTask.start();

		// Index 0 of relatedAds is skipped. With 4 entries the service gets three intents, for
		// entries 1 to 3, and a list of 0 or 1 entries starts none.
		int size = detailActivity.relatedAds.size();
		if (size != 1) {
			for (int i = 1; i < size; i++) {
				AdInfo ad = detailActivity.relatedAds.get(i);
				Intent intent = new Intent(detailActivity, DownloadService.class);
				intent.putExtra("F76196649F23CEAA8531924DDEC1C6F8", 3);
				intent.putExtra(Config.KEY_AD_INFO, ad);
				intent.putExtra(Config.KEY_AD_TYPE, 5);
				detailActivity.startService(intent);
			}
		}
	}
}
