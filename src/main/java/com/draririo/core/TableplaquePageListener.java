/*
 * Handles page changes on the AdView's Tableplaque pager. On each selection it stores the next
 * page index on the AdView, wrapping to 0 after the last page, remembers the shown ad and reports
 * an impression (action 3) through InterstitialBusiness.
 */
package com.draririo.core;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.util.AdClickChecker;

import java.util.List;

/**
 * 广告图页码添加点击监听
 */
class TableplaquePageListener implements ViewPager.OnPageChangeListener {

    private List<TableplaqueAdInfo> infos;
    TableplaqueAdInfo currentInfo;//当前页的广告
    private LinearLayout indicatorLayout;
    Context context;

    final AdView adView;

    /**
     * 构造函数
     */
    public TableplaquePageListener(AdView adView, List infos, LinearLayout indicatorLayout, Context context) {
        this.adView = adView;
        this.infos = infos;
        this.context = context;
        this.indicatorLayout = indicatorLayout;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // With 4 items, position 3 sets currentPage to 0 and position 1 sets it to 2;
        // AdDismissListener saves this value when the ad is closed.
        if (position + 1 == infos.size()) {
            adView.currentPage = 0;
        } else {
            adView.currentPage = position + 1;
        }
        if (infos != null && infos.size() != 0) {
            currentInfo = infos.get(position);
            // The indicator's click listener is set only when the confirm switch is enabled; once
            // set, it is never removed here, and it reads currentInfo when clicked.
            if (currentInfo.getUrl() != null && AdClickChecker.check(context, currentInfo).getConfirmSwitch().isEnabled()) {
                indicatorLayout.setOnClickListener(new TableplaquePageClickListener(this));
            }
            InterstitialBusiness.getInstance().sendAction(context, currentInfo, 3);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
