/*
 * Tests the splash ad shown by FullScreenManager. The listener appends each callback's name to
 * events, so a test can compare the whole callback order as one string. view() finds the
 * FullScreenView in the activity's window. awaitEnd advances the main looper by 500 ms on each
 * poll until the wanted callback appears. The tests cover the countdown and button styles, failure
 * with no ad, a request timeout and the prompt after a click.
 */
package com.draririo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.draririo.AdTest;
import com.draririo.service.DownloadService;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

public class SplashTest extends AdTest {
    /**
     * Each callback adds its name and a space, giving strings such as "present failed ".
     */
    private final StringBuilder events = new StringBuilder();
    private final SplashAdListener listener = new SplashAdListener() {
        public void onSplashLoadFailed() {
            events.append("failed ");
        }

        public void onSplashPresent() {
            events.append("present ");
        }

        public void onSplashDismiss() {
            events.append("dismiss ");
        }
    };

    private FullScreenView view() {
        return find(activity.getWindow().getDecorView(), FullScreenView.class).get(0);
    }

    /** Lets the splash's clock and real time pass until the listener hears the end. */
    private void awaitEnd(String end) throws Exception {
        await(end, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return events.toString().contains(end);
        });
    }

    @Test
    public void theCountdownStyleCountsDownToTheDismiss() throws Exception {
        FullScreenManager.init(activity, APP_ID);
        FullScreenManager.loadAdCountdownStyle(activity, listener);
        // onSplashPresent has already been called by the time loadAdCountdownStyle returns, before
        // any ad has loaded.
        assertEquals("present ", events.toString());
        await("the image", () -> view().imageView.getDrawable() != null);
        // The countdown starts at 5. Idling the looper runs the posted step that attaches the
        // countdown text view, labelled with that 5.
        assertEquals(5, view().countdown);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view().countdownView.getParent() == view());
        assertEquals("广告 5 秒", view().countdownView.getText().toString());
        awaitEnd("dismiss");
        assertEquals("present dismiss ", events.toString());
    }

    @Test
    public void theButtonStyleSkipsOnTheButton() throws Exception {
        FullScreenManager.init(activity, APP_ID);
        FullScreenManager.loadAdButtonStyle(activity, listener);
        await("the skip button", () -> view().closeView != null);
        // The skip label ends with a space, which the comparison matches exactly.
        assertEquals("跳过广告 ", view().closeView.getText().toString());
        view().closeView.performClick();
        awaitEnd("dismiss");
        // Ten more seconds of looper time run any dismiss still posted, and the event string must
        // not gain a second entry.
        assertTrue(view().closedByUser);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("the delayed dismiss does not come again", "present dismiss ", events.toString());
    }

    @Test
    public void noAdFailsButNotBeforeTwoSeconds() throws Exception {
        long start = System.currentTimeMillis();
        FullScreenManager.init(activity, "NO_SUCH_APP");
        FullScreenManager.loadAdCountdownStyle(activity, listener);
        awaitEnd("failed");
        // With an unknown app id the failure still comes at least 2000 ms of real time after the
        // start.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals("present failed ", events.toString());
    }

    @Test
    public void aTimeoutFailsAndDropsTheLateAd() throws Exception {
        FullScreenManager.init(activity, APP_ID);
        // A 1 ms timeout elapses within the first 10 ms of looper time, so requestTimedOut is set
        // before the ad can arrive.
        FullScreenManager.loadAdCountdownStyle(activity, listener, 1L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(view().requestTimedOut);
        awaitEnd("failed");
        // The sleep and idle let the late response come back. It is dropped, leaving adInfo null
        // and adding no callback after the failure.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, view().adInfo);
        assertEquals("present failed ", events.toString());
    }

    @Test
    public void clicksAskFirstUnlessOnWifiWithTheDirectSwitch() throws Exception {
        // Even on Wi‑Fi this splash ad asks first. The image click shows an AlertDialog, sets
        // dialogShowing and sends the click report for ad 19.
        network(ConnectivityManager.TYPE_WIFI);
        FullScreenManager.init(activity, APP_ID);
        FullScreenManager.loadAdButtonStyle(activity, listener);
        await("the ad", () -> view().closeView != null);
        view().imageView.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("the splash ad asks before its download", dialog);
        assertTrue(view().dialogShowing);
        await("the click report", () -> reported(4, 19));
        // The negative button starts the download, with ad type 6, and clears dialogShowing once
        // the looper runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(view().dialogShowing);
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(6, download.getIntExtra(com.draririo.config.Config.KEY_AD_TYPE, 0));
    }
}
