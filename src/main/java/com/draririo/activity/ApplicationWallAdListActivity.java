/*
 * Full-screen app wall list built entirely in code. A vertical root holds a green title bar and a
 * content area. The content area first shows a looping loading animation, then either the ad list
 * or a failure message. onCreate builds the views and runs InitialLoadTask, and later pages come
 * from LoadPageTask when the list comes to rest at its end. Paging is gated by two things: the
 * list's progress footer means more pages may exist, and loadingPage is set before each page
 * request so a second one is not started while it is true.
 */
package com.draririo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririo.config.Config;
import com.draririo.core.AppWallBusiness;
import com.draririo.model.bean.AdInfo;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.util.AssetCache;
import com.draririo.util.BitmapUtil;

import java.util.List;

public class ApplicationWallAdListActivity extends Activity implements
		OnScrollListener {
	/**
	 * Created in showAdList; its item count is the index of the next page passed to loadPage.
	 */
	AppWallAdapter adapter;
	/**
	 * Area below the title bar that receives the loading, list or failure views.
	 */
	RelativeLayout contentLayout;
	/**
	 * Progress row at the end of the list; once it is removed from the list, onScrollStateChanged
	 * stops requesting pages.
	 */
	View footerView;

	ListView listView;

	private LinearLayout rootLayout;
	private ImageButton backButton;
	private TextView titleText;
	private RelativeLayout titleBar;
	/**
	 * View ids used only for RelativeLayout rules within this screen, so that the loading and
	 * failure views can be placed relative to one another.
	 */
	private final int titleBarId = 0x104;
	private final int loadingId = 0x110;
	private final int imageId = 0x108;
	private final int failTitleId = 0x109;
	/**
	 * Prefix from the app wall setting, handed to the adapter for building image URLs.
	 */
	private String imageBaseUrl;
	String placement;

	private Handler handler;
	boolean loadingPage;

	/**
	 * Adds a grey caption 20dp from the top, centred. Below it goes a four-frame animation at 250
	 * ms per frame, one second per loop, and it is not one-shot, so it repeats for as long as its
	 * view is shown.
	 */
	final void showLoading() {

		TextView loading = new TextView(this);
		RelativeLayout.LayoutParams loadingLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		loadingLP.topMargin = BitmapUtil.dpToPx(this, 20);
		loadingLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		loading.setLayoutParams(loadingLP);
		loading.setText("正在加载");
		loading.setTextColor(Color.parseColor("#999999"));
		loading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		loading.setId(loadingId);
		contentLayout.addView(loading);

		ImageView image = new ImageView(this);
		RelativeLayout.LayoutParams imageLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLP.topMargin = BitmapUtil.dpToPx(this, 10);
		imageLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		imageLP.addRule(RelativeLayout.BELOW, loadingId);
		image.setLayoutParams(imageLP);

		AnimationDrawable anim = new AnimationDrawable();

		anim.addFrame(AssetCache.loadDrawable(this, "by_rloding_1.png"), 250);
		anim.addFrame(AssetCache.loadDrawable(this, "by_rloding_2.png"), 250);
		anim.addFrame(AssetCache.loadDrawable(this, "by_rloding_3.png"), 250);
		anim.addFrame(AssetCache.loadDrawable(this, "by_rloding_4.png"), 250);
		anim.setOneShot(false);
		image.setImageDrawable(anim);
		// The frames only advance once start is called.
		anim.start();

		contentLayout.addView(image);
	}

	/**
	 * Runs LoadPageTask for the page starting at index. The caller passes the adapter count, so
	 * with 20 ads loaded the next request asks for index 20.
	 */
	private void loadPage(int index) {
		LoadPageTask task = new LoadPageTask(this, index);
		task.execute(new Void[0]);
	}

	/**
	 * Builds the list once, with a click listener, an adapter and this activity as the scroll
	 * listener. The footer is added before setAdapter, which older ListView versions require for
	 * footers. An empty first result removes the footer at once, so scrolling never asks for a
	 * further page.
	 */
	void showAdList(List<AppWallAdInfo> result) {
		listView = new ListView(this);
		LayoutParams listViewLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		listView.setLayoutParams(listViewLP);
		listView.setOnItemClickListener(new AppWallItemClickListener(this));
		// Uses the same type value 5 that this package puts into app wall intents.
		imageBaseUrl = AppWallBusiness.getInstance()
				.getSetting(this, 5).getImageBaseUrl();
		adapter = new AppWallAdapter(this, imageBaseUrl);


		createFooter();
		listView.addFooterView(footerView);


		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		contentLayout.addView(listView);
		if (result.isEmpty()) {
			listView.removeFooterView(footerView);

		} else {
			adapter.setItems(result);
		}

	}

	/**
	 * Adds a centred block: a mark image on the left, and to its right two grey lines, the failure
	 * title and a network hint under it. The ids let the text views anchor to the image and to
	 * each other.
	 */
	final void showLoadFailed() {
		RelativeLayout failLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams failLayLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		failLayLP.topMargin = BitmapUtil.dpToPx(this, 20);
		failLayout.setLayoutParams(failLayLP);
		failLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		ImageView mark = new ImageView(this);
		mark.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		mark.setImageBitmap(AssetCache.loadBitmap(this, "by_mark.png"));
		mark.setId(imageId);
		failLayout.addView(mark);

		TextView failTitle = new TextView(this);
		RelativeLayout.LayoutParams titleLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleLP.addRule(RelativeLayout.RIGHT_OF, imageId);
		titleLP.leftMargin = BitmapUtil.dpToPx(this, 50);
		failTitle.setLayoutParams(titleLP);
		failTitle.setText("加载失败！");
		failTitle.setTextColor(Color.parseColor("#999999"));
		failTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		failTitle.setId(failTitleId);
		failLayout.addView(failTitle);

		TextView hint = new TextView(this);
		RelativeLayout.LayoutParams hintLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hintLP.addRule(RelativeLayout.BELOW, failTitleId);
		hintLP.addRule(RelativeLayout.RIGHT_OF, imageId);
		hintLP.leftMargin = BitmapUtil.dpToPx(this, 10);
		hint.setLayoutParams(hintLP);
		hint.setText("请检查您的网络配置");
		hint.setTextColor(Color.parseColor("#999999"));
		hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		failLayout.addView(hint);

		contentLayout.addView(failLayout);
	}

	/**
	 * Sends action 3 through AppWallBusiness once per ad, in list order. An empty list sends
	 * nothing, and a null list throws at size().
	 */
	final void reportImpressions(List<AppWallAdInfo> result) {
		int size = result.size();
		for (int i = 0; i < size; i++) {
			AdInfo ad = result.get(i);
			AppWallBusiness.getInstance().sendAction(this, ad, 3);
		}
	}

	/**
	 * The footer is a RelativeLayout holding only a centred spinner.
	 */
	private void createFooter() {
		footerView = new RelativeLayout(this);
		ProgressBar bar = new ProgressBar(this);
		RelativeLayout.LayoutParams pbLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pbLP.addRule(RelativeLayout.CENTER_HORIZONTAL);
		bar.setLayoutParams(pbLP);
		((RelativeLayout) footerView).addView(bar);
	}

	/**
	 * Builds a title bar 53.3dp tall with a centred white title on one line, ellipsized at its
	 * end. A back button 50.3dp wide sits at the left, and its arrow is scaled from an asset to 15
	 * by 20 dp.
	 */
	private void createTitleBar() {
		this.titleBar = new RelativeLayout(this);
		titleBar.setBackgroundColor(Color.rgb(83, 189, 76));
		LayoutParams titleBarLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, BitmapUtil.dpToPx(getApplicationContext(),
						53.3F));
		titleBar.setLayoutParams(titleBarLP);
		titleBar.setId(titleBarId);

		titleText = new TextView(this);
		RelativeLayout.LayoutParams titleTextLP = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		titleTextLP.addRule(RelativeLayout.CENTER_IN_PARENT);
		titleText.setLayoutParams(titleTextLP);
		titleText.setTextSize(22);
		titleText.setSingleLine(true);
		titleText.setEllipsize(TruncateAt.END);

		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
		titleText.setText("应用列表");
		// 标题按钮
		this.backButton = new ImageButton(this);
		RelativeLayout.LayoutParams backLP = new RelativeLayout.LayoutParams(
				BitmapUtil.dpToPx(this, 50.3F),
				LayoutParams.MATCH_PARENT);
		backLP.addRule(RelativeLayout.CENTER_VERTICAL);
		backButton.setLayoutParams(backLP);

		// 标题按钮图片
		int width = BitmapUtil.dpToPx(getApplicationContext(), 15);
		int height = BitmapUtil.dpToPx(getApplicationContext(), 20);
		Bitmap bitmap = BitmapUtil.resizeBitmap(
				AssetCache.loadBitmap(this, "back.png"), width, height);
		backButton.setImageBitmap(bitmap);
		backButton.setBackgroundColor(Color.TRANSPARENT);

		// 标题按钮背景
		StateListDrawable drawable = new StateListDrawable();
		ColorDrawable clickedColor = new ColorDrawable(
				Color.argb(50, 0, 0, 0));
		drawable.addState(new int[] { android.R.attr.state_pressed,
				android.R.attr.state_enabled }, clickedColor);
		backButton.setBackgroundDrawable(drawable);
		backButton.setOnClickListener(new BackClickListener(this));

		titleBar.addView(backButton);
		titleBar.addView(titleText);

		rootLayout.addView(titleBar);
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}


	/**
	 * Reads the placement extra and builds the root, title bar and content area, all in code with
	 * no layout resource. It then starts the first load and sets the root as the content view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		handler = new Handler();
		this.placement = i.getStringExtra(Config.KEY_PLACEMENT);
		this.rootLayout = new LinearLayout(this);
		LinearLayout.LayoutParams rootLP = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		rootLayout.setLayoutParams(rootLP);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		rootLayout.setBackgroundColor(Color.WHITE);

		createTitleBar();

		this.contentLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams footLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		contentLayout.setLayoutParams(footLP);
		rootLayout.addView(contentLayout);

		InitialLoadTask task = new InitialLoadTask(this);
		task.execute(new Void[0]);

		setContentView(rootLayout);
	}

	/**
	 * Only the idle state matters for paging, so this callback does nothing.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// load the next page once the list is scrolled to its end, unless a page is still
			// loading or the footer is gone (no more ads)
			if (!loadingPage && listView.getFooterViewsCount() > 0
					&& listView.getLastVisiblePosition() >= listView.getCount() - 1) {
				// Set before the task starts, so another idle event during the load cannot request
				// the same page twice.
				loadingPage = true;
				loadPage(adapter.getCount());
			}
		}
	}
}
