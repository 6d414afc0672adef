/*
 * Handles a click on a Tableplaque download overlay. It restarts auto-scroll, removes the overlay
 * from its parent layout, then starts the ad's download through the owning AdView.
 */
package com.draririo.core;

import android.view.View;
import android.widget.RelativeLayout;

import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.widget.AutoScrollViewPager;

/**
 * 提示层点击监听：恢复轮播，移除提示层并开始下载
 */
class TableplaqueOpenListener implements View.OnClickListener {

    final AdView owner;
    final AutoScrollViewPager pager;
    final RelativeLayout parentLayout;
    final RelativeLayout childLayout;
    final TableplaqueAdInfo info;

    /**
     * 构造函数
     */
    TableplaqueOpenListener(AdView owner, AutoScrollViewPager pager, RelativeLayout parentLayout, RelativeLayout childLayout, TableplaqueAdInfo info) {
        this.owner = owner;
        this.pager = pager;
        this.parentLayout = parentLayout;
        this.childLayout = childLayout;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        pager.startAutoScroll();
        parentLayout.removeView(childLayout);
        // Unlike the interstitial variant, this listener reports no click action itself.
        owner.startDownload(owner.context, info);
    }
}
