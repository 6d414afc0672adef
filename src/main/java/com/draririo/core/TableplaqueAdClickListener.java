/*
 * Handles a click on an ad image in the AdView's Tableplaque pager. Type 1 ads open WebActivity
 * with ad type 3 and report a click (action 4) through InterstitialBusiness. Other ads that have a
 * URL and pass the click check get a download overlay from the AdView and pause the pager; the
 * rest start downloading straight away.
 */
package com.draririo.core;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.draririo.activity.WebActivity;
import com.draririo.config.Config;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.util.AdClickChecker;
import com.draririo.widget.AutoScrollViewPager;
import com.draririo.widget.MyRelativeLayout;

/**
 * 广告点击事件监听
 */
class TableplaqueAdClickListener implements View.OnClickListener {

    final TableplaqueAdInfo info;
    final AutoScrollViewPager pager;
    final RelativeLayout.LayoutParams params;
    final MyRelativeLayout layout;

    /**
     * Supplies the context and the overlay and download helpers.
     */
    final AdView adView;

    /**
     * 构造函数
     */
    TableplaqueAdClickListener(AdView adView, TableplaqueAdInfo info, AutoScrollViewPager pager, RelativeLayout.LayoutParams params, MyRelativeLayout layout) {
        this.adView = adView;
        this.info = info;
        this.pager = pager;
        this.params = params;
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (info.getType() == 1) {//网页类型
            Intent intent = new Intent(adView.context, WebActivity.class);
            intent.putExtra(Config.KEY_AD_INFO, info);
            // The ad type is fixed at 3 here rather than read from a business object as in the
            // banner listeners.
            intent.putExtra(Config.KEY_AD_TYPE, 3);
            adView.context.startActivity(intent);
            InterstitialBusiness.getInstance().sendAction(adView.context, info, 4);//广告点击
        } else {
            if (info.getUrl() != null && AdClickChecker.check(adView.context, info).getResult().isEnabled()) {
                // 显示提示层并暂停轮播
                RelativeLayout childLayout = adView.createDownloadOverlay(adView.context, pager, params, layout, info);
                // Remove first so addView never receives a view already parented here, which
                // Android rejects with IllegalStateException.
                layout.removeView(childLayout);
                layout.addView(childLayout);
                pager.stopAutoScroll();
            } else {//下载
                adView.startDownload(adView.context, info);
            }
        }
    }
}
