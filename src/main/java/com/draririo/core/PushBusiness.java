package com.draririo.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.draririo.activity.AdDetailActivity;
import com.draririo.config.Config;
import com.draririo.db.DownloadDatabase;
import com.draririo.db.dao.DeviceInfo;
import com.draririo.db.dao.PushSetting;
import com.draririo.db.dao.Setting;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AdSwitches;
import com.draririo.model.bean.PushAdInfo;
import com.draririo.service.DownloadService;
import com.draririo.service.PushService;
import com.draririo.util.AdClickChecker;
import com.draririo.util.NotificationHelper;
import com.draririo.util.ServiceScheduler;
import com.draririo.util.TimeUtils;

import java.util.Date;
import java.util.Random;

/**
 * Singleton for push ads (type 1) that turns a loaded ad into a notification and keeps a daily
 * shown count. loadPush resets the stored count on a new day and requests an ad only while under
 * the setting's max count. PushLoadCallback hands a result to handlePush when the current time is
 * in the allowed range. showPush builds the notification's tap target, saves the updated count,
 * reports a show action and reschedules PushService, and handlePush may also start an automatic
 * download.
 */
public class PushBusiness extends AdBusiness<PushAdInfo> {


    private static PushBusiness instance;
    private PushBusiness() {
    }

    public static PushBusiness getInstance() {
        if (instance == null) {
            instance = new PushBusiness();
        }
        return instance;
    }

    /**
     * The notification is always shown first. The background download follows only when
     * canDownload allows it, with extra value 2 instead of the 1 used for a tap.
     */
    void handlePush(Context context, PushAdInfo pushAdInfo) {
        showPush(context, pushAdInfo);
        if (canDownload(pushAdInfo)) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("F76196649F23CEAA8531924DDEC1C6F8", 2);
            intent.putExtra(Config.KEY_AD_INFO, pushAdInfo);
            intent.putExtra(Config.KEY_AD_TYPE, 1);
            context.startService(intent);
        }
    }

    private Setting appSetting;

    /**
     * Writes through dataContext, so setup must already have run; getPushSetting ensures this
     * before showPush saves.
     */
    private void saveSetting(PushSetting pushSetting) {
        dataContext.getDbHelper().savePushSetting(pushSetting);
    }

    /**
     * With the direct switch on, a tap goes straight to DownloadService; otherwise it opens
     * AdDetailActivity with the ad URL, and adds the device id for click type 2. Each
     * PendingIntent gets a random request code from a time-seeded Random. getSwitches must return
     * switches that include a direct switch here.
     */
    @SuppressLint("UseValueOf")
	private void showPush(Context context, PushAdInfo pushAdInfo) {
        PendingIntent pendingIntent;
        boolean directClick = AdClickChecker.getSwitches(context, pushAdInfo).getDirectSwitch().isEnabled();
        if (directClick) {
            Intent intent = new Intent(context, DownloadService.class);
            intent.putExtra("F76196649F23CEAA8531924DDEC1C6F8", 1);
            intent.putExtra(Config.KEY_AD_INFO, pushAdInfo);
            intent.putExtra(Config.KEY_AD_TYPE, 1);
            pendingIntent = PendingIntent.getService(context, new Random(new Date().getTime()).nextInt(1000000), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intent = new Intent(context, AdDetailActivity.class);
            intent.putExtra(Config.KEY_AD_URL, pushAdInfo.getUrl());
            intent.putExtra(Config.KEY_AD_INFO, pushAdInfo);
            intent.putExtra(Config.KEY_AD_TYPE, 1);
            if (2 == pushAdInfo.getClickType().intValue()) {
                DeviceInfo info = getDeviceInfo();
                intent.putExtra(Config.KEY_DEVICE_ID, info.getDeviceId());
            }
            pendingIntent = PendingIntent.getActivity(context, new Random(new Date().getTime()).nextInt(100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        AdSwitches switches = AdClickChecker.getSwitches(context, pushAdInfo);
        // True when switch data or its sound switch is missing, or when sound and vibrate are both
        // off. With sound enabled, the result is false.
        boolean playSound = switches == null || switches.getSoundSwitch() == null || (!switches.getSoundSwitch().isEnabled() && !switches.getVibrateSwitch().isEnabled());
        // The notification id is offset by the ad id, so each ad id maps to its own notification
        // id.
        NotificationHelper.show(context, 1, pushAdInfo, 3038498 + pushAdInfo.getId(), pendingIntent, playSound);
        // The first show creates a record with count 1 keyed by the ad type. Later shows add one
        // and stamp the time, which loadPush uses for its same-day check.
        PushSetting pushSetting = getPushSetting(context);
        if (pushSetting == null) {
        	pushSetting = new PushSetting(Long.valueOf(getAdType()), TimeUtils.now(), 1);
        } else {
        	pushSetting.setCount(pushSetting.getCount() + 1);
        	pushSetting.setTime(TimeUtils.now());
        }
        saveSetting(pushSetting);
        sendAction(context, pushAdInfo, 3);
        restartPushService(context);
    }


	/**
	 * Sets up dataContext on first use before reading the saved record. A null result is treated
	 * by loadPush as nothing shown yet.
	 */
	private PushSetting getPushSetting(Context context) {
        if (dataContext == null) {
            setup(context);
        }
        PushSetting pushSetting = dataContext.getDbHelper().loadPushSetting();
        return pushSetting;
    }

    /**
     * With max count 3, a record from yesterday with count 3 is reset to 0 and a request is made,
     * while a record from today with count 3 makes none.
     */
    public void loadPush(Context context, Handler handler) {
        if (dataContext == null) {
            setup(context);
        }
        PushSetting pushSetting = getPushSetting(context);
        appSetting =getInstance().getSetting(context, 1);
        if ((pushSetting != null) && !TimeUtils.isSameDay(TimeUtils.now(), pushSetting.getTime())) {
            pushSetting.setId(1L);
            pushSetting.setCount(0);
            saveSetting(pushSetting);
        }
        // A new request is made only while under the day's max count; no push setting means
        // nothing shown yet, and without the app's setting there is no count to be under.
        if ((pushSetting == null) || (appSetting != null && pushSetting.getCount() < appSetting.getMaxCount())) {
            requestAd(1, handler, new PushLoadCallback(this, context));
        }
    }

    /**
     * Schedules the first PushService load, delayed by the push setting's interval or by 0 with no
     * setting. The value after the class is 0 here, while restartPushService passes the interval
     * there too.
     */
    @Override
    public void onPackageSet(Context context, String appId) {
        Setting setting = getInstance().getSetting(context, 1);
        int delay = setting == null ? 0 : setting.getInterval();
        ServiceScheduler.schedule(context, delay, PushService.class, 0, Config.ACTION_LOAD_PUSH);
    }

    /**
     * After the base launch check, a launch that came from a push also cancels that ad's download
     * notification.
     */
    @Override
    public void checkAndLaunch(Context context, final String packageName, final boolean fromPush, final AdInfo adInfo, final DownloadDatabase<?> database) {
       super.checkAndLaunch(context, packageName, fromPush, adInfo, database);
        if (fromPush) {
            NotificationHelper.cancel(context, DownloadService.NOTIFICATION_ID + adInfo.getId());
        }
    }

    /**
     * Auto-download needs the auto-download switch present and enabled, plus click type 2; missing
     * switches give false. The context comes from dataContext, so setup must have run.
     */
    public boolean canDownload(PushAdInfo adInfo) {
        AdSwitches switches = AdClickChecker.getSwitches(dataContext.getContext(), adInfo);
        boolean enableDownload = switches != null
                && switches.getAutoDownloadSwitch() != null
                && switches.getAutoDownloadSwitch().isEnabled()
                && adInfo.getClickType().intValue() == 2;
        return enableDownload;
    }



    @Override
    public int getAdType() {
        return 1;
    }
    /**
     * Called after each shown push so loading repeats on the configured interval, or with 0 when
     * no setting exists.
     */
    public void restartPushService(Context context) {
        Setting setting = getInstance().getSetting(context, 1);
        int delay = setting == null ? 0 : setting.getInterval();
        ServiceScheduler.schedule(context, delay, PushService.class, delay, Config.ACTION_LOAD_PUSH);
    }
}
