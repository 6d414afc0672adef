/*
 * Drives banner ads (type 2). loadBanner records the container and asks the inherited requestAd to
 * fetch ads, passing a BannerLoadCallback that gets this object, the listener, the context and the
 * container. createDownloadOverlay builds the download bar for one banner ad, and startDownload
 * sends an ad to DownloadService. The package-private fields at the bottom hold banner state
 * visible to other classes in this package: pager, adapter, image base URL, container, current
 * index and a 30000 ms default interval.
 */
package com.draririo.core;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.draririo.config.Config;
import com.draririo.gallery.ImagePagerAdapter;
import com.draririo.model.bean.BannerAdInfo;
import com.draririo.service.DownloadService;
import com.draririo.util.BitmapUtil;
import com.draririo.util.DrawableUtils;
import com.draririo.widget.AutoScrollViewPager;

/**
 * 轮播控件的操作
 */
public class BannerBusiness extends AdBusiness<BannerAdInfo> {

    private static BannerBusiness instance;
    private BannerBusiness(){}


    /**
     * Created on the first call and reused afterwards.
     */
    public static BannerBusiness getInstance() {
        if (instance == null) {
            instance = new BannerBusiness();
        }

        return instance;
    }

    /**
     * Same service request as the interstitial one, except the ad type extra comes from getAdType,
     * which is 2.
     */
    void startDownload(Context context,BannerAdInfo ad) {
        Intent service = new Intent(context, DownloadService.class);
        service.putExtra(Config.KEY_AD_INFO, ad);
        service.putExtra(Config.KEY_AD_TYPE, getAdType());
        service.putExtra("F76196649F23CEAA8531924DDEC1C6F8", 1);
        context.startService(service);
    }

    /**
     * 加载轮播控件
     */
    public void loadBanner(final Context context, Handler handler, ViewGroup viewGroup, final BannerListener listener) {

        // The container is kept on the singleton, so a later loadBanner call replaces it.
        this.container = viewGroup;

        // The callback is handed the listener, the context and the container along with this
        // object.
        requestAd(getAdType(), handler, new BannerLoadCallback(this, listener , context, viewGroup));

    }

    /**
     * Same layout as the interstitial overlay: a translucent bar with a centered 100x40dp button.
     * The selector background and the 18sp text size replace the earlier yellow background and
     * 12sp size.
     */
    RelativeLayout createDownloadOverlay(final Context context,
                                                 final AutoScrollViewPager pager,
                                                 RelativeLayout.LayoutParams parentLayoutParams,
                                                 final RelativeLayout topLayout,
                                                 final BannerAdInfo ad) {

        final RelativeLayout bar = new RelativeLayout(context);
        bar.setLayoutParams(parentLayoutParams);
        bar.setBackgroundColor(Color.parseColor("#aaaaaaaa"));

        Button downloadNowBtn = new Button(context);
        downloadNowBtn.setText("立即下载");
        RelativeLayout.LayoutParams layoutParams
                = new RelativeLayout.LayoutParams(BitmapUtil.dpToPx(context,
                100.0F), BitmapUtil.dpToPx(context, 40.0F));
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        downloadNowBtn.setLayoutParams(layoutParams);
        downloadNowBtn.setBackgroundColor(Color.YELLOW);
        downloadNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

        Drawable normal = DrawableUtils.createRoundRect(Color.parseColor("#224d1f"), 15, false);
        Drawable pressed = DrawableUtils.createRoundRect(Color.parseColor("#53bd4c"), 15, false);
        downloadNowBtn.setBackgroundDrawable(DrawableUtils.createSelector(normal, pressed));

        downloadNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        int textColorPressed = Color.WHITE;
        int textColorFocused = Color.GRAY;
        ColorStateList csl = DrawableUtils.createColorStateList(textColorPressed, textColorFocused);
        downloadNowBtn.setTextColor(csl);

        // Button clicks go to BannerOpenListener and clicks elsewhere on the bar go to
        // BannerInterstitialListener; both receive the bar and the ad.
        downloadNowBtn.setOnClickListener(new BannerOpenListener(this, pager, topLayout, bar,context , ad));
        bar.addView(downloadNowBtn);
        bar.setOnClickListener(new BannerInterstitialListener( this, pager, topLayout, bar,context, ad));

        return bar;

    }
    @Override
    public int getAdType() {
        return 2;
    }

    AutoScrollViewPager pager;
    ImagePagerAdapter adapter;
    String imageBaseUrl;
    ViewGroup container;
    int currentIndex;
    /**
     * Default interval in milliseconds, 30000 ms.
     */
    Long intervalMillis = 30000l;

}
