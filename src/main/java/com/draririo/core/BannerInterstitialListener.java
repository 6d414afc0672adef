/*
 * Handles a click on the overlay shown over a banner. It resumes the pager's auto-scroll, removes
 * the overlay from its parent layout and reports a click (action 4) for the ad, without starting
 * any download.
 */
package com.draririo.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.draririo.model.bean.BannerAdInfo;
import com.draririo.widget.AutoScrollViewPager;

/**
 * 提示层点击监听：恢复轮播，移除提示层并上报点击
 */
class BannerInterstitialListener implements View.OnClickListener {

    final AutoScrollViewPager pager;
    final RelativeLayout parentLayout;
    final RelativeLayout childLayout;
    final Context context;
    final BannerAdInfo info;
    final BannerBusiness business;

    /**
     * 构造函数
     */
    BannerInterstitialListener(BannerBusiness owner, AutoScrollViewPager pager, RelativeLayout parentLayout, RelativeLayout childLayout, Context context, BannerAdInfo info) {
        this.business = owner;
        this.pager = pager;
        this.parentLayout = parentLayout;
        this.childLayout = childLayout;
        this.context = context;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        pager.startAutoScroll();
        parentLayout.removeView(childLayout);
        // Action 4 is the same click code that the web-type branch of the item listeners sends.
        business.sendAction(context, info, 4);
    }
}
