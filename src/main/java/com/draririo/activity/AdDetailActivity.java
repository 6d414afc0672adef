/*
 * Shows one ad's detail screen, built entirely in code: a green title bar, the ad's icon, title
 * and text, a download or open button above a hidden progress bar, and a footer that takes the
 * remaining height. onCreate reads the ad, its type and placement from the intent, picks the
 * business singleton and the image URL prefix, builds the views top to bottom, and then starts
 * AppWallLoadTask with the ad's id. showLoading, showLoadFailed and showAppWallAds each append to
 * footerContainer. relatedAds starts with this ad, and showAppWallAds adds the loaded related ads
 * after it.
 */
package com.draririo.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririo.config.Config;
import com.draririo.core.AdBusiness;
import com.draririo.core.AppWallBusiness;
import com.draririo.db.dao.DownloadInfo;
import com.draririo.db.dao.Setting;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.util.AssetCache;
import com.draririo.util.BitmapUtil;
import com.loopj.android.image.SmartImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告详情：图标、标题、简介，下载/安装或打开按钮，下载进度，以及相关应用列表。
 * 由推送通知（广告类型1）、应用墙和本界面的相关应用列表（类型5）打开。
 */
public class AdDetailActivity extends Activity {
	/**
	 * The ad shown here, read from the intent in onCreate; every view builder below dereferences
	 * it, so the intent must carry it.
	 */
	AdInfo adInfo;
	/** 打开本界面的广告类型 */
	int sourceType;
	/**
	 * Placement from the intent, or the app id kept by AdBusiness.init when the intent has none.
	 */
	String placement;
	String channel;
	/**
	 * Singleton for sourceType from AdBusiness.getInstance: 1 push, 2 banner, 5 app wall, 6
	 * splash, and any other value the interstitial one.
	 */
	AdBusiness<AdInfo> adBusiness;
	/**
	 * Prefix joined to image paths; loadImageBaseUrl never returns null, so it is never null.
	 */
	String imageBaseUrl;

	/** 本广告，之后是相关应用：下载本广告时一起交给下载服务 */
	List<AdInfo> relatedAds;
	/**
	 * Null until showAppWallAds runs.
	 */
	AppWallAdapter adapter;

	/**
	 * Exactly one of installButton and openButton is visible, decided once in createButtons.
	 */
	Button installButton;
	Button openButton;
	/**
	 * Created GONE below the two buttons.
	 */
	ProgressBar progressBar;
	/**
	 * Height 0 with weight 1, so it fills what the title bar, ad view and buttons leave; hints and
	 * the related list are added to it.
	 */
	LinearLayout footerContainer;

	Notification notification;
	NotificationManager notificationManager;
	Bitmap iconBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		adInfo = (AdInfo) i.getSerializableExtra(Config.KEY_AD_INFO);
		// Without the extra the type defaults to 5, the app wall.
		sourceType = i.getIntExtra(Config.KEY_AD_TYPE, 5);
		placement = i.getStringExtra(Config.KEY_PLACEMENT);
		channel = i.getStringExtra(Config.KEY_CHANNEL);
		// a push opens this screen without the placement: keep the app id given to init
		// (AppWallLoadTask initialises the app wall with it)
		if (placement == null) {
			placement = AdBusiness.getAppId(this);
		}
		adBusiness = AdBusiness.getInstance(this, sourceType);
		// Must come after the adBusiness assignment, because loadImageBaseUrl reads settings
		// through it.
		imageBaseUrl = loadImageBaseUrl(sourceType);

		relatedAds = new ArrayList<AdInfo>();
		// The shown ad is entry 0; showAppWallAds appends the related ads after it.
		relatedAds.add(adInfo);

		LinearLayout rootLayout = new LinearLayout(this);
		rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setBackgroundColor(Color.WHITE);
		rootLayout.addView(createTitleBar());
		rootLayout.addView(createAdView());
		rootLayout.addView(createButtons());

		footerContainer = new LinearLayout(this);
		footerContainer.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1));
		footerContainer.setOrientation(LinearLayout.VERTICAL);
		rootLayout.addView(footerContainer);
		setContentView(rootLayout);

		// the task is a raw AsyncTask that reads its parameters as Integer[]
		new AppWallLoadTask(this).execute(new Integer[] { Integer
				.valueOf(adInfo.getId()) });
	}

	/**
	 * 图片地址前缀：该广告类型的设置，没有时用应用墙的设置
	 */
	private String loadImageBaseUrl(int type) {
		// Reads the setting of this ad's own type first.
		Setting setting = adBusiness.getSetting(this, type);
		if (setting == null || setting.getImageBaseUrl() == null) {
			// Falls back to the app wall's row when the type's setting has not arrived or has no
			// URL; for type 5 this reads the same row again.
			setting = AppWallBusiness.getInstance().getSetting(this, 5);
		}
		// If both lookups give no URL, the prefix is empty rather than null, so icon URLs are just
		// the ad's image path.
		return setting == null || setting.getImageBaseUrl() == null ? ""
				: setting.getImageBaseUrl();
	}

	/**
	 * Title bar 53.3 dp high, with a 50.3 dp back button on the left and the title centred over
	 * the whole bar.
	 */
	private View createTitleBar() {
		RelativeLayout titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(Color.rgb(83, 189, 76));
		titleBar.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BitmapUtil.dpToPx(this, 53.3F)));

		ImageButton backButton = new ImageButton(this);
		RelativeLayout.LayoutParams backLP = new RelativeLayout.LayoutParams(
				BitmapUtil.dpToPx(this, 50.3F), LayoutParams.MATCH_PARENT);
		backLP.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backLP);
		// back.png from the assets is resized to 15 by 20 dp, so the button does not depend on the
		// image's own size.
		backButton.setImageBitmap(BitmapUtil.resizeBitmap(
				AssetCache.loadBitmap(this, "back.png"),
				BitmapUtil.dpToPx(this, 15), BitmapUtil.dpToPx(this, 20)));
		backButton.setBackgroundColor(Color.TRANSPARENT);
		backButton.setOnClickListener(new BackClickListener(this));
		titleBar.addView(backButton);

		TextView titleText = new TextView(this);
		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleLP);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		titleText.setText("应用详情");
		titleBar.addView(titleText);
		return titleBar;
	}

	/**
	 * 图标和标题一行，下面是广告的简介
	 */
	private View createAdView() {
		int padding = BitmapUtil.dpToPx(this, 10);
		LinearLayout adLayout = new LinearLayout(this);
		adLayout.setOrientation(LinearLayout.VERTICAL);
		adLayout.setPadding(padding, padding, padding, padding);

		LinearLayout head = new LinearLayout(this);
		head.setGravity(Gravity.CENTER_VERTICAL);
		int size = BitmapUtil.dpToPx(this, 60);
		SmartImageView icon = new SmartImageView(this);
		icon.setLayoutParams(new LinearLayout.LayoutParams(size, size));
		icon.setScaleType(ScaleType.FIT_CENTER);
		// The URL is the prefix plus the ad's image path; SmartImageView loads it asynchronously.
		icon.setImageUrl(imageBaseUrl + adInfo.getImagePath());
		head.addView(icon);

		TextView title = new TextView(this);
		// Width 0 with weight 1 gives the title the row's width left after the 60 dp icon and its
		// margin, so a long title is cut with an ellipsis.
		LinearLayout.LayoutParams titleLP = new LinearLayout.LayoutParams(0,
				LayoutParams.WRAP_CONTENT, 1);
		titleLP.leftMargin = padding;
		title.setLayoutParams(titleLP);
		title.setTextColor(Color.parseColor("#333333"));
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		title.setSingleLine(true);
		title.setEllipsize(TruncateAt.END);
		title.setText(adInfo.getTitle());
		head.addView(title);
		adLayout.addView(head);

		TextView text = new TextView(this);
		text.setPadding(0, padding, 0, 0);
		text.setTextColor(Color.parseColor("#666666"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		text.setText(adInfo.getText());
		adLayout.addView(text);
		return adLayout;
	}

	/**
	 * 下载按钮，已安装时换成打开按钮；下载时两者都隐藏，显示进度条
	 */
	private View createButtons() {
		int padding = BitmapUtil.dpToPx(this, 10);
		LinearLayout buttons = new LinearLayout(this);
		buttons.setOrientation(LinearLayout.VERTICAL);
		buttons.setPadding(padding, 0, padding, padding);

		// Falls back to the files directory when getCacheDir returns null.
		File dir = getCacheDir() != null ? getCacheDir() : getFilesDir();
		// The APK is named after the package, or "ad" plus the id when the package is unknown; for
		// example, id 42 gives ad42.apk.
		File apkFile = new File(dir, (adInfo.getPackageName() != null ? adInfo
				.getPackageName() : "ad" + adInfo.getId()) + ".apk");
		installButton = new Button(this);
		installButton.setText("下载");
		installButton.setOnClickListener(new DownloadClickListener(this,
				adInfo.getUrl(), apkFile));
		buttons.addView(installButton);

		openButton = new Button(this);
		openButton.setText("打开");
		openButton.setOnClickListener(new LaunchAppClickListener(this));
		buttons.addView(openButton);

		// Installed means the package has a launch intent; a null package counts as not installed.
		boolean installed = adInfo.getPackageName() != null
				&& getPackageManager().getLaunchIntentForPackage(
						adInfo.getPackageName()) != null;
		installButton.setVisibility(installed ? View.GONE : View.VISIBLE);
		openButton.setVisibility(installed ? View.VISIBLE : View.GONE);

		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleHorizontal);
		progressBar.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		progressBar.setVisibility(View.GONE);
		buttons.addView(progressBar);
		return buttons;
	}

	/**
	 * Appends rather than replaces; earlier footer views stay unless the caller removes them.
	 */
	final void showLoading() {
		TextView loading = createHint("正在加载");
		footerContainer.addView(loading);
	}

	final void showLoadFailed() {
		TextView failed = createHint("加载失败！");
		footerContainer.addView(failed);
	}

	/**
	 * Grey centred hint 20 dp below the view above it; it is also used as the related list's
	 * footer.
	 */
	private TextView createHint(String text) {
		TextView hint = new TextView(this);
		hint.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		hint.setGravity(Gravity.CENTER_HORIZONTAL);
		hint.setPadding(0, BitmapUtil.dpToPx(this, 20), 0, 0);
		hint.setTextColor(Color.parseColor("#999999"));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		hint.setText(text);
		return hint;
	}

	/**
	 * 相关应用列表；最后一项“更多应用”打开整个应用墙
	 */
	final void showAppWallAds(List<AppWallAdInfo> result) {
		// relatedAds now holds this ad followed by the result, in order.
		relatedAds.addAll(result);

		TextView header = new TextView(this);
		int padding = BitmapUtil.dpToPx(this, 10);
		header.setPadding(padding, padding, padding, padding);
		header.setBackgroundColor(Color.parseColor("#EEEEEE"));
		header.setTextColor(Color.parseColor("#333333"));
		header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		header.setText("相关推荐");
		footerContainer.addView(header);

		// The list prefers the app wall's own image prefix, falling back to this screen's prefix
		// when that setting or its URL is missing.
		Setting wallSetting = AppWallBusiness.getInstance().getSetting(this, 5);
		adapter = new AppWallAdapter(this, wallSetting != null
				&& wallSetting.getImageBaseUrl() != null ? wallSetting
				.getImageBaseUrl() : imageBaseUrl);
		adapter.setItems(result);

		ListView listView = new ListView(this);
		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		TextView more = createHint("更多应用");
		// A view placed inside a ListView needs AbsListView.LayoutParams; LinearLayout ones would
		// fail when the list lays it out.
		more.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		more.setPadding(0, padding, 0, padding);
		// The footer is added before setAdapter, because older Android versions reject
		// addFooterView after an adapter is set.
		listView.addFooterView(more);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdItemClickListener(this));
		footerContainer.addView(listView);
	}

	/**
	 * Copies the ad's id and package into a new record; AdBusiness.saveDownload sets its start
	 * time when it is saved.
	 */
	final DownloadInfo buildDownloadInfo(int type, AdInfo ad, int source,
			long endTime) {
		return new DownloadInfo(type, ad.getId(), ad.getPackageName(), source,
				endTime);
	}
}
