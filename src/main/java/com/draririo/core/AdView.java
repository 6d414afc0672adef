/*
 * Builds an interstitial ad view: a centered box sized from the screen holds an auto-scrolling
 * pager with one remote image per ad, plus a close button at the box's top-right corner. The
 * constructor measures the screen first because initViews sizes everything from screenWidth and
 * screenHeight. Image clicks go to TableplaqueAdClickListener, which receives the pager, its
 * layout params and the box. createDownloadOverlay builds a download bar whose clicks go to
 * Tableplaque listeners that receive this view, and startDownload hands an ad to DownloadService.
 */
package com.draririo.core;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draririo.config.Config;
import com.draririo.gallery.ImagePagerAdapter;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.service.DownloadService;
import com.draririo.util.AssetCache;
import com.draririo.util.BitmapUtil;
import com.draririo.util.DrawableUtils;
import com.draririo.widget.AutoScrollViewPager;
import com.draririo.widget.MyRelativeLayout;
import com.loopj.android.image.SmartImageView;

import java.util.ArrayList;
import java.util.List;

public class AdView extends RelativeLayout {

    /**
     * 屏幕宽度
     */
    private int screenWidth = 0;
    /**
     * 屏幕高度
     */
    private int screenHeight = 0;
    /**
     * Ads to show, one pager page each; initViews reads element 0 for the scroll interval, so the
     * list must not be empty.
     */
    List<TableplaqueAdInfo> ads;

    AdDialog listener;

    /**
     * Page index the pager starts on, read from shared preferences in initViews.
     */
    int currentPage;

    /**
     * Set by createDownloadOverlay and initViews to the context each was given.
     */
    Context context;

    /**
     * Both fields and measureScreen must be set up before initViews, which reads ads and the
     * screen size.
     */
    public AdView(Context context,List<TableplaqueAdInfo> ads,AdDialog listener) {
        super(context);
        this.ads = ads;
        this.listener = listener;
        //测量屏幕大小
        measureScreen(context);
        initViews(context);
    }



    /**
     * Builds a translucent bar, sized by parentLayoutParams, with a centered 100x40dp button.
     * Button clicks go to TableplaqueOpenListener and clicks elsewhere on the bar go to
     * TableplaqueInterstitialListener; both get this view, the pager, topLayout, the bar itself
     * and the ad.
     */
    final RelativeLayout createDownloadOverlay(final Context context,
                                               final AutoScrollViewPager pager,
                                               RelativeLayout.LayoutParams parentLayoutParams,
                                               final RelativeLayout topLayout,
                                               final TableplaqueAdInfo ad) {
        this.context = context;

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
        // Replaced a few lines later by the rounded selector drawable.
        downloadNowBtn.setBackgroundColor(Color.YELLOW);
        // Overridden by the 18sp size set below, since the last call wins.
        downloadNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);

        Drawable normal = DrawableUtils.createRoundRect(Color.parseColor("#224d1f"),15,false);
        Drawable pressed = DrawableUtils.createRoundRect(Color.parseColor("#53bd4c"),15,false);
        // Dark green rounded rectangle normally, lighter green while pressed, corner radius 15.
        downloadNowBtn.setBackgroundDrawable(DrawableUtils.createSelector(normal, pressed));

        downloadNowBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);

        int textColorPressed = Color.WHITE;
        int textColorFocused = Color.GRAY;
        ColorStateList csl = DrawableUtils.createColorStateList(textColorPressed, textColorFocused);
        downloadNowBtn.setTextColor(csl);

        downloadNowBtn.setOnClickListener(new TableplaqueOpenListener(this,pager,topLayout,bar,ad));
        bar.addView(downloadNowBtn);
        bar.setOnClickListener(new TableplaqueInterstitialListener(this,pager,topLayout,bar,ad));
        return bar;
    }

    /**
     * The box is x pixels wide, 85% of the shorter screen side, and y = x*5/7 high. For a
     * 1080x1920 screen, x = 918 and y = 4590/7 = 655 after integer division.
     */
    private void initViews(Context context) {

        this.context = context;
        //设置对话框宽度为屏幕较短边的85%
        int x = (int) (0.85 * (screenWidth < screenHeight ? screenWidth : screenHeight));
        //设置对话框高度为对话框宽度的5/7
        int y = x * 5 / 7;

        final LinearLayout topLayout = new LinearLayout(context);
        // Transparent full-size layer; it is later passed to the page-change listener.
        topLayout.setId(0x8765406);
        topLayout.setBackgroundColor(Color.TRANSPARENT);
        addView(topLayout,new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        //对话框整个界面的显示的基础区域的宽和高，高度是宽度的5/7
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(x,y);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        //创建基础区域
        final MyRelativeLayout mainLayout = new MyRelativeLayout(context);
        // This id is the anchor the close button's RIGHT_OF and ABOVE rules refer to.
        mainLayout.setId(0x8765407);
        //设置背景色透明
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        // The box is centered in this view at x by y pixels.
        addView(mainLayout, params);

        //创建一个自动切换的ViewPager
        final AutoScrollViewPager pager = new AutoScrollViewPager(context);
        RelativeLayout.LayoutParams viewpagerParams = new RelativeLayout.LayoutParams(x,y);
        viewpagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        pager.setLayoutParams(viewpagerParams);
        // mainLayout gets the pager before the pager is configured or added as its child.
        mainLayout.setAutoScrollViewPager(pager);
        //向ViewPager填充数据
        List<SmartImageView> views = new ArrayList<SmartImageView>();
        // Every image URL is this base, taken from the type-3 setting, followed by the ad's image
        // path.
        final String basePath = InterstitialBusiness.getInstance().getSetting(context,3).getImageBaseUrl();

        ImageView closeBtn = new ImageView(context);
        // The close icon comes from bundled assets and is scaled to a 25dp square.
        Bitmap  bitmapClose = BitmapUtil.toBitmap(AssetCache.load(context,"dm_cover_close.png"));
        int closeSize = BitmapUtil.dpToPx(context,25.0F);
        closeBtn.setImageBitmap(BitmapUtil.resizeBitmap(bitmapClose,closeSize,closeSize));
        // The close button starts invisible; each image's AdImageCompleteListener is given it.
        closeBtn.setVisibility(View.INVISIBLE);

        for (TableplaqueAdInfo ad : ads){
            String path = basePath + ad.getImagePath();
            SmartImageView iv = new SmartImageView(context);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setImageUrl(path, new AdImageCompleteListener(this,closeBtn));
            // Each image's click listener gets its own ad plus the pager, the pager's layout
            // params and mainLayout.
            iv.setOnClickListener(new TableplaqueAdClickListener(this,ad,pager,viewpagerParams,mainLayout));
            views.add(iv);
        }
        ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(views);
        pager.setAdapter(imagePagerAdapter);
        pager.setOnPageChangeListener(new TableplaquePageListener(this,ads,topLayout,context));
        //滑动到上次查看
        SharedPreferences sp = context.getSharedPreferences("currentPage", 0);
        // Defaults to 1 when nothing is stored, and a stored 0 is also turned into 1, so page 0 is
        // never the start page here.
        currentPage = sp.getInt("currentPage", 1);
        if (currentPage == 0)
            currentPage = 1;
        pager.setCurrentItem(currentPage, true);
        //设置自动切换屏幕时间，默认5000ms
        TableplaqueAdInfo ad = ads.get(0);
        // The interval comes from the first ad only, in seconds: an interval of 3 gives 3000 ms.
        // With a null first ad or no interval, 5000 ms stays.
        int intervalMillis = 5000;
        if (ad != null && ad.getInterval() != null){
            intervalMillis = ad.getInterval() * 1000;
        }
        pager.startAutoScroll(intervalMillis);
        pager.setInterval(intervalMillis);
        pager.setId(0x8765400);
        mainLayout.addView(pager);

        //创建关闭按钮
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // RIGHT_OF and ABOVE mainLayout place the button just outside the box's top-right corner.
        // The negative 20dp left and bottom margins pull it back so it overlaps that corner.
        params2.addRule(RelativeLayout.RIGHT_OF, 0x8765407);
        params2.addRule(RelativeLayout.ABOVE, 0x8765407);
        params2.leftMargin = -BitmapUtil.dpToPx(context, 20.0F);
        params2.bottomMargin = -BitmapUtil.dpToPx(context, 20.0F);

        closeBtn.setLayoutParams(params2);
        // Close clicks go to AdDismissListener with this view.
        closeBtn.setOnClickListener(new AdDismissListener(this));

        addView(closeBtn);
    }

    /**
     * 开启下载服务
     * @param context
     * @param tableplaqueAdInfo
     */
    final void startDownload(Context context,TableplaqueAdInfo tableplaqueAdInfo) {
        // Starts DownloadService with the ad under Config.KEY_AD_INFO, ad type 3 under
        // Config.KEY_AD_TYPE and a fixed extra of 1.
        Intent service = new Intent(context, DownloadService.class);
        service.putExtra(Config.KEY_AD_INFO, tableplaqueAdInfo);
        service.putExtra(Config.KEY_AD_TYPE, 3);
        service.putExtra("F76196649F23CEAA8531924DDEC1C6F8",1);
        context.startService(service);
    }

    /**
     * Reads the display's pixel size. When the width is 320 px or less, both sides are multiplied
     * by density and rounded up: 320x480 at density 1.5 becomes 480x720.
     */
    private void measureScreen(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        //adjust for 320*480
        screenWidth = dm.widthPixels;
        // 屏幕高度
        screenHeight = dm.heightPixels;
        if (screenWidth <= 320) {
            screenWidth = (int) Math.ceil(screenWidth * density);
            screenHeight = (int) Math.ceil(screenHeight * density);
        }
    }
}
