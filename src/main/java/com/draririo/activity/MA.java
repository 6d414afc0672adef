/*
 * Interstitial screen. onCreate reads a TableplaqueAdInfo from the intent and, when no host
 * activity has been set through setActivity, shows the ad itself. showAd fills the screen with one
 * fading-in image from the interstitial image base URL, sends taps to InterstitialClickListener
 * and schedules DismissAdRunnable after the ad's show time. startDownloadService hands an ad to
 * DownloadService with ad type 3.
 */
package com.draririo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import com.draririo.config.Config;
import com.draririo.core.InterstitialBusiness;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.service.DownloadService;
import com.draririo.util.AnimationFactory;
import com.loopj.android.image.SmartImageView;

import java.util.Random;

public class MA extends Activity {
	Intent intent;
	private Activity activity;
	TableplaqueAdInfo adInfo;

	private void showAd(Context context) {
		String baseUrl = InterstitialBusiness.getInstance()
				.getSetting(context, 3)
				.getImageBaseUrl();
		SmartImageView smartImage = new SmartImageView(context);
		ViewGroup.LayoutParams iLP = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		smartImage.setLayoutParams(iLP);
		smartImage.setAdjustViewBounds(true);
		smartImage.setScaleType(ScaleType.FIT_XY);
		String imagePath = adInfo.getImageUrls();
		// several images are separated by commas; show one of them at random
		if (imagePath.contains(",")) {
			String[] array = imagePath.split(",");
			int length = array.length;
			// With "a.png,b.png,c.png", nextInt(3) returns 0 to 2 and picks one entry; a path
			// without commas is used whole.
			int index = new Random().nextInt(length);
			imagePath = array[index];
		}
		smartImage.setImageUrl(baseUrl + imagePath);
		smartImage.setOnClickListener(new InterstitialClickListener(this));
		smartImage.startAnimation(AnimationFactory.createFadeIn());
		((Activity) context).setContentView(smartImage);

		// showSeconds is in seconds, so 8 gives 8000 ms; null falls back to 15 seconds.
		int closeTime = adInfo.getShowSeconds() != null ? adInfo
				.getShowSeconds() * 1000 : 15000;

		new Handler().postDelayed(new DismissAdRunnable(this, context,
				smartImage), closeTime);
	}

	final void startDownloadService(Context context, TableplaqueAdInfo ad) {
		Intent startIntent = new Intent(context, DownloadService.class);
		startIntent.putExtra(Config.KEY_AD_INFO, ad);
		startIntent.putExtra(Config.KEY_AD_TYPE, 3);
		startIntent.putExtra("F76196649F23CEAA8531924DDEC1C6F8", 1);
		context.startService(startIntent);
	}

	/**
	 * Only stores the host activity and logs its class. A non-null value makes onCreate skip
	 * showing the ad.
	 */
	public void setActivity(Activity activity) {
		this.activity = activity;
		System.out.println("setActivity context = " + activity.getClass());
		System.out.println("setActivity........................................");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		intent = getIntent();
		adInfo = (TableplaqueAdInfo) intent.getSerializableExtra(Config.KEY_AD_INFO);
		if (null == activity) {
			System.out.println("oncreate........................................");
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			showAd(this);
		}
	}
}
