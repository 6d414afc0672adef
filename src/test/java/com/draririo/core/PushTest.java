/*
 * Tests push ads. init() starts PushManager, waits for the type-1 setting and returns the
 * business's database. After loadPushAd starts PushService, which the test runs by hand, four
 * things follow: a notification whose tap opens the ad, a stored push count of 1, a show report,
 * and an alarm to load pushes again. The other tests seed PushSetting and Setting rows to check
 * the daily cap, the allowed time range, and handlePush's download switches.
 */
package com.draririo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.draririo.AdTest;
import com.draririo.activity.AdDetailActivity;
import com.draririo.config.Config;
import com.draririo.db.DownloadDatabase;
import com.draririo.db.dao.PushSetting;
import com.draririo.db.dao.Setting;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.PushAdInfo;
import com.draririo.service.DownloadService;
import com.draririo.service.PushService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;

public class PushTest extends AdTest {
    /**
     * The singleton shared by every test here; its dataContext's database holds the stored push
     * count.
     */
    private final PushBusiness business = PushBusiness.getInstance();

    private NotificationManager notifications() {
        return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private DownloadDatabase<PushAdInfo> init() throws Exception {
        PushManager.init(activity, APP_ID);
        await("settings", () -> business.getSetting(activity, 1) != null);
        // Callers use this database to seed or read PushSetting and Setting rows.
        return business.dataContext.getDbHelper();
    }

    @Test
    public void aPushShowsANotificationCountsAndReschedules() throws Exception {
        DownloadDatabase<PushAdInfo> db = init();
        PushManager.loadPushAd(activity);
        Intent start = shadowOf(activity).getNextStartedService();
        assertEquals(PushService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run a started service by itself, so the recorded intent is used to
        // create the service and deliver startCommand.
        Robolectric.buildService(PushService.class, start).create().startCommand(0, 1);
        await("the notification", () -> shadowOf(notifications()).getNotification(3038499) != null);
        Notification notification = shadowOf(notifications()).getNotification(3038499);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AdDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, ((AdInfo) open.getSerializableExtra(Config.KEY_AD_INFO)).getId());
        // Showing the push raises the stored count to 1.
        assertEquals(1, (int) db.loadPushSetting().getCount());
        await("the show report", () -> reported(3, 1));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // The next scheduled alarm's pending intent targets PushService with the load-push action,
        // so the loading repeats.
        Intent scheduled = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(PushService.class.getName(), scheduled.getComponent().getClassName());
        assertEquals(Config.ACTION_LOAD_PUSH, scheduled.getStringExtra(Config.KEY_ACTION));
    }

    @Test
    public void theDaysCapHoldsUntilANewDay() throws Exception {
        business.setup(activity);
        // setup alone gives the business its database without init, so no app setting exists yet.
        business.dataContext.getDbHelper().savePushSetting(new PushSetting(1L, System.currentTimeMillis(), 1));
        business.loadPush(activity, new Handler()); // before the app's setting came: no cap known, no more asked
        await("nothing", () -> true);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        DownloadDatabase<PushAdInfo> db = init();
        // Three pushes counted today reach type 1's maximum of 3, so nothing more shows.
        db.savePushSetting(new PushSetting(1L, System.currentTimeMillis(), 3));
        business.loadPush(activity, new Handler());
        await("nothing", () -> true);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The same count stamped 86400000 ms (one day) earlier no longer blocks, and the new show
        // resets the count to 1.
        db.savePushSetting(new PushSetting(1L, System.currentTimeMillis() - 86400000L, 3));
        business.loadPush(activity, new Handler());
        await("the notification", () -> !shadowOf(notifications()).getAllNotifications().isEmpty());
        assertEquals("a new day starts the count again", 1, (int) db.loadPushSetting().getCount());
    }

    @Test
    public void outsideTheTimeRangeNothingShows() throws Exception {
        DownloadDatabase<PushAdInfo> db = init();
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Replaces type 1's setting with a time range that starts two hours after the current hour
        // and lasts one, wrapped with % 24. At 23 h, for example, it reads "1:00-2:00", so the
        // current hour is never inside.
        db.saveSetting(new Setting(1, "", "g1", 3, 600, (hour + 2) % 24 + ":00-" + (hour + 3) % 24 + ":00"));
        business.loadPush(activity, new Handler());
        await("the answer", () -> true);
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // Outside the range no PushSetting row is written at all.
        assertNull(db.loadPushSetting());
    }

    @Test
    public void theDirectSwitchDownloadsAndAutoDownloadStartsAtOnce() throws Exception {
        init();
        PushAdInfo ad = new PushAdInfo();
        // With clickType 2 and switches 9, the notification tap starts DownloadService, and a
        // download also starts at once with the same extra key set to 2.
        ad.fill(new JSONObject("{\"id\":1,\"clickType\":2,\"switches\":9,\"title\":\"t\"}"));
        business.handlePush(activity, ad);
        Intent tap = shadowOf(shadowOf(notifications()).getNotification(3038499).contentIntent).getSavedIntent();
        assertEquals(DownloadService.class.getName(), tap.getComponent().getClassName());
        Intent auto = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), auto.getComponent().getClassName());
        assertEquals(2, auto.getIntExtra("F76196649F23CEAA8531924DDEC1C6F8", 0));

        // Refilling the same ad with clickType 1 but the same switches turns canDownload false.
        ad.fill(new JSONObject("{\"id\":1,\"clickType\":1,\"switches\":9}"));
        assertFalse("only a download ad downloads by itself", business.canDownload(ad));
    }
}
