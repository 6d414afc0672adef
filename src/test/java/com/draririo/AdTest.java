package com.draririo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;

/**
 * Base of the SDK's job tests: the ad server stand-in on the manifest's port and a host activity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdTest {
    public static final String APP_ID = "YOUR_ADSPACE_ID";
    protected AdServer server;
    protected Activity activity;

    @Before
    public void startServer() throws Exception {
        server = AdServer.start(AdServer.DEFAULT_PORT);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the paused main looper, with real time passing for the SDK's background thread and the
     * HTTP calls, until a condition holds (10 s at most).
     */
    public static void await(String what, java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.call())
                return;
            org.junit.Assert.assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Puts the device on Wi-Fi or on mobile data. */
    protected void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Installs an app with a launcher activity named packageName + ".Main"; returns its launch intent. */
    protected Intent installApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(activity.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = packageName;
        main.activityInfo.name = packageName + ".Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(launch, main);
        return launch;
    }

    /** Whether the stand-in got an action report for an ad. */
    protected boolean reported(int action, int adId) {
        for (java.util.Map<String, String> report : server.actions())
            if (report.get("action").equals("" + action) && report.get("adId").equals("" + adId))
                return true;
        return false;
    }

    /** The views of a class in a tree. */
    @SuppressWarnings("unchecked")
    public static <V extends View> List<V> find(View root, Class<V> type) {
        List<V> found = new ArrayList<V>();
        if (type.isInstance(root))
            found.add((V) root);
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return found;
    }
}
