package com.draririo.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.draririo.db.DownloadDatabase;
import com.draririo.db.dao.DeviceInfo;
import com.draririo.db.dao.DownloadInfo;
import com.draririo.db.dao.Setting;
import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.node.AdNode;
import com.draririo.model.node.RootNode;
import com.draririo.pipeline.AdLoader;
import com.draririo.pipeline.LoadCallback;
import com.draririo.pipeline.download.TaskExecutor;
import com.draririo.util.TimeUtils;

import java.util.List;
import java.util.UUID;

/**
 * Base of the ad types' singletons: the app id, the database, the requests to the ad server and
 * the action reports.
 */
public abstract class AdBusiness<T extends AdInfo> implements AdTypeProvider<T> {

    private static final String PREFS = "draririo";
    private static DownloadDatabase<?> database;
    private static Context databaseContext;

    BusinessDataContext<T> dataContext;
    AdLoader<T> requester;
    private long downloadStartTime;

    /**
     * Keeps the app id, fetches the app's settings on the background thread and ends with the
     * onPackageSet hook.
     */
    public void init(final Context context, final String appId) {
        context.getSharedPreferences(PREFS, 0).edit().putString("appId", appId).commit();
        setup(context);
        final DownloadDatabase<T> db = dataContext.getDbHelper();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<Setting> settings = AdLoader.loadSettings(context, appId);
                for (int i = 0; settings != null && i < settings.size(); i++)
                    db.saveSetting(settings.get(i));
            }
        });
        onPackageSet(context, appId);
    }

    /** Called at the end of init. */
    public void onPackageSet(Context context, String appId) {
    }

    /**
     * Builds the data context on the app's database, with the app id that init kept.
     */
    @SuppressWarnings("unchecked")
    public void setup(Context context) {
        Context app = context.getApplicationContext();
        synchronized (AdBusiness.class) {
            if (database == null || databaseContext != app) {
                database = new DownloadDatabase<T>(app);
                databaseContext = app;
            }
        }
        dataContext = new BusinessDataContext<T>(app, (DownloadDatabase<T>) database, getAppId(app));
        getDeviceInfo();
    }

    /** The app id that init kept. */
    public static String getAppId(Context context) {
        return context.getSharedPreferences(PREFS, 0).getString("appId", null);
    }

    /** The setting of an ad type that the server sent; null before it arrived. */
    public Setting getSetting(Context context, int type) {
        if (dataContext == null)
            setup(context);
        return dataContext.getDbHelper().loadSetting(type);
    }

    public void requestAd(int type, Handler handler, LoadCallback<T> callback) {
        AdNode<T> node = new AdNode<T>();
        node.setAdType(type);
        requestNodeAd(node, handler, callback);
    }

    /**
     * Loads the ads that the node asks for on the calling thread, then hands the answer to the
     * callback on the handler's thread.
     */
    public void requestNodeAd(AdNode<T> node, Handler handler, final LoadCallback<T> callback) {
        final BusinessDataContext<T> request = new BusinessDataContext<T>(dataContext.getContext(),
                dataContext.getDbHelper(), dataContext.getAppId());
        RootNode<T> root = new RootNode<T>();
        root.setAd(node);
        request.setRootNode(root);
        request.setAdType(getAdType());
        if (requester == null)
            requester = new AdLoader<T>();
        requester.loadAds(request);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onLoaded(request);
            }
        });
    }

    /**
     * Reports an action on an ad on the background thread: 3 shown, 4 clicked, 5 download
     * started, 6 downloaded, 7 clicked in its page.
     */
    public void sendAction(Context context, final AdInfo adInfo, final int action) {
        if (dataContext == null)
            setup(context);
        final BusinessDataContext<T> data = dataContext;
        final String deviceId = getDeviceInfo().getDeviceId();
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AdLoader.report(data.getContext(), data.getAppId(), deviceId, getAdType(), adInfo, action);
            }
        });
    }

    /** Marks the start of a download, kept as the start time of the downloads saved after it. */
    public void recordStart() {
        downloadStartTime = TimeUtils.now();
    }

    public void saveDownload(DownloadInfo downloadInfo) {
        downloadInfo.setStartTime(downloadStartTime);
        dataContext.getDbHelper().saveDownload(downloadInfo);
    }

    /** This device's id, made and kept on first use. */
    public DeviceInfo getDeviceInfo() {
        DownloadDatabase<T> db = dataContext.getDbHelper();
        DeviceInfo info = db.loadDeviceInfo();
        if (info == null) {
            info = new DeviceInfo(UUID.randomUUID().toString());
            db.saveDeviceInfo(info);
        }
        return info;
    }

    /**
     * Launches the ad's app when it is installed.
     */
    public void checkAndLaunch(Context context, final String packageName, final boolean fromPush, final AdInfo adInfo, final DownloadDatabase<?> database) {
        Intent launch = packageName == null ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }

    /**
     * The singleton of an ad type (1 push, 2 banner, 3 interstitial, 5 app wall, 6 splash).
     */
    @SuppressWarnings("unchecked")
    public static <A extends AdInfo> AdBusiness<A> getInstance(Context context, int type) {
        AdBusiness<?> business = type == 1 ? PushBusiness.getInstance()
                : type == 2 ? BannerBusiness.getInstance()
                : type == 5 ? AppWallBusiness.getInstance()
                : type == 6 ? FullScreenBusiness.getInstance()
                : InterstitialBusiness.getInstance();
        if (business.dataContext == null)
            business.setup(context);
        return (AdBusiness<A>) business;
    }
}
