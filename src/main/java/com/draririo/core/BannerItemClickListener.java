/*
 * Handles clicks on banner images from the first load. Type 1 ads open WebActivity with the ad and
 * the business's ad type, then report a click (action 4). Other ads that have a URL and pass the
 * click check get a download overlay over the banner and pause auto-scroll; the rest start
 * downloading at once.
 */
package com.draririo.core;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draririo.activity.WebActivity;
import com.draririo.config.Config;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.util.AdClickChecker;
import com.draririo.widget.MyRelativeLayout;

/**
 * 轮播图被点击后的事件监听
 */
class BannerItemClickListener implements View.OnClickListener {

    /**
     * Callback that built the banner; it supplies the context and the shared BannerBusiness.
     */
    final BannerLoadCallback owner;
    final BannerAdInfo info;
    /**
     * Shared full-width, 60 dp params of the pager and wrapper, passed on to size the overlay.
     */
    final RelativeLayout.LayoutParams params;
    final MyRelativeLayout layout;

    /**
     * 构造函数
     */
    BannerItemClickListener(BannerLoadCallback owner, BannerAdInfo info, RelativeLayout.LayoutParams params, MyRelativeLayout layout) {
        this.owner = owner;
        this.info = info;
        this.params = params;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (info.getType() == 1) {//网页类型
            Intent intent = new Intent(owner.context, WebActivity.class);
            intent.putExtra(Config.KEY_AD_INFO, info);
            intent.putExtra(Config.KEY_AD_TYPE, owner.business.getAdType());
            owner.context.startActivity(intent);
            owner.business.sendAction(this.owner.context, info, 4);//广告点击
        } else {
            if (info.getUrl() != null && AdClickChecker.check(owner.context, info).getResult().isEnabled()) {
                // 显示提示层并暂停轮播
                RelativeLayout childLayout = owner.business.createDownloadOverlay(this.owner.context, owner.business.pager, params, layout, info);
                // removeView first detaches the overlay if it is already a child here, because
                // addView throws IllegalStateException for a view that already has a parent.
                layout.removeView(childLayout);
                layout.addView(childLayout);
                owner.business.pager.stopAutoScroll();
            } else {//下载
                owner.business.startDownload(owner.context, info);
            }
        }
    }
}
