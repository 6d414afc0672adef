/*
 * Runnable that loads a banner into the given container through the BannerBusiness singleton, with
 * no result listener, so the caller hears nothing about success or failure.
 */
package com.draririo.core;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

/**
 * 加载轮播图广告
 */
final class BannerLoadTask implements Runnable {

    final Context context;
    final Handler handler;
    final ViewGroup container;

    /**
     * 轮播图广告组件广告展示构造器
     */
    BannerLoadTask(Context context, Handler handler, ViewGroup container) {
        this.context = context;
        this.handler = handler;
        this.container = container;
    }

    @Override
    public void run() {
        BannerBusiness.getInstance().loadBanner(context, handler, container, null);
    }
}
