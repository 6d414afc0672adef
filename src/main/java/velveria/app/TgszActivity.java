/*
 * Adds ads on top of whatever layout a subclass sets. Each setContentView overload first sets the
 * content as usual, then calls showAd. showAd runs initInterstitial and then initBanner, each
 * gated by its "Y" flag. The banner, interstitial and push requests in initBanner all depend on
 * the current time having reached date1. All settings are fixed string fields read at call time.
 */
package velveria.app;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.draririo.core.BannerManager;
import com.draririo.core.InterstitialManager;
import com.draririo.core.PushManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TgszActivity extends Activity{
	String sWidth = "10000";
	String sHeight = "10000";
	String ADSPACE_ID = "YOUR_ADSPACE_ID";
	String date1 = "2014-08-06 00:00:00";
	
	String weizhi1 = "bottom";
	String weizhi2 = "left";
	String isBanner = "Y";
	String isInterstitial = "Y";
	String isPush = "Y";

	/**
	 * Calling showAd after super means the banner added by addContentView sits over the layout
	 * just set.
	 */
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		showAd(); 
	}

	public void setContentView(View view) {
		super.setContentView(view);
		showAd(); 
	}

	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		showAd();
	}
	
	private void showAd() {
		if (isInterstitial.equals("Y")) {
			initInterstitial();
		}
			if (isBanner.equals("Y")) {
				initBanner();
				}
	}
	
	private void initBanner() {
		// A non-numeric size throws NumberFormatException, which the ParseException catch below
		// does not handle.
		int iHeight = Integer.parseInt(sHeight);
		int iWidth = Integer.parseInt(sWidth);
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Formatting now and parsing it back drops milliseconds, so the comparison with date1 is
		// to the second.
		String date2 = sdf.format(new Date(System.currentTimeMillis()));
		try {
			Date d1 = sdf.parse(date1);
			Date d2 = sdf.parse(date2);
			long diffLong = d1.getTime() - d2.getTime();
			// ads are shown only once the start date has been reached
			if (diffLong > 0) {
				
			} else {
				// Negative sizes become 0 and sizes over 1000 become WRAP_CONTENT; the default
				// "10000" therefore gives WRAP_CONTENT both ways.
				int tmpHeight = iHeight;
				int tmpWidth = iWidth;
				if (iHeight < 0) {
					tmpHeight = 0;
				} else if (iHeight > 1000) {
					tmpHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				if (iWidth < 0) {
					tmpWidth = 0;
				} else if (iWidth > 1000) {
					tmpWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						tmpWidth, tmpHeight);
				params.topMargin = 0;	
				// These defaults hold when weizhi1 or weizhi2 match none of the strings tested
				// below.
				int iWeizhi1 = Gravity.TOP;
				int iWeizhi2 = Gravity.CENTER_HORIZONTAL;
				
				if (weizhi1.equals("top")) {
					iWeizhi1 = Gravity.TOP;
				}
				else if (weizhi1.equals("bottom")) {
					iWeizhi1 = Gravity.BOTTOM;
				}
				if (weizhi2.equals("center")) {
					iWeizhi2 = Gravity.CENTER_HORIZONTAL;
				}
				else if (weizhi2.equals("left")) {
					iWeizhi2 = Gravity.LEFT;
				}
				else if (weizhi2.equals("right")) {
					iWeizhi2 = Gravity.RIGHT;
				}
				// With "bottom" and "left" this gives BOTTOM | LEFT.
				params.gravity = iWeizhi1 | iWeizhi2;
				
				 BannerManager.init(this, ADSPACE_ID);
				 LinearLayout banner=new LinearLayout(this);
				 BannerManager.loadBannerAD(this,banner);
				 this.addContentView(banner, params);
				
				// Interstitial and push requests are made only here, so they also need isBanner to
				// be "Y" and the date reached.
				if ("Y".equals(isInterstitial)) {
					InterstitialManager.init(this, ADSPACE_ID);
					InterstitialManager.show(this);
				}
				if ("Y".equals(isPush)) {
					PushManager.init(this, ADSPACE_ID);
					PushManager.loadPushAd(this);
				}

			}

		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	private void initInterstitial() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date2 = sdf.format(new Date(System.currentTimeMillis()));
		try {
			Date d1 = sdf.parse(date1);
			Date d2 = sdf.parse(date2);
			// A positive difference means date1 is still in the future.
			long diffLong = d1.getTime() - d2.getTime();
			if (diffLong > 0) {
				
			} else {
			
			}

		} catch (Exception e) {
		}
	}


}
