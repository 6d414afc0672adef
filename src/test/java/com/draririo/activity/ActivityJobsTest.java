/*
 * Robolectric tests that open the SDK's activities against the local AdServer started by AdTest.
 * They check what the screens show and what the server receives. Each test first runs init, which
 * sets up both managers and waits for their settings. It then builds an activity from an intent,
 * drives it by clicks or direct calls, and uses await to wait for reports, loads and started
 * intents.
 */
package com.draririo.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.draririo.AdTest;
import com.draririo.config.Config;
import com.draririo.core.AppWallBusiness;
import com.draririo.core.AppWallManager;
import com.draririo.core.InterstitialManager;
import com.draririo.db.DownloadDatabase;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.service.DownloadService;
import com.loopj.android.image.SmartImageView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import adserver.AdServer;

/** The SDK's activities: the app wall, the ad detail and its download, MA and WebActivity. */
public class ActivityJobsTest extends AdTest {

    /**
     * Collects the text of every TextView in the activity's view tree, for checking labels on
     * screen.
     */
    static List<String> texts(Activity a) {
        List<String> texts = new ArrayList<String>();
        for (TextView t : find(a.getWindow().getDecorView(), TextView.class))
            texts.add(t.getText().toString());
        return texts;
    }

    <A extends Activity> ActivityController<A> build(Class<A> type, Intent intent) {
        // setClass points the intent at the activity under test. The controller is returned before
        // any lifecycle step, so a test can check the screen between steps.
        return Robolectric.buildActivity(type, intent.setClass(activity, type));
    }

    void init() throws Exception {
        AppWallManager.init(activity, APP_ID);
        InterstitialManager.init(activity, APP_ID);
        // Later steps need the settings for ad types 5 and 3, so this waits until both calls
        // return one.
        await("settings", () -> AppWallBusiness.getInstance().getSetting(activity, 5) != null
                && AppWallBusiness.getInstance().getSetting(activity, 3) != null);
    }

    /** Scrolls a list to its end and lets it lay out. */
    static void scrollToEnd(final AbsListView list) throws Exception {
        list.setSelection(list.getCount() - 1);
        await("the end of the list", () -> {
            // Each pass lets 20 ms of looper time run, so the list can lay out after setSelection.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.getLastVisiblePosition() == list.getCount() - 1;
        });
    }

    static TableplaqueAdInfo ad(String json) throws Exception {
        TableplaqueAdInfo ad = new TableplaqueAdInfo();
        // The ad is filled from a JSON literal, so each test sets only the fields it needs.
        ad.fill(new JSONObject(json));
        return ad;
    }

    @Test
    public void appWallShowsPagesOfAdsAndOpensTheirDetail() throws Exception {
        init();
        ActivityController<ApplicationWallAdListActivity> c = build(ApplicationWallAdListActivity.class,
                new Intent().putExtra(Config.KEY_PLACEMENT, APP_ID)).create();
        final ApplicationWallAdListActivity wall = c.get();
        // Right after create, the title and the loading label are already in the view tree.
        assertTrue(texts(wall).contains("应用列表"));
        assertTrue(texts(wall).contains("正在加载"));
        c.start().resume().visible();
        // The adapter appears only once the first page has loaded, hence the null check. That page
        // holds 10 ads.
        await("the first page", () -> wall.adapter != null && wall.adapter.getCount() == 10);
        assertFalse(texts(wall).contains("正在加载"));
        // Each of the 10 ads sends one action-3 report, ads 7 and 16 among them, and the reports
        // carry type 5.
        await("10 impressions", () -> server.actions().size() == 10);
        assertTrue(reported(3, 7) && reported(3, 16));
        assertEquals("5", server.actions().get(0).get("type"));
        final SmartImageView icon = find(wall.adapter.getView(0, null, wall.listView), SmartImageView.class).get(0);
        await("an icon", () -> icon.getDrawable() != null);

        final AtomicInteger pageLoads = new AtomicInteger();
        // From here on, every AsyncTask is counted and still run on the thread pool, so the test
        // can count page loads.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            pageLoads.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
        });
        scrollToEnd(wall.listView);
        wall.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second idle event while the page is loading must not start another load.
        wall.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        await("the next page", () -> wall.adapter.getCount() == 12);
        // The second page brings two ads, the first of them with id 17.
        assertEquals(17, wall.adapter.getAdInfo(10).getId());
        await("12 impressions", () -> reported(3, 18));
        scrollToEnd(wall.listView);
        wall.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // With no further page the footer goes away, and a later idle event starts no load. The
        // count of two below confirms this.
        await("no footer at the end", () -> wall.listView.getFooterViewsCount() == 0);
        assertEquals(12, wall.adapter.getCount());
        wall.onScrollStateChanged(wall.listView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertEquals("a page is asked for once, and none after the last", 2, pageLoads.get());

        // Clicks row 1 with id 8. The detail intent must carry ad 8, ad type 5 and the same
        // placement.
        wall.listView.performItemClick(null, 1, 8);
        Intent detail = shadowOf(wall).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(8, ((AdInfo) detail.getSerializableExtra(Config.KEY_AD_INFO)).getId());
        assertEquals(5, detail.getIntExtra(Config.KEY_AD_TYPE, 0));
        assertEquals(APP_ID, detail.getStringExtra(Config.KEY_PLACEMENT));
    }

    @Test
    public void appWallShowsTheFailureWithoutServer() throws Exception {
        init();
        // Stopping the server after init leaves the settings loaded but makes the page request
        // fail. The wall then shows its failure text and never gets an adapter.
        server.stop();
        final ApplicationWallAdListActivity wall = build(ApplicationWallAdListActivity.class, new Intent()).setup().get();
        await("the failure", () -> texts(wall).contains("加载失败！"));
        assertNull(wall.adapter);
    }

    @Test
    public void detailShowsTheAdAndItsRelatedAdsAndInstallDownloads() throws Exception {
        init();
        // Takes the first ad of page 0, which the later checks show has id 7.
        AppWallAdInfo ad = AppWallBusiness.getInstance().loadAds(0).get(0);
        final AdDetailActivity detail = build(AdDetailActivity.class, new Intent().putExtra(Config.KEY_AD_INFO, ad)
                .putExtra(Config.KEY_AD_TYPE, 5).putExtra(Config.KEY_PLACEMENT, APP_ID)).setup().get();
        assertTrue(texts(detail).contains("Chess Master") && texts(detail).contains("Classic chess"));
        // The app is not installed here, and the open button is hidden; the next test installs it.
        assertEquals(View.GONE, detail.openButton.getVisibility());
        await("the related ads", () -> detail.adapter != null && detail.adapter.getCount() == 4);
        assertEquals(8, detail.adapter.getAdInfo(0).getId());
        // Five related ads load but the adapter lists four, the first being ad 8, with a footer at
        // position 4.
        assertEquals(5, detail.relatedAds.size());
        ListView related = find(detail.getWindow().getDecorView(), ListView.class).get(0);
        related.performItemClick(null, 4, 0); // the "more" footer opens the app wall
        assertEquals(ApplicationWallAdListActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // A related row opens the detail of that ad in turn.
        related.performItemClick(null, 0, 8);
        assertEquals(8, ((AdInfo) shadowOf(detail).getNextStartedActivity().getSerializableExtra(Config.KEY_AD_INFO)).getId());

        assertEquals("下载", detail.installButton.getText().toString());
        // The click swaps the download label for a progress bar. The test then waits until the
        // finished download starts the installer.
        detail.installButton.performClick();
        assertEquals(View.VISIBLE, detail.progressBar.getVisibility());
        await("the installer", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent installer = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(installer.getData().getPath());
        // The installer points at a file that holds exactly the APK bytes the server sent.
        assertArrayEquals(AdServer.apkBytes("app7.apk"), Files.readAllBytes(apk.toPath()));
        // After the download, the button shows the install label.
        assertEquals("安装", detail.installButton.getText().toString());
        await("actions 5 and 6", () -> reported(5, 7) && reported(6, 7));
        Cursor rows = new DownloadDatabase<AdInfo>(detail).getReadableDatabase()
                .rawQuery("SELECT endTime FROM download WHERE adId = 7 ORDER BY id", null);
        // Ad 7 has two download rows in id order: the first with endTime 0, the second with an end
        // time set.
        assertEquals(2, rows.getCount());
        rows.moveToFirst();
        assertEquals(0, rows.getLong(0));
        rows.moveToNext();
        assertTrue(rows.getLong(0) > 1);
        rows.close();
        // the related ads go to the download service
        Intent service = shadowOf(detail).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The next started service is DownloadService, with the int extra 3 under this key.
        assertEquals(3, service.getIntExtra("F76196649F23CEAA8531924DDEC1C6F8", 0));
    }

    @Test
    public void detailOpensTheInstalledAppAndNothingOnceItIsGone() throws Exception {
        init();
        AppWallAdInfo ad = AppWallBusiness.getInstance().loadAds(0).get(0);
        Intent launch = installApp(ad.getPackageName());
        AdDetailActivity detail = build(AdDetailActivity.class, new Intent().putExtra(Config.KEY_AD_INFO, ad)
                .putExtra(Config.KEY_AD_TYPE, 5).putExtra(Config.KEY_PLACEMENT, APP_ID)).setup().get();
        // With the app installed, the install button is hidden and the open button launches the
        // app's .Main activity.
        assertEquals(View.GONE, detail.installButton.getVisibility());
        detail.openButton.performClick();
        assertEquals(ad.getPackageName() + ".Main", shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        shadowOf(detail.getPackageManager()).removeResolveInfosForIntent(launch, ad.getPackageName());
        // Once the launcher entry is removed, the open button starts nothing.
        detail.openButton.performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void aFailedDownloadCanBeRetriedAndALateIconKeepsTheEndsNotification() throws Exception {
        init();
        AppWallAdInfo ad = AppWallBusiness.getInstance().loadAds(0).get(0);
        AdDetailActivity detail = build(AdDetailActivity.class, new Intent().putExtra(Config.KEY_AD_INFO, ad)
                .putExtra(Config.KEY_AD_TYPE, 5).putExtra(Config.KEY_PLACEMENT, APP_ID)).setup().get();
        NotificationManager notifications = (NotificationManager) detail.getSystemService(Context.NOTIFICATION_SERVICE);
        int id = 3038375 + ad.getId();
        // The listener is built and driven by hand around a click listener for the ad's URL and a
        // file in the cache folder.
        DownloadTaskListener download = new DownloadTaskListener(
                new DownloadClickListener(detail, ad.getUrl(), new File(detail.getCacheDir(), "late.apk")));
        // The same listener runs a failed download and then a successful one, which covers a retry
        // after an error.
        for (boolean fails : new boolean[] { true, false }) {
            // as the install button leaves the screen while it downloads
            detail.installButton.setVisibility(View.GONE);
            detail.progressBar.setVisibility(View.VISIBLE);
            download.onStart();
            download.onProgress(10, 100);
            if (fails)
                download.onError();
            else
                download.onComplete();
            // After either ending, the install button is back and the progress bar is hidden.
            assertEquals(View.VISIBLE, detail.installButton.getVisibility());
            assertEquals(View.GONE, detail.progressBar.getVisibility());
            new ImageLoadHandler(download).onComplete(null); // the icon arrives after the end
            // A late icon must leave no notification after a failure, and after a success a
            // notification that is not marked ongoing.
            Notification shown = shadowOf(notifications).getNotification(id);
            if (fails)
                assertNull(shown);
            else
                assertEquals(0, shown.flags & Notification.FLAG_ONGOING_EVENT);
        }
    }

    @Test
    public void maShowsItsImageAndClosesAfterItsSeconds() throws Exception {
        init();
        long shown = SystemClock.uptimeMillis();
        MA ma = build(MA.class, new Intent().putExtra(Config.KEY_AD_INFO, ad("{\"id\":6,\"clickType\":2,"
                + "\"url\":\"u\",\"imageUrls\":\"ad6.png,ad6b.png\",\"showSeconds\":2}"))).setup().get();
        // The ad's image view is the first child of the content view.
        final SmartImageView image = (SmartImageView) ((ViewGroup) ma.findViewById(android.R.id.content)).getChildAt(0);
        await("the image", () -> image.getDrawable() != null);
        // Runs the looper to 1900 ms after creation, subtracting the time already spent, so with
        // showSeconds 2 the screen is still open. 200 ms more must close it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(shown + 1900 - SystemClock.uptimeMillis()));
        assertFalse(ma.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(ma.isFinishing());

        // a click on a download ad starts the download service, reports action 4 and closes
        ma = build(MA.class, new Intent().putExtra(Config.KEY_AD_INFO, ad("{\"id\":6,\"clickType\":2,\"url\":\"u\","
                + "\"imageUrls\":\"ad6.png\"}"))).setup().get();
        ((ViewGroup) ma.findViewById(android.R.id.content)).getChildAt(0).performClick();
        Intent download = shadowOf(ma).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        assertEquals(6, ((AdInfo) download.getSerializableExtra(Config.KEY_AD_INFO)).getId());
        assertTrue(ma.isFinishing());
        await("action 4", () -> reported(4, 6));
    }

    @Test
    public void webActivityLoadsTheAdAndReportsClicksInThePage() throws Exception {
        init();
        String url = server.baseUrl() + "page/5.html";
        WebActivity web = build(WebActivity.class, new Intent().putExtra(Config.KEY_AD_TYPE, 3)
                .putExtra(Config.KEY_AD_INFO, ad("{\"id\":5,\"clickType\":1,\"url\":\"" + url + "\"}"))).setup().get();
        WebView view = find(web.getWindow().getDecorView(), WebView.class).get(0);
        // The activity loads the ad's URL as given.
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The client takes over a link by returning true and loads it in the same WebView itself.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, server.baseUrl() + "page/2.html"));
        assertEquals(server.baseUrl() + "page/2.html", shadowOf(view).getLastLoadedUrl());
        ((JsInterface<?>) shadowOf(view).getJavascriptInterface(Config.JS_INTERFACE_NAME)).onAdClicked();
        // The page's JavaScript bridge reports a click as action 7 for ad 5.
        await("action 7", () -> reported(7, 5));
    }
}
