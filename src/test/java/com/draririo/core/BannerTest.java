/*
 * Checks the banner from load through clicks. load() initializes BannerManager, waits until a
 * fresh container gets its single banner child and returns its AutoScrollViewPager. image() finds
 * a banner image by the ad id its click listener holds. To force a reload, tests drop
 * BannerBusiness.intervalMillis to 1 ms and change the page, then restore 30000 ms, because the
 * business is a singleton shared across tests. The start page persists in the "currentPage"
 * preferences under "bannerCurrentPage", and clicks are checked through the activities and
 * services Robolectric records as started.
 */
package com.draririo.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draririo.AdTest;
import com.draririo.activity.WebActivity;
import com.draririo.config.Config;
import com.draririo.model.bean.AdInfo;
import com.draririo.pipeline.download.TaskExecutor;
import com.draririo.service.DownloadService;
import com.draririo.widget.AutoScrollViewPager;
import com.loopj.android.image.SmartImageView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

public class BannerTest extends AdTest {
    /**
     * Set by the listener's onSuccess; it is an array so the anonymous class can write to it.
     */
    private final boolean[] success = new boolean[1];
    private LinearLayout container;

    /**
     * Each call replaces container, so image() and find search the banner loaded last.
     */
    private AutoScrollViewPager load() throws Exception {
        container = new LinearLayout(activity);
        activity.setContentView(container);
        BannerManager.init(activity, APP_ID);
        BannerManager.loadBannerAD(activity, container, new BannerListener() {
            public void onFailure() {
            }

            public void onSuccess() {
                success[0] = true;
            }
        });
        await("the banner", () -> container.getChildCount() == 1);
        return find(container, AutoScrollViewPager.class).get(0);
    }

    /**
     * Matches on the ad held by the BannerItemClickListener rather than on position, because the
     * saved start index changes the page order. Throws when no image shows that ad.
     */
    private SmartImageView image(int adId) {
        for (SmartImageView view : find(container, SmartImageView.class))
            if (((BannerItemClickListener) shadowOf(view).getOnClickListener()).info.getId() == adId)
                return view;
        throw new AssertionError("no image of ad " + adId);
    }

    @Test
    public void bannerFillsTheContainerAndReportsPageChanges() throws Exception {
        AutoScrollViewPager pager = load();
        assertTrue(success[0]);
        assertEquals(3, pager.getAdapter().getCount());
        // In a fresh test the pager holds three ads and opens on item 1.
        assertEquals(1, pager.getCurrentItem());
        await("the images", () -> image(3).getDrawable() != null);

        BannerBusiness business = BannerBusiness.getInstance();
        // A 1 ms interval plus a 5 ms sleep ensures the interval has passed by the page change, so
        // the change both reports the page and reloads the ads.
        business.intervalMillis = 1L;
        Thread.sleep(5);
        pager.setCurrentItem(2);
        await("the page report", () -> reported(3, 4));
        // The page change stores 2 as the next start page.
        assertEquals(2, activity.getSharedPreferences("currentPage", 0).getInt("bannerCurrentPage", -1));
        assertEquals("the interval passed, so the ads reload", 2L, (long) business.intervalMillis);
        // Restores a long interval, so later tests on the shared singleton do not reload on every
        // page change.
        business.intervalMillis = 30000L;
    }

    @Test
    public void aReloadThatBringsNoAdsKeepsThePages() throws Exception {
        AutoScrollViewPager pager = load();
        // Restarts the server on the same port with a copy of the ad table that lacks every row
        // starting "ad", tab, "2", tab. Type 2 is the banner type passed to getSetting, so the
        // reload finds no banners.
        server.stop();
        List<String> noBanners = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get("stubs/adserver/ads.tsv"), StandardCharsets.UTF_8))
            if (!line.startsWith("ad\t2\t"))
                noBanners.add(line);
        Path data = Files.createTempFile("ads", ".tsv");
        Files.write(data, noBanners, StandardCharsets.UTF_8);
        server = AdServer.start(AdServer.DEFAULT_PORT, data);

        BannerBusiness.getInstance().intervalMillis = 1L;
        Thread.sleep(5);
        pager.setCurrentItem(2);
        // Waits on an empty executor task's future and then idles the main looper, giving the
        // reload time to run and post before the count is read.
        TaskExecutor.getInstance().submit(() -> { }).get();
        shadowOf(Looper.getMainLooper()).idle();
        // A reload with no ads leaves the three old pages in place.
        assertEquals(3, pager.getAdapter().getCount());
        BannerBusiness.getInstance().intervalMillis = 30000L;
    }

    @Test
    public void aReloadedDownloadAdAsksFirstToo() throws Exception {
        AutoScrollViewPager pager = load();
        BannerBusiness.getInstance().intervalMillis = 1L;
        Thread.sleep(5);
        pager.setCurrentItem(2);
        final SmartImageView[] reloaded = new SmartImageView[1];
        // Reloaded images are recognized by a BannerImageClickListener holding ad 3. The wait ends
        // once such a view exists.
        await("the reloaded images", () -> {
            for (SmartImageView view : find(container, SmartImageView.class))
                if (shadowOf(view).getOnClickListener() instanceof BannerImageClickListener
                        && ((BannerImageClickListener) shadowOf(view).getOnClickListener()).info.getId() == 3)
                    reloaded[0] = view;
            return reloaded[0] != null;
        });
        BannerBusiness.getInstance().intervalMillis = 30000L;
        // Clicking the reloaded download ad starts no service and shows the same download button
        // that the first load shows.
        reloaded[0].performClick();
        assertEquals(null, shadowOf(activity).getNextStartedService());
        assertEquals("立即下载", find(container, Button.class).get(0).getText().toString());
    }

    @Test
    public void theStartIndexRotates() throws Exception {
        // Saving 2, the last index of three ads, as the start page makes the next load wrap to
        // item 0 and store 0 back.
        activity.getSharedPreferences("currentPage", 0).edit().putInt("bannerCurrentPage", 2).commit();
        assertEquals("after the last ad the next load starts at the first", 0, load().getCurrentItem());
        assertEquals(0, activity.getSharedPreferences("currentPage", 0).getInt("bannerCurrentPage", -1));
    }

    @Test
    public void aWebAdOpensTheWebActivity() throws Exception {
        load();
        // Ad 2 is a web ad. Its click starts WebActivity with the ad as an extra and sends a click
        // report (action 4) for it.
        image(2).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, ((AdInfo) intent.getSerializableExtra(Config.KEY_AD_INFO)).getId());
        await("the click report", () -> reported(4, 2));
    }

    @Test
    public void downloadClicksAskFirstOnlyWhenTheCheckSaysSo() throws Exception {
        // Reports a Wi‑Fi network. Under it, ad 4 downloads at once while ad 3 still asks first.
        network(ConnectivityManager.TYPE_WIFI);
        load();
        image(4).performClick();
        Intent direct = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadService.class.getName(), direct.getComponent().getClassName());
        assertEquals(4, ((AdInfo) direct.getSerializableExtra(Config.KEY_AD_INFO)).getId());

        // Ad 3 asks first: no service starts, and a button with the download label appears in the
        // container.
        image(3).performClick();
        assertEquals(null, shadowOf(activity).getNextStartedService());
        Button download = find(container, Button.class).get(0);
        assertEquals("立即下载", download.getText().toString());
        // Clicking that button starts DownloadService for ad 3 with the extra set to 1 and removes
        // the button.
        download.performClick();
        Intent asked = shadowOf(activity).getNextStartedService();
        assertNotNull(asked);
        assertEquals(3, ((AdInfo) asked.getSerializableExtra(Config.KEY_AD_INFO)).getId());
        assertEquals(1, asked.getIntExtra("F76196649F23CEAA8531924DDEC1C6F8", 0));
        assertEquals(0, find(container, Button.class).size());
    }
}
