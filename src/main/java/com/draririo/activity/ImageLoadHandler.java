/*
 * Finishes the icon fetch that DownloadTaskListener.onStart starts. While the download is still
 * running, it resets the notification text, scales a fetched bitmap to a 45dp square for the
 * notification icon, and re-posts the per-ad notification. The progress bar's visibility is the
 * signal that the download is still in progress.
 */
package com.draririo.activity;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.draririo.service.DownloadService;
import com.draririo.util.BitmapUtil;
import com.draririo.util.NotificationHelper;
import com.loopj.android.image.SmartImageTask.OnCompleteHandler;

class ImageLoadHandler extends OnCompleteHandler {
	final DownloadTaskListener downloadListener;

	ImageLoadHandler(DownloadTaskListener listener) {
		this.downloadListener = listener;
	}

	@Override
	public void onComplete(Bitmap bitmap) {
		// a download that has already ended keeps its own notification
		if (downloadListener.clickListener.detailActivity.progressBar.getVisibility() != View.VISIBLE)
			return;
		Intent nullIntent = new Intent();
		PendingIntent pendingIntent = PendingIntent.getActivity(
				downloadListener.clickListener.detailActivity.getApplicationContext(), 3,
				nullIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		downloadListener.clickListener.detailActivity.notification
				.setLatestEventInfo(
						downloadListener.clickListener.detailActivity.getApplicationContext(),
						downloadListener.clickListener.detailActivity.adInfo.getTitle(), 
						"正在下载", pendingIntent);
		// A null bitmap leaves the current icon in place, but the notification is still posted.
		if (bitmap != null) {
			// iconBitmap is also read by onProgress and onComplete, so later updates show the
			// scaled icon.
			downloadListener.clickListener.detailActivity.iconBitmap = bitmap;
			int size = BitmapUtil
					.dpToPx(downloadListener.clickListener.detailActivity.getApplicationContext(),
							45);

			downloadListener.clickListener.detailActivity.iconBitmap = BitmapUtil
					.resizeBitmap(
							downloadListener.clickListener.detailActivity.iconBitmap, size,
							size);

			// This inflated copy of the notification layout only goes to NotificationHelper; the
			// icon itself is set on the notification's own contentView.
			View resultView = View.inflate(downloadListener.clickListener.detailActivity
					.getApplicationContext(),
					downloadListener.clickListener.detailActivity.notification.contentView
							.getLayoutId(), null);
			NotificationHelper.applyLayout(resultView);
			downloadListener.clickListener.detailActivity.notification.contentView
					.setImageViewBitmap(android.R.id.icon,
							downloadListener.clickListener.detailActivity.iconBitmap);
		}

		downloadListener.clickListener.detailActivity.notification.flags = Notification.FLAG_ONGOING_EVENT;
		// The plain NOTIFICATION_ID is cancelled first, then the ad-specific id, the ad id plus
		// NOTIFICATION_ID, is posted.
		NotificationHelper.cancel(
				downloadListener.clickListener.detailActivity.getApplicationContext(),
				DownloadService.NOTIFICATION_ID);
		downloadListener.clickListener.detailActivity.notificationManager
				.notify(downloadListener.clickListener.detailActivity.adInfo.getId()
						+ DownloadService.NOTIFICATION_ID,
						downloadListener.clickListener.detailActivity.notification);
	}
}
