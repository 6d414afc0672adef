/*
 * Tests the rule helpers the ads depend on: TimeUtils time windows and calendar days, and
 * AdClickChecker's choice of whether a click needs confirming. Times come from at, which builds
 * local times on days of one fixed month, so hours and minutes mean wall-clock time. The network
 * case swaps the active network on Robolectric's ConnectivityManager shadow from Wi-Fi to mobile
 * and reads the checker's result after each swap.
 */
package com.draririo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;

import com.draririo.model.bean.BannerAdInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    /**
     * Sets seconds to 0 but leaves the milliseconds Calendar.getInstance had. The day argument
     * lets the same-day case step across midnight.
     */
    private static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(2026, Calendar.MARCH, day, hour, minute, 0);
        return c.getTimeInMillis();
    }

    @Test
    public void timeRangesIncludeTheirEndsAndMayRunOverMidnight() {
        assertTrue(TimeUtils.isInTimeRange("08:00-22:00", at(3, 8, 0)));
        assertTrue(TimeUtils.isInTimeRange("08:00-22:00", at(3, 22, 0)));
        assertFalse(TimeUtils.isInTimeRange("08:00-22:00", at(3, 22, 1)));
        assertFalse(TimeUtils.isInTimeRange("08:00-22:00", at(3, 7, 59)));
        // A range whose start is later than its end wraps past midnight. In 22:00-06:00, 23:30 and
        // 05:00 fall inside and noon does not.
        assertTrue(TimeUtils.isInTimeRange("22:00-06:00", at(3, 23, 30)));
        assertTrue(TimeUtils.isInTimeRange("22:00-06:00", at(3, 5, 0)));
        assertFalse(TimeUtils.isInTimeRange("22:00-06:00", at(3, 12, 0)));
        assertTrue("no range sets no limit", TimeUtils.isInTimeRange(null, at(3, 12, 0)));
    }

    @Test
    public void sameDayMeansTheSameCalendarDay() {
        assertTrue(TimeUtils.isSameDay(at(3, 0, 0), at(3, 23, 59)));
        assertFalse(TimeUtils.isSameDay(at(3, 23, 59), at(4, 0, 0)));
    }

    @Test
    public void aDownloadIsConfirmedWhenTheAdAsksOrOffWifi() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The two ads differ only in switches, 1 against 32. On Wi-Fi only the ad with 32 needs
        // confirming; on a mobile network the plain ad needs it too.
        BannerAdInfo plain = new BannerAdInfo();
        plain.fill(new JSONObject("{\"switches\":1}"));
        BannerAdInfo confirming = new BannerAdInfo();
        confirming.fill(new JSONObject("{\"switches\":32}"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(AdClickChecker.check(context, plain).getResult().isEnabled());
        assertTrue(AdClickChecker.check(context, confirming).getResult().isEnabled());
        // On Wi-Fi the plain ad needs no confirmation, and its direct switch is the one reported
        // as enabled.
        assertTrue(AdClickChecker.getSwitches(context, plain).getDirectSwitch().isEnabled());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AdClickChecker.check(context, plain).getResult().isEnabled());
    }
}
