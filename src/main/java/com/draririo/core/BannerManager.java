/*
 * Static entry points for banners. init forwards to the BannerBusiness singleton. Each
 * loadBannerAD wraps the request in a task run by TaskExecutor, together with a Handler created on
 * the calling thread.
 */
package com.draririo.core;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.draririo.pipeline.download.TaskExecutor;

/**
 * banner有关的一个操作
 */
public class BannerManager {

    public static void init(Context context,String appID){
        BannerBusiness.getInstance().init(context,appID);
    }

    /**
     * 加载banner广告
     */
    public static void loadBannerAD(Context context,ViewGroup viewGroup) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        BannerLoadTask runnable = new BannerLoadTask(context,handler,viewGroup);
        TaskExecutor.getInstance().execute(runnable);
    }

    /**
     * 加载banner广告并回调加载结果
     * @param context
     * @param viewGroup 包含有广告的存放容器
     * @param listener 监听广告加载成功与否
     */
    public static void loadBannerAD(Context context,ViewGroup viewGroup,BannerListener listener) {
        Handler handler = new Handler();
        // Same as above, but the listener is passed to the task.
        BannerLoadWithListenerTask runnable = new BannerLoadWithListenerTask(context,handler,viewGroup,listener);
        TaskExecutor.getInstance().execute(runnable);
    }

}
