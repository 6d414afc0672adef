/*
 * Loads one page of app wall ads in the background for the detail screen, then replaces its footer
 * with either the ads or a failure message. onPreExecute runs on the UI thread before the load: it
 * shows the loading view and initialises the app wall manager with the screen's placement. The
 * page index must be passed to execute as its first Integer parameter.
 */
package com.draririo.activity;

import android.os.AsyncTask;

import com.draririo.core.AppWallBusiness;
import com.draririo.core.AppWallManager;
import com.draririo.model.bean.AppWallAdInfo;

import java.util.List;

class AppWallLoadTask extends AsyncTask {
	final AdDetailActivity detailActivity;

	AppWallLoadTask(AdDetailActivity activity) {
		this.detailActivity = activity;
	}

	protected List<AppWallAdInfo> loadAppWallAds(Integer[] params) {
		// params[0] is the page index, so executing with no argument throws here.
		int index = params[0];
		List<AppWallAdInfo> result = AppWallBusiness.getInstance().loadAds(true,
				index);
		return result;
	}

	protected void showAppWallAds(List<AppWallAdInfo> result) {
		// A null or empty list counts as a failure, and in both branches the footer's loading
		// views are removed first.
		if (result == null || result.size() == 0) {
			detailActivity.footerContainer
					.removeAllViews();
			detailActivity.showLoadFailed();
		} else {
			detailActivity.footerContainer
					.removeAllViews();
			detailActivity.showAppWallAds(result);

		}
		super.onPostExecute(result);

	}

	@Override
	protected Object doInBackground(Object[] params) {
		List<AppWallAdInfo> result = loadAppWallAds((Integer[]) params);
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		showAppWallAds((List<AppWallAdInfo>) result);
	}
	
	@Override
	protected void onPreExecute() {
		detailActivity.showLoading();
		AppWallManager.init(detailActivity,detailActivity.placement);
		super.onPreExecute();
	}

}
