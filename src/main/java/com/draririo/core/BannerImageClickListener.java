/*
 * Handles clicks on banner images that were rebuilt after a page-turn reload. It reaches the
 * shared context and BannerBusiness through the chain callback, then page-load task, then page
 * listener. Type 1 ads open in WebActivity and report a click (action 4). Other ads either show
 * the download overlay and pause auto-scroll, or start the download at once.
 */
package com.draririo.core;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draririo.activity.WebActivity;
import com.draririo.config.Config;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.util.AdClickChecker;
import com.draririo.widget.AutoScrollViewPager;

/**
 * 翻页后重新加载的轮播图的点击监听
 */
class BannerImageClickListener implements View.OnClickListener {
    /**
     * Callback that built this image; owner.owner.owner is the BannerPageListener that holds the
     * context and business.
     */
    final BannerImagesCallback owner;
    final BannerAdInfo info;

    BannerImageClickListener(BannerImagesCallback owner, BannerAdInfo info) {
        this.owner = owner;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (info.getType() == 1) {//网页类型
            Intent intent = new Intent(owner.owner.owner.context, WebActivity.class);
            intent.putExtra(Config.KEY_AD_INFO, info);
            intent.putExtra(Config.KEY_AD_TYPE, owner.owner.owner.business.getAdType());
            owner.owner.owner.context.startActivity(intent);
            owner.owner.owner.business.sendAction(owner.owner.owner.context, info, 4);//广告点击
        } else {
            // The overlay appears only when the ad has a URL and the click checker's result is
            // enabled; otherwise the download starts without any prompt.
            if (info.getUrl() != null && AdClickChecker.check(owner.owner.owner.context, info).getResult().isEnabled()) {
                // The download waits behind the same overlay as on the first load's images.
                AutoScrollViewPager pager = owner.owner.owner.business.pager;
                // The overlay goes into the pager's parent; the cast throws ClassCastException if
                // that parent is not a RelativeLayout.
                RelativeLayout layout = (RelativeLayout) pager.getParent();
                layout.addView(owner.owner.owner.business.createDownloadOverlay(owner.owner.owner.context, pager,
                        (RelativeLayout.LayoutParams) pager.getLayoutParams(), layout, info));
                // Pausing keeps the banner from scrolling away while the overlay is shown.
                pager.stopAutoScroll();
            } else {//下载
                owner.owner.owner.business.startDownload(owner.owner.owner.context, info);
            }
        }
    }
}
