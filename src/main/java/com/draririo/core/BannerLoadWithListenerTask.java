/*
 * Runnable that loads a banner into the given container through the BannerBusiness singleton and
 * passes along a BannerListener. BannerLoadCallback calls onSuccess or onFailure on that listener
 * once the ad data arrives.
 */
package com.draririo.core;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * 加载轮播图广告
 */
final class BannerLoadWithListenerTask implements Runnable {

    final Context context;
    final Handler handler;
    final ViewGroup container;
    /**
     * May be null; the load callback then skips every notification.
     */
    final BannerListener listener;

    /**
     * 轮播图广告构造器，带回调函数
     */
    BannerLoadWithListenerTask(Context context, Handler handler, ViewGroup container, BannerListener listener) {
        this.context = context;
        this.handler = handler;
        this.container = container;
        this.listener = listener;
    }

    @Override
    public void run() {
        BannerBusiness.getInstance().loadBanner(context, handler, container, listener);
    }
}
