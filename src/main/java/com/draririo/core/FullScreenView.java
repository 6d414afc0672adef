package com.draririo.core;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draririo.activity.WebActivity;
import com.draririo.config.Config;
import com.draririo.db.dao.Setting;
import com.draririo.model.bean.AdSwitches;
import com.draririo.model.bean.FullScreenAdInfo;
import com.draririo.pipeline.download.TaskExecutor;
import com.draririo.service.DownloadService;
import com.draririo.util.AdClickChecker;
import com.draririo.util.AppUtil;
import com.draririo.util.BitmapUtil;
import com.draririo.util.SplashTexts;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.SmartImageView;

/**
 * Splash ad view that fills the screen with an ad image, runs a countdown and then dismisses
 * itself. Construction calls initViews, which notifies onSplashPresent, starts the ad request on
 * TaskExecutor and arms the timeout; FullScreenDataCallback then fills adInfo and countdown and
 * starts the image fetch. Helper tasks in this package read and write its package-private flags
 * and counters from Handler posts. Failure and dismissal reports are both held back until about 2
 * seconds after construction. Taps on the image open a page or start a download, either directly
 * or after a confirm dialog.
 */
public class FullScreenView extends RelativeLayout implements View.OnClickListener {

	Setting setting;
	/**
	 * Seconds left to show. It starts at 3 and is replaced by the ad's showSeconds once data
	 * arrives; CountdownTickTask decrements it, and tickCountdown dismisses at 0 or below.
	 */
	int countdown = 3;

	FullScreenAdInfo adInfo;
	SmartImageView imageView;
	TextView countdownView;
	TextView closeView;

	SmartImageTask imageTask;
	/**
	 * Created in loadAd before the request starts, so FullScreenDataCallback can attach it to the
	 * image task.
	 */
	SmartImageTask.OnCompleteHandler imageCompleteHandler;

	private SplashAdListener listener;


	/**
	 * Construction time in ms. onLoadFailed and dismissSplash measure their 2000 ms floor from it.
	 */
	private long startTime;

	AlphaAnimation fadeAnimation;

	/**
	 * Set when the close button is tapped, so the pending DelayedDismissTask does not dismiss a
	 * second time.
	 */
	boolean closedByUser;

	/**
	 * True while a confirm dialog is open. CountdownTickTask skips its decrement while this is
	 * set.
	 */
	boolean dialogShowing;

	/**
	 * Only the four-argument constructor changes this default.
	 */
	private long timeoutMillis = 4000;// 请求广告的超时时间

	/**
	 * Set by FullScreenTimeoutTask; FullScreenDataCallback then ignores any later response.
	 */
	boolean requestTimedOut = false;
	/**
	 * Set when the response has no ads, which stops FullScreenTimeoutTask from reporting a second
	 * failure.
	 */
	boolean loadFailed=false;



	/**
	 * With no listener, none of the splash callbacks fire.
	 */
	public FullScreenView(Context context) {
		super(context);
		initViews();
	}


	public FullScreenView(Context context, SplashAdListener listener,
			int showStyle) {
		super(context);
		this.listener = listener;
		this.showStyle = showStyle;
		initViews();
	}

	public FullScreenView(Context context, SplashAdListener listener,
			int showStyle, long timeoutMillis) {
		super(context);
		this.listener = listener;
		this.showStyle = showStyle;
		this.timeoutMillis = timeoutMillis;
		initViews();
	}


	/**
	 * Builds the full-screen image and the countdown label. Only the image is added here;
	 * AddSkipViewTask adds the label later. loadAd runs last, so the views exist before any
	 * callback touches them.
	 */
	private void initViews() {
		startTime = System.currentTimeMillis();
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		this.setLayoutParams(layoutParams);
		imageView = new SmartImageView(getContext());
		LayoutParams imageLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		imageView.setLayoutParams(imageLayoutParams);

		imageView.setOnClickListener(this);


		// 添加倒计时
		countdownView = new TextView(getContext());
		LayoutParams countdownParam = new LayoutParams(
				BitmapUtil.dpToPx(getContext(), 85.0f),
				BitmapUtil.dpToPx(getContext(), 30.0f));
		countdownParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		countdownView.setLayoutParams(countdownParam);
		countdownView.setBackgroundColor(Color.parseColor("#88000000"));
		countdownView.setGravity(Gravity.CENTER);
		countdownView.setTextColor(Color.parseColor("#F2F2F2"));
		countdownView.setTextSize(18.0F);


		this.addView(imageView);

		// 显示广告
		loadAd();
	}



	int showStyle;


	/**
	 * Posts DelayedDismissTask on a Handler of the calling thread; 5 seconds becomes a 5000 ms
	 * delay.
	 */
	void scheduleDismiss(int seconds) {
		new Handler().postDelayed(new DelayedDismissTask(this, seconds),
				seconds * 1000);
	}

	/**
	 * dialogShowing is raised before the dialog shows, so the countdown pauses. With
	 * setCancelable(false) only the two buttons close the dialog.
	 */
	private void showDownloadDialog(String appName) {
		dialogShowing = true;
		AlertDialog.Builder b = new AlertDialog.Builder(getContext());
		b.setMessage("开始下载" + appName)
				.setCancelable(false)
				.setPositiveButton("取消", new CancelClickListener(this))
				.setNegativeButton("好的", new DownloadConfirmListener(this));
		AlertDialog dialog = b.create();
		dialog.show();
	}

	/**
	 * 异步请求广告
	 */
	private void loadAd() {
		// onSplashPresent fires at once, before any ad data or image exists.
		notifyPresent();



		imageCompleteHandler = new ImageLoadHandler(this);
		Handler handler = new Handler();
		// The request runs on TaskExecutor, and the handler made here on the calling thread is
		// passed along with it.
		TaskExecutor.getInstance().execute(new LoadNextAdTask(this, handler));

		// The timeout timer runs alongside the request, after 4000 ms by default.
		new Handler().postDelayed(new FullScreenTimeoutTask(this), timeoutMillis);
	}




	/**
	 * Same flow as showDownloadDialog, except that confirming goes through ConfirmClickListener.
	 */
	private void showBrowserDialog(String appName) {
		dialogShowing = true;
		AlertDialog.Builder b = new AlertDialog.Builder(getContext());
		b.setMessage("浏览" + appName + "网页")
				.setCancelable(false)
				.setPositiveButton("取消", new CancelClickListener(this))
				.setNegativeButton("好的", new ConfirmClickListener(this));
		AlertDialog dialog = b.create();
		dialog.show();
	}

	/**
	 * Adds the countdown label on the next loop pass and starts ticking; the first decrement
	 * happens one second later.
	 */
	final void startCountdown() {
		new Handler().postDelayed(new AddSkipViewTask(this), 0L);
		tickCountdown();
	}

	/**
	 * Before 2000 ms have passed the listener is not called here; a failure at 500 ms posts
	 * MinTimeLoadFailedTask after 2000 + 20 - 500 = 1520 ms.
	 */
	final void onLoadFailed(String reason) {

		long nowTime = System.currentTimeMillis();
		long timeDifference = nowTime - startTime;


		// The test is strictly greater than 2000, so a call at exactly 2000 ms still defers, by 20
		// ms.
		if (timeDifference > 2000L){
		if (listener != null) {
			listener.onSplashLoadFailed();
		}
		}else{
			long leftTimes = 2000L + 20 - timeDifference;
			new Handler().postDelayed(new MinTimeLoadFailedTask(this),leftTimes);
		}
	}

	/**
	 * Does nothing without a context. Otherwise the close button is built on the next loop pass.
	 */
	final void showCloseButton() {
		if (getContext() != null)
			new Handler().postDelayed(new CloseViewTask(this), 0L);
	}

	/**
	 * 广告展现结束，关闭广告界面
	 * 
	 * @param reason
	 *            结束原因
	 */
	final void dismissSplash(String reason) {

		long nowTime = System.currentTimeMillis();
		long timeDifference = nowTime - startTime;

		// Same 2000 ms floor as onLoadFailed: a close tap at 800 ms posts MinTimeDismissTask after
		// 2000 + 20 - 800 = 1220 ms.
		if (timeDifference > 2000L){
		if (listener != null) {
			listener.onSplashDismiss();
		}
		}else{
			long leftTimes = 2000L + 20 - timeDifference;
			new Handler().postDelayed(new MinTimeDismissTask(this),leftTimes);
		}
	}

	/**
	 * The check comes before any scheduling, so a countdown of 0 from the ad data dismisses at
	 * once (subject to the 2000 ms floor) with no tick.
	 */
	final void tickCountdown() {
		if (countdown <= 0) {
			dismissSplash("到时间自动销毁");
			return;
		}

		new Handler().postDelayed(new CountdownTickTask(this), 1000);

	}

	/**
	 * Only the first character after the prefix is coloured red: with countdown 12, only the '1'
	 * is red.
	 */
	final void updateCountdownText() {
		if (countdownView != null) {
			SpannableStringBuilder spannable = new SpannableStringBuilder(
					SplashTexts.prefix + countdown + SplashTexts.suffix);
			spannable
					.setSpan(new ForegroundColorSpan(Color.RED),
							SplashTexts.prefix.length(),
							SplashTexts.prefix.length() + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			countdownView.setText(spannable);
		}
	}



	/**
	 * Reports action code 4 for the current ad through FullScreenBusiness.
	 */
	final void reportClick(){
		FullScreenBusiness.getInstance().sendAction(this.getContext(),
				adInfo, 4);
	}


	/**
	 * Opens WebActivity with the ad and type 6, the same type code used for the splash setting
	 * lookup.
	 */
	final void openWebPage() {
		Intent intent = new Intent(this.getContext(), WebActivity.class);
		intent.putExtra(Config.KEY_AD_INFO, adInfo);
		intent.putExtra(Config.KEY_AD_TYPE, 6);
		this.getContext().startActivity(intent);
	}


	/**
	 * Hands the ad to DownloadService with type 6. The extra value is 1 here, while PushBusiness
	 * passes 2 for its automatic download.
	 */
	final void startDownload() {
		Intent intent = new Intent(getContext(), DownloadService.class);
		intent.putExtra(Config.KEY_AD_INFO, this.adInfo);
		intent.putExtra(Config.KEY_AD_TYPE, 6);
		intent.putExtra("F76196649F23CEAA8531924DDEC1C6F8",
				1);
		getContext().startService(intent);
	}


	private void notifyPresent() {
		if (this.listener != null) {
			this.listener.onSplashPresent();
		}
	}

	/**
	 * An image tap acts only once adInfo is loaded. On Wi-Fi with the direct switch enabled, click
	 * type 1 opens the page and type 2 starts the download without asking. With the switch off, or
	 * on other networks, the matching confirm dialog is shown. On Wi-Fi without switch data
	 * nothing opens. A click is reported in every case that gets past the null checks.
	 */
	@Override
	public void onClick(View v) {
		if (v == imageView) {
			if (getContext() == null
					|| adInfo == null)
				return;

			if (AppUtil.isWifi(getContext())) {
				AdSwitches adSwitches = AdClickChecker.getSwitches(getContext(),
						adInfo);
				if ((adSwitches != null) && (adSwitches.getDirectSwitch() != null)) {
					if (adSwitches.getDirectSwitch().isEnabled()) {
						if (adInfo.getClickType() == 1) {
							openWebPage();
						} else if (adInfo.getClickType() == 2) {
							startDownload();
						}
					} else {
						if (adInfo.getClickType() == 1) {
							showBrowserDialog(adInfo.getTitle());
						} else if (adInfo.getClickType() == 2) {
							showDownloadDialog(adInfo.getTitle());
						}
					}
				}

			} else {

				if (adInfo.getClickType() == 1) {
					showBrowserDialog(adInfo.getTitle());
				} else if (adInfo.getClickType() == 2) {
					showDownloadDialog(adInfo.getTitle());
				}
			}
			reportClick();

		} else if (v == closeView) {
			// The close flag is set before dismissing, so the pending timed dismissal skips.
			closedByUser = true;
			dismissSplash("点击关闭广告按钮了");
		}
	}


}
