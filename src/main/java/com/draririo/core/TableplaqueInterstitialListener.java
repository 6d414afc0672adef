/*
 * Handles a click on the overlay over a Tableplaque ad. It restarts the pager's auto-scroll,
 * removes the overlay from its parent layout and reports a click (action 4) through the
 * InterstitialBusiness singleton, using the owning AdView's context.
 */
package com.draririo.core;

import android.view.View;
import android.widget.RelativeLayout;

import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.widget.AutoScrollViewPager;

/**
 * 提示层点击监听：恢复轮播，移除提示层并上报点击
 */
class TableplaqueInterstitialListener implements View.OnClickListener {

    final AdView owner;
    final AutoScrollViewPager pager;
    final RelativeLayout parentLayout;
    final RelativeLayout childLayout;
    final TableplaqueAdInfo info;

    /**
     * 构造函数
     */
    TableplaqueInterstitialListener(AdView owner, AutoScrollViewPager pager, RelativeLayout parentLayout, RelativeLayout childLayout, TableplaqueAdInfo info) {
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
        // No download starts here; only the click is reported.
        InterstitialBusiness.getInstance().sendAction(owner.context, info, 4);
    }
}
