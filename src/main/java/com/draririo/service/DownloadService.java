/*
 * Handles start commands that carry a serialized ad and its ad type. When the ad's package already
 * has a launch intent, the ad goes to AdBusiness.checkAndLaunch. Otherwise a DownloadTask writes
 * its APK into the cache directory. ServiceDownloadListener turns the task's callbacks into one
 * notification per ad, a download record and reports 5 and 6, and starts the installer on
 * completion.
 */
package com.draririo.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.draririo.config.Config;
import com.draririo.core.AdBusiness;
import com.draririo.db.dao.DownloadInfo;
import com.draririo.download.DownloadListener;
import com.draririo.download.DownloadTask;
import com.draririo.model.bean.AdInfo;
import com.draririo.util.TimeUtils;

import java.io.File;

/**
 * Downloads an ad's APK in three ranged chunks, with a notification, a database record, the
 * reports 5 and 6, and then the installer. The extra "F76196649F23CEAA8531924DDEC1C6F8" tells
 * how it was asked for: 1 a click, 2 a push's automatic download, 3 an ad related to another.
 * An ad whose app is installed is launched instead.
 */
public class DownloadService extends Service {

    public static final int NOTIFICATION_ID = 3038375;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null)
            return START_NOT_STICKY;
        AdInfo adInfo = (AdInfo) intent.getSerializableExtra(Config.KEY_AD_INFO);
        int adType = intent.getIntExtra(Config.KEY_AD_TYPE, 0);
        // Without an ad or a URL there is nothing to do, and the service is not restarted.
        if (adInfo == null || adInfo.getUrl() == null)
            return START_NOT_STICKY;
        AdBusiness<AdInfo> business = AdBusiness.getInstance(this, adType);
        if (adInfo.getPackageName() != null
                && getPackageManager().getLaunchIntentForPackage(adInfo.getPackageName()) != null) {
            // An ad type of 1 (push) is passed to checkAndLaunch as a flag, and no download
            // happens.
            business.checkAndLaunch(this, adInfo.getPackageName(), adType == 1, adInfo, null);
            return START_NOT_STICKY;
        }
        // Named by package, or by ad id when the package is unknown, e.g. "ad42.apk"; the same ad
        // always maps to the same file.
        File apkFile = new File(getCacheDir(), (adInfo.getPackageName() != null
                ? adInfo.getPackageName() : "ad" + adInfo.getId()) + ".apk");
        new DownloadTask(adInfo.getUrl(), apkFile, 3, this,
                new ServiceDownloadListener(this, business, adInfo, adType, apkFile), 3).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    static class ServiceDownloadListener implements DownloadListener {
        final Context context;
        final AdBusiness<AdInfo> business;
        final AdInfo adInfo;
        final int adType;
        final File apkFile;
        final NotificationManager manager;
        final Notification notification;

        ServiceDownloadListener(Context context, AdBusiness<AdInfo> business, AdInfo adInfo, int adType, File apkFile) {
            this.context = context;
            this.business = business;
            this.adInfo = adInfo;
            this.adType = adType;
            this.apkFile = apkFile;
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // One Notification object is reused and reposted for every update of this download.
            notification = new Notification(android.R.drawable.stat_sys_download, "正在下载", TimeUtils.now());
        }

        private void notify(String text, int icon, int flags, Intent intent) {
            notification.setLatestEventInfo(context, adInfo.getTitle(), text,
                    PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT));
            notification.icon = icon;
            notification.flags = flags;
            // Adding the ad id to the id keeps downloads of different ads in separate
            // notifications.
            manager.notify(NOTIFICATION_ID + adInfo.getId(), notification);
        }

        /**
         * The record type is always 3 and the source is the ad type; endTime is 0 while running, 1
         * on failure, otherwise the finish time.
         */
        private void save(long endTime) {
            business.saveDownload(new DownloadInfo(3, adInfo.getId(), adInfo.getPackageName(), adType, endTime));
        }

        @Override
        public void onStart() {
            business.sendAction(context, adInfo, 5);
            business.recordStart();
            notify("正在下载", android.R.drawable.stat_sys_download, Notification.FLAG_ONGOING_EVENT, new Intent());
            // Saved with endTime 0 after the start report, so a record exists while the download
            // runs.
            save(0L);
        }

        @Override
        public void onProgress(long current, long total) {
            // Multiplying before dividing keeps integer division from truncating to 0; e.g. 512 of
            // 2048 gives 25.
            notify("正在下载  " + 100L * current / total + "%", android.R.drawable.stat_sys_download,
                    Notification.FLAG_ONGOING_EVENT, new Intent());
        }

        @Override
        public void onComplete() {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            // Tapping the finished notification opens the installer, and the notification then
            // clears itself.
            notify("下载完成，点击安装", android.R.drawable.stat_sys_download_done, Notification.FLAG_AUTO_CANCEL, install);
            business.sendAction(context, adInfo, 6);
            save(TimeUtils.now());
            // The installer also starts at once; NEW_TASK is needed to start an activity from a
            // service context.
            context.startActivity(install);
        }

        @Override
        public void onError() {
            // Failure sends no report: it only updates the notification and saves a record with
            // endTime 1.
            notify("下载失败", android.R.drawable.stat_notify_error, Notification.FLAG_AUTO_CANCEL, new Intent());
            save(1L);
        }
    }
}
