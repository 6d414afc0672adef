/*
 * Builds the banner from the first ad response. It reports success or failure to the optional
 * listener, creates an auto-scrolling pager inside a MyRelativeLayout, fills it with one image per
 * ad item and adds the layout to the caller's container. It stores the pager, adapter, image base
 * URL and current index on the shared BannerBusiness, where the click, page-change and reload
 * classes later read them. The start page moves forward by one on each load, using a
 * shared-preferences value that the page listener also updates.
 */
package com.draririo.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draririo.db.dao.Setting;
import com.draririo.gallery.ImagePagerAdapter;
import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.pipeline.LoadCallback;
import com.draririo.util.BitmapUtil;
import com.draririo.util.DirectoryUtils;
import com.draririo.widget.AutoScrollViewPager;
import com.draririo.widget.MyRelativeLayout;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告加载回调类
 */
class BannerLoadCallback implements LoadCallback<BannerAdInfo> {
    final BannerBusiness business;
    /**
     * May be null; every call on it is guarded.
     */
    final BannerListener listener;
    final ViewGroup container;
    final Context context;

    /**
     * 构造函数
     */
    BannerLoadCallback(BannerBusiness business, BannerListener listener, Context context, ViewGroup container) {
        this.business = business;
        this.listener = listener;
        this.context = context;
        this.container = container;
    }

    @Override
    public void onLoaded(BusinessDataContext<BannerAdInfo> context) {
        // A missing data object or page counts as a failure, the same as an empty item list.
        if (context.getBusinessData() != null && context.getBusinessData().getPage() != null) {
            List<BannerAdInfo> infos = context.getBusinessData().getPage().getItems();
            if (infos == null || infos.size() == 0) {//不存在广告数据
                if (listener != null) {
                    listener.onFailure();
                }
                return;
            }
            if (listener != null) {
                listener.onSuccess();
            }
            // Setting type 2 supplies both the image base URL and the group passed to the page
            // listener.
            Setting setting = business.getSetting(this.context, 2);//获取数据库中保存的设置
            business.imageBaseUrl = setting.getImageBaseUrl();//图片地址前缀

            String group = setting.getGroup();
            business.pager = new AutoScrollViewPager(this.context);//自动滚动

            // One params object, full width and 60 dp high, is shared by the pager and its wrapper
            // and later handed to each item's click listener for the overlay.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (BitmapUtil.dpToPx(this.context, 60.0F)));
            business.pager.setLayoutParams(params);
            MyRelativeLayout layout = new MyRelativeLayout(this.context);
            layout.setAutoScrollViewPager(business.pager);

            layout.setLayoutParams(params);
            layout.addView(business.pager);

            List<SmartImageView> images = new ArrayList<SmartImageView>();
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                BannerAdInfo info = infos.get(i);
                SmartImageView smartImageView = new SmartImageView(this.context);
                smartImageView.setAdjustViewBounds(true);
                smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String path = DirectoryUtils.getImageDir(this.context);//图片缓存路径
                // Index 1 of resolvePath's result is the file name appended to the base URL; the
                // image directory path itself does not appear in the URL.
                String imageName = BitmapUtil.resolvePath(path, info.getImageName())[1];
                smartImageView.setImageUrl(business.imageBaseUrl + imageName);
                // Each listener gets the same params and wrapper layout so any item's overlay
                // lands over the whole banner.
                smartImageView.setOnClickListener(new BannerItemClickListener(this, info, params, layout));
                images.add(smartImageView);
            }
            business.adapter = new ImagePagerAdapter(images);//自定义适配器
            business.pager.setAdapter(business.adapter);
            business.pager.setOnPageChangeListener(new BannerPageListener(business, this.context, infos, group));
            BannerAdInfo bannerAdInfo = infos.get(0);
            // Timing for every page comes from the first item: a duration of 3 gives 3000 ms for
            // both scroll duration and interval, and a null item or duration falls back to 5000
            // ms.
            int duration = (bannerAdInfo != null && bannerAdInfo.getDuration() != null) ? bannerAdInfo.getDuration() * 1000 : 5000;
            business.pager.setScrollDuration(duration);
            business.pager.setCycle(true);
            business.pager.setInterval(duration);

            SharedPreferences sp = this.context.getSharedPreferences("currentPage", 0);
            // With 3 items, a saved 0 becomes 1, 1 becomes 2, and 2 wraps to 0, so each new load
            // starts one page further on.
            business.currentIndex = sp.getInt("bannerCurrentPage", 0);//获取保存的当前广告的索引
            if (business.currentIndex + 1 >= infos.size()) {
                business.currentIndex = 0;
            } else {
                business.currentIndex = business.currentIndex + 1;
            }
            business.pager.setCurrentItem(business.currentIndex);
            // The chosen index is written back at once, so the next load still advances even if no
            // page change happens.
            this.context.getSharedPreferences("currentPage", 0).edit().putInt("bannerCurrentPage", business.currentIndex).commit();
            // The layout joins the container only after the pager, adapter and listener are fully
            // set up.
            container.addView(layout);
        } else {
            // A null data object or page reports failure here.
            if (listener != null) {
                listener.onFailure();
            }
        }
    }
}
