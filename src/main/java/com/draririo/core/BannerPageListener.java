/*
 * Handles page changes on the banner pager. On each selection it reports an impression (action 3)
 * for the shown ad and saves the position as the next start index. Once the business's interval
 * has passed since this listener was created, it submits a BannerPageLoadTask to fetch fresh ads.
 */
package com.draririo.core;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;

import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.pipeline.download.TaskExecutor;
import com.draririo.util.TimeUtils;

import java.util.List;

/**
 * 轮播图翻页监听
 */
class BannerPageListener implements ViewPager.OnPageChangeListener {

    List<BannerAdInfo> infos;
    Context context;
    private AdInfo currentInfo;//当前页的广告
    /**
     * Set at construction and never updated here, so the interval is measured from when this
     * listener was made.
     */
    long lastLoadTime;
    final BannerBusiness business;

    /**
     * 构造函数
     */
    public BannerPageListener(BannerBusiness owner, Context context, List infos, String group) {
        this.business = owner;
        this.infos = infos;
        this.context = context;
        lastLoadTime = TimeUtils.now();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (infos != null && infos.size() != 0) {
            currentInfo = infos.get(position);
            business.sendAction(context, currentInfo, 3);
        }
        context.getSharedPreferences("currentPage", 0).edit().putInt("bannerCurrentPage", position).commit();

        long currentTime = TimeUtils.now();
        if (currentTime - lastLoadTime >= business.intervalMillis) {//需要加载数据
            // The interval doubles on each reload, for example 60000 ms becomes 120000 ms, and it
            // is stored on the shared business, so reloads grow rarer.
            business.intervalMillis = business.intervalMillis + business.intervalMillis;
            // Handler() binds to the looper of the calling thread, which is the UI thread for
            // ViewPager callbacks, before the task moves to the executor.
            Handler handler = new Handler();
            TaskExecutor.getInstance().submit(new BannerPageLoadTask(this, handler));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
