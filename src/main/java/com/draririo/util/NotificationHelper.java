/*
 * Posts and removes notifications through the system NotificationManager and measures notification
 * views. show fills a notification from the ad's title and text and makes the given PendingIntent
 * its tap action. cancel removes it again when given the same id.
 */
package com.draririo.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.view.View;

import com.draririo.model.bean.AdInfo;

public class NotificationHelper {

    /**
     * Shows an ad as a notification that the tap clears; playSound adds the default sound.
     */
    public static void show(Context context, int adType, AdInfo adInfo, int id, PendingIntent intent, boolean playSound) {
        Notification notification = new Notification(android.R.drawable.stat_notify_more,
                adInfo.getTitle(), TimeUtils.now());
        notification.setLatestEventInfo(context, adInfo.getTitle(), adInfo.getText(), intent);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        if (playSound)
            notification.defaults |= Notification.DEFAULT_SOUND;
        // Posting again with an id that is already shown replaces that notification.
        manager(context).notify(id, notification);
    }

    public static void cancel(Context context, int id) {
        manager(context).cancel(id);
    }

    /** Lays out an inflated notification view at the screen's width. */
    public static void applyLayout(View view) {
        int width = view.getResources().getDisplayMetrics().widthPixels;
        // The width is forced to the screen's and the height is left open, so the view takes the
        // height its content needs. layout below then uses these measured sizes, so measure must
        // come first.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
