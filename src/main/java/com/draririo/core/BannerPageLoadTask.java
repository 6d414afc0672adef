/*
 * Runnable submitted on a page turn. It re-requests ads of the business's ad type through the
 * BannerBusiness singleton, passing the Handler and a BannerImagesCallback that refreshes the
 * pager.
 */
package com.draririo.core;

import android.os.Handler;

/**
 * 轮播翻页时重新请求广告的任务
 */
class BannerPageLoadTask implements Runnable {

    final BannerPageListener owner;
    final Handler handler;

    /**
     * 构造函数
     */
    BannerPageLoadTask(BannerPageListener owner, Handler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void run() {
        BannerBusiness.getInstance().requestAd(owner.business.getAdType(), handler, new BannerImagesCallback(this));
    }
}
