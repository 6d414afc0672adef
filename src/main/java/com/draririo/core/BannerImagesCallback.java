/*
 * Receives ad data that was re-requested after a banner page turn and swaps it into the existing
 * pager. It builds one SmartImageView per item, hands the list to the shared adapter, installs a
 * fresh page listener for the new items and then notifies the adapter. It reuses the pager,
 * adapter and image base URL that BannerLoadCallback stored on BannerBusiness, so it can only work
 * after that first load has run.
 */
package com.draririo.core;

import android.widget.ImageView;

import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.pipeline.LoadCallback;
import com.draririo.util.BitmapUtil;
import com.draririo.util.DirectoryUtils;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播翻页后重新请求的广告数据回调
 */
class BannerImagesCallback implements LoadCallback<BannerAdInfo> {
    /**
     * Task that made the request; owner.owner is the page listener holding the context and
     * business.
     */
    final BannerPageLoadTask owner;

    BannerImagesCallback(BannerPageLoadTask owner) {
        this.owner = owner;
    }

    @Override
    public void onLoaded(BusinessDataContext<BannerAdInfo> context) {
        if (context.getBusinessData() != null && context.getBusinessData().getPage() != null) {
            List<BannerAdInfo> infos = context.getBusinessData().getPage().getItems();
            // An empty or missing result leaves the current images and listener untouched, and no
            // failure is reported.
            if (infos == null || infos.size() == 0) return;

            List<SmartImageView> images = new ArrayList<SmartImageView>();
            int size = infos.size();
            for (int i = 0; i < size; i++) {
                BannerAdInfo info = infos.get(i);
                SmartImageView smartImageView = new SmartImageView(owner.owner.context);
                smartImageView.setAdjustViewBounds(true);
                smartImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                String path = DirectoryUtils.getImageDir(owner.owner.context);
                // Only element 1 of resolvePath's result, the file name, is used; it is appended
                // to the image base URL.
                String imageName = BitmapUtil.resolvePath(path, info.getImageName())[1];
                smartImageView.setImageUrl(owner.owner.business.imageBaseUrl + imageName);
                smartImageView.setOnClickListener(new BannerImageClickListener(this, info));
                images.add(smartImageView);
            }
            owner.owner.business.adapter.setImages(images);
            String group = owner.owner.business.getSetting(owner.owner.context, 2).getGroup();
            // The new listener gets the new list, so onPageSelected indexes the items now shown;
            // its reload timer also starts over from construction.
            owner.owner.business.pager.setOnPageChangeListener(new BannerPageListener(owner.owner.business, owner.owner.context, infos, group));
            // Notify only after setImages so the pager rebuilds its pages from the replaced list.
            owner.owner.business.adapter.notifyDataSetChanged();
        }
    }
}
