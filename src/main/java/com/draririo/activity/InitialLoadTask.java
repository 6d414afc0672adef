/*
 * Loads the app wall's first page off the main thread while a loading hint is shown.
 * doInBackground first blocks until an empty task submitted to the SDK's TaskExecutor has run,
 * then asks AppWallBusiness for ads starting at index 0. onPostExecute clears the content area and
 * shows either the list, with its impressions reported, or a failure hint.
 */
package com.draririo.activity;

import android.os.AsyncTask;

import com.draririo.core.AppWallBusiness;
import com.draririo.model.bean.AppWallAdInfo;
import com.draririo.pipeline.download.TaskExecutor;

import java.util.List;

/**
 * 应用墙第一页：显示加载中，后台加载，然后显示列表（并上报展示）或加载失败
 */
class InitialLoadTask extends AsyncTask<Void, Void, List<AppWallAdInfo>> {
	final ApplicationWallAdListActivity wallActivity;

	InitialLoadTask(ApplicationWallAdListActivity activity) {
		this.wallActivity = activity;
	}

	@Override
	protected void onPreExecute() {
		wallActivity.showLoading();
	}

	@Override
	protected List<AppWallAdInfo> doInBackground(Void... params) {
		// Any failure of this wait is ignored, and the load goes ahead anyway.
		try {
			// the settings that init asked for are stored first, on the SDK's thread
			TaskExecutor.getInstance().submit(new Runnable() {
				public void run() {
				}
			}).get();
		} catch (Exception e) {
		}
		return AppWallBusiness.getInstance().loadAds(0);
	}

	@Override
	protected void onPostExecute(List<AppWallAdInfo> result) {
		// remove the loading text and animation
		wallActivity.contentLayout.removeAllViews();
		// Only null counts as failure; an empty list still goes to showAdList.
		if (result == null) {
			wallActivity.showLoadFailed();
		} else {
			wallActivity.showAdList(result);
			wallActivity.reportImpressions(result);
		}
	}
}
