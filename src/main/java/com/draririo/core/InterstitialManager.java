package com.draririo.core;

import android.content.Context;
import android.os.Handler;

import com.draririo.pipeline.download.TaskExecutor;


public class InterstitialManager {

    public static void init(Context context, String appKey) {
        InterstitialBusiness.getInstance().init(context, appKey);
    }

    /**
     * Read by the show tasks when they run; each call to show overwrites it.
     */
    static Context appContext;

    public static void show(Context context) {
        appContext = context;
        Handler handler = new Handler();
        // The handler is created on the calling thread, so that thread must have a Looper; the
        // load runs on TaskExecutor.
        TaskExecutor.getInstance().execute(new InterstitialShowTask(handler));
    }

    public static void show(Context context, InterstitialListener listener) {
        appContext = context;
        Handler handler = new Handler();
        TaskExecutor.getInstance().execute(new InterstitialShowWithListenerTask(handler, listener));
    }
}
