package com.draririo.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.draririo.config.Config;

public class ServiceScheduler {

    /**
     * Starts the service through the AlarmManager after the delay, then every repeat seconds
     * when repeat is above 0; the action goes in the intent's Config.KEY_ACTION extra.
     */
    public static void schedule(Context context, int delaySeconds, Class<?> service, int repeatSeconds, String action) {
        Intent intent = new Intent(context, service).putExtra(Config.KEY_ACTION, action);
        PendingIntent operation = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        long at = System.currentTimeMillis() + delaySeconds * 1000L;
        if (repeatSeconds > 0)
            alarms.setRepeating(AlarmManager.RTC_WAKEUP, at, repeatSeconds * 1000L, operation);
        else
            alarms.set(AlarmManager.RTC_WAKEUP, at, operation);
    }
}
