/*
 * Covers the interstitial. InterstitialManager.show opens an AdDialog whose AdView holds an
 * AutoScrollViewPager of ads, with a close image as its last child. The tests find the dialog
 * through ShadowDialog and check four things: the page report, the preference saved on close,
 * clicks that open WebActivity or ask before a download off Wi‑Fi, and onFailure when the app id
 * is unknown.
 */
package com.draririo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.draririo.AdTest;
import com.draririo.activity.WebActivity;
import com.draririo.config.Config;
import com.draririo.model.bean.AdInfo;
import com.draririo.widget.AutoScrollViewPager;
import com.loopj.android.image.SmartImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class InterstitialTest extends AdTest {

    @Test
    public void theDialogShowsTheAdsAndItsCloseButtonDismissesIt() throws Exception {
        // Written by onSuccess; it is an array so the anonymous listener can set it.
        final boolean[] success = new boolean[1];
        InterstitialManager.init(activity, APP_ID);
        InterstitialManager.show(activity, new InterstitialListener() {
            public void onSuccess() {
                success[0] = true;
            }

            public void onFailure() {
            }
        });
        await("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        assertTrue(success[0]);
        final AdDialog dialog = (AdDialog) ShadowDialog.getLatestDialog();
        // The AdView is found in the dialog window's decor view, and its pager shows two ads.
        AdView adView = find(dialog.getWindow().getDecorView(), AdView.class).get(0);
        assertEquals(2, find(adView, AutoScrollViewPager.class).get(0).getAdapter().getCount());
        // The close image is taken as the AdView's last child. The test waits for it to turn
        // visible and then expects a loaded image drawable.
        final ImageView close = (ImageView) adView.getChildAt(adView.getChildCount() - 1);
        await("an image", () -> close.getVisibility() == View.VISIBLE);
        assertTrue(find(adView, SmartImageView.class).get(0).getDrawable() != null);

        // Moving to item 0 sends action 3 for ad 5 and sets adView.currentPage to 1. Closing then
        // saves that 1 under "currentPage".
        find(adView, AutoScrollViewPager.class).get(0).setCurrentItem(0);
        await("the page report", () -> reported(3, 5));
        assertEquals(1, adView.currentPage);
        close.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, activity.getSharedPreferences("currentPage", 0).getInt("currentPage", -1));
    }

    @Test
    public void clicksOpenTheWebPageOrAskBeforeTheDownloadOffWifi() throws Exception {
        // A mobile network, not Wi‑Fi, makes the download ad ask before downloading.
        network(ConnectivityManager.TYPE_MOBILE);
        InterstitialManager.init(activity, APP_ID);
        InterstitialManager.show(activity);
        await("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AdDialog);
        AdView adView = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), AdView.class).get(0);
        // Images are picked by the ad id in their TableplaqueAdClickListener. Ad 5 opens
        // WebActivity with ad type 3 and sends its click report.
        for (SmartImageView image : find(adView, SmartImageView.class))
            if (((TableplaqueAdClickListener) shadowOf(image).getOnClickListener()).info.getId() == 5)
                image.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(3, web.getIntExtra(Config.KEY_AD_TYPE, 0));
        await("the click report", () -> reported(4, 5));

        for (SmartImageView image : find(adView, SmartImageView.class))
            if (((TableplaqueAdClickListener) shadowOf(image).getOnClickListener()).info.getId() == 6)
                image.performClick();
        // Ad 6's click starts no service. Only clicking the first button in the AdView starts the
        // download, with the ad and type 3.
        assertEquals(null, shadowOf(activity).getNextStartedService());
        find(adView, Button.class).get(0).performClick();
        Intent download = shadowOf(activity).getNextStartedService();
        assertEquals(6, ((AdInfo) download.getSerializableExtra(Config.KEY_AD_INFO)).getId());
        assertEquals(3, download.getIntExtra(Config.KEY_AD_TYPE, 0));
    }

    @Test
    public void noAdsIsAFailure() throws Exception {
        final boolean[] failed = new boolean[1];
        // With an unknown app id no ads come, so onFailure fires and no AdDialog is shown.
        InterstitialManager.init(activity, "NO_SUCH_APP");
        InterstitialManager.show(activity, new InterstitialListener() {
            public void onSuccess() {
            }

            public void onFailure() {
                failed[0] = true;
            }
        });
        await("the failure", () -> failed[0]);
        assertFalse(ShadowDialog.getLatestDialog() instanceof AdDialog);
    }
}
