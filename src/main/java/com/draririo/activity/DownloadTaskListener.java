/*
 * Receives DownloadTask callbacks for the detail screen and keeps its views, a status bar
 * notification and the download records in step. onStart reports action 5, creates the
 * notification and its manager, fetches the ad icon on a new thread and saves a record with 0.
 * onProgress updates the bar and the notification's percentage. onComplete shows the install
 * button, turns the notification into an install prompt, opens the installer and saves a record
 * with the end time. onError restores the button, cancels the notification and saves a record with
 * 1. All of this state lives on the shared AdDetailActivity, so onStart must run first to create
 * the notification the others reuse.
 */
package com.draririo.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ProgressBar;

import com.draririo.db.dao.DownloadInfo;
import com.draririo.model.bean.AdSwitches;
import com.draririo.download.DownloadListener;
import com.draririo.service.DownloadService;
import com.draririo.util.AdClickChecker;
import com.draririo.util.TimeUtils;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.WebImage;

class DownloadTaskListener implements DownloadListener {
	final DownloadClickListener clickListener;

	DownloadTaskListener(DownloadClickListener listener) {
		this.clickListener = listener;
	}

	@Override
	public void onComplete() {
		clickListener.detailActivity.progressBar
				.setVisibility(View.GONE);
		clickListener.detailActivity.installButton
				.setVisibility(View.VISIBLE);

		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(
				Uri.fromFile(clickListener.apkFile),
				"application/vnd.android.package-archive");
		PendingIntent pendingIntent = PendingIntent.getActivity(
				clickListener.detailActivity.getApplicationContext(), 3,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		clickListener.detailActivity.notification
				.setLatestEventInfo(clickListener.detailActivity
						.getApplicationContext(),
						clickListener.detailActivity.adInfo
								.getTitle(), "下载完成，点击安装",
						pendingIntent);
		clickListener.detailActivity.notification.contentView
				.setImageViewBitmap(android.R.id.icon,
						clickListener.detailActivity.iconBitmap);
		clickListener.detailActivity.notification.icon = android.R.drawable.stat_sys_download_done;
		// With no download switch, or with the switch disabled, the finished notification clears
		// when tapped. An enabled switch makes it survive a clear-all instead.
		AdSwitches adSwitches = AdClickChecker.getSwitches(
				clickListener.detailActivity,
				clickListener.detailActivity.adInfo);
		if (adSwitches == null
				|| adSwitches.getDownloadSwitch() == null
				|| !adSwitches.getDownloadSwitch()
						.isEnabled()) {
			clickListener.detailActivity.notification.flags = Notification.FLAG_AUTO_CANCEL;
		} else {
			clickListener.detailActivity.notification.flags = Notification.FLAG_NO_CLEAR;
		}

		// Every callback here uses the same id, NOTIFICATION_ID plus the ad id, so each update
		// replaces this ad's one notification.
		clickListener.detailActivity.notificationManager.notify(
				DownloadService.NOTIFICATION_ID
						+ clickListener.detailActivity.adInfo.getId(),
				clickListener.detailActivity.notification);

		clickListener.detailActivity.startActivity(intent);

		clickListener.detailActivity.adBusiness
				.sendAction(clickListener.detailActivity,
						clickListener.detailActivity.adInfo,
						6);

		// The record stores the end time; onStart stores 0 and onError 1 in the same argument.
		Long endTime = TimeUtils.now();

		DownloadInfo downloadInfo = clickListener.detailActivity
				.buildDownloadInfo(3, clickListener.detailActivity.adInfo,
						clickListener.detailActivity.sourceType,
						endTime);
		clickListener.detailActivity.adBusiness
				.saveDownload(downloadInfo);

		clickListener.detailActivity.installButton
				.setText("安装");
		clickListener.detailActivity.installButton
				.setOnClickListener(new InstallClickListener(this, intent));
	}

	@Override
	public void onError() {
		// a chunk may fail on the download's own thread: the views change on the UI thread
		final AdDetailActivity detailActivity = clickListener.detailActivity;
		detailActivity.runOnUiThread(new Runnable() {
			public void run() {
				detailActivity.progressBar.setVisibility(View.GONE);
				detailActivity.installButton.setVisibility(View.VISIBLE);
				detailActivity.notificationManager.cancel(DownloadService.NOTIFICATION_ID + detailActivity.adInfo.getId());
			}
		});
		// Saved on the calling thread, outside the runOnUiThread block, so the record may be
		// written before the views change.
		DownloadInfo downloadInfo = clickListener.detailActivity
				.buildDownloadInfo(3, clickListener.detailActivity.adInfo,
						clickListener.detailActivity.sourceType, 1L);
		clickListener.detailActivity.adBusiness
				.saveDownload(downloadInfo);
	}

	@Override
	public void onProgress(long bytesWritten, long fileSize) {
		ProgressBar progressbar = clickListener.detailActivity.progressBar;
		progressbar.setMax((int) fileSize);
		progressbar.setProgress((int) bytesWritten);

		Intent nullIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(
				clickListener.detailActivity.getApplicationContext(), 3,
				nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		clickListener.detailActivity.notification
				.setLatestEventInfo(clickListener.detailActivity
						.getApplicationContext(),
						clickListener.detailActivity.adInfo
								.getTitle(),
						"正在下载  "
								+ 100L
								* bytesWritten / fileSize + "%",
						pendingIntent);
		clickListener.detailActivity.notification.contentView
				.setImageViewBitmap(android.R.id.icon,
						clickListener.detailActivity.iconBitmap);
		clickListener.detailActivity.notification.icon = android.R.drawable.stat_sys_download;
		// Keeps the notification pinned while the download runs; onComplete replaces these flags.
		clickListener.detailActivity.notification.flags = Notification.FLAG_ONGOING_EVENT;
		clickListener.detailActivity.notificationManager.notify(
				DownloadService.NOTIFICATION_ID
						+ clickListener.detailActivity.adInfo.getId(),
				clickListener.detailActivity.notification);

	}

	@Override
	public void onStart() {
		clickListener.detailActivity.adBusiness
				.sendAction(clickListener.detailActivity,
						clickListener.detailActivity.adInfo,
						5);
		clickListener.detailActivity.adBusiness
				.recordStart();

		clickListener.detailActivity.notification = new Notification(
				android.R.drawable.stat_sys_download, "正在下载",
				TimeUtils.now());
		// Stored on the activity so that onProgress, onComplete and onError reuse it.
		clickListener.detailActivity.notificationManager = (NotificationManager) clickListener.detailActivity
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The icon URL is the screen's image base URL followed by the ad's image path. The bitmap
		// arrives later in ImageLoadHandler, which also re-posts the notification.
		String iconUrl = clickListener.detailActivity.imageBaseUrl
				+ clickListener.detailActivity.adInfo
						.getImagePath();
		SmartImageTask image = new SmartImageTask(
				clickListener.detailActivity.getApplicationContext(),
				new WebImage(iconUrl));
		image.setOnCompleteHandler(new ImageLoadHandler(this));
		// Runs on its own thread, so onStart returns without waiting for the network.
		new Thread(image).start();

		DownloadInfo downloadInfo = clickListener.detailActivity
				.buildDownloadInfo(3, clickListener.detailActivity.adInfo,
						clickListener.detailActivity.sourceType, 0L);
		clickListener.detailActivity.adBusiness
				.saveDownload(downloadInfo);

	}
}
