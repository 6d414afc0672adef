package com.draririo.activity;

import android.os.AsyncTask;

import com.draririo.core.AppWallBusiness;
import com.draririo.model.bean.AppWallAdInfo;

import java.util.List;

/**
 * 应用墙下一页：index 为该页第一项的序号；加到列表末尾并上报展示，没有更多时去掉列表底部的加载条
 */
class LoadPageTask extends AsyncTask<Void, Void, List<AppWallAdInfo>> {
	final ApplicationWallAdListActivity wallActivity;
	final int index;

	LoadPageTask(ApplicationWallAdListActivity activity, int index) {
		this.wallActivity = activity;
		this.index = index;
	}

	@Override
	protected List<AppWallAdInfo> doInBackground(Void... params) {
		return AppWallBusiness.getInstance().loadAds(index);
	}

	@Override
	protected void onPostExecute(List<AppWallAdInfo> result) {
		wallActivity.loadingPage = false;
		// a failed request keeps the footer: scrolling to the end again retries
		if (result == null) {
			return;
		}
		if (result.isEmpty()) {
			wallActivity.listView.removeFooterView(wallActivity.footerView);
			return;
		}
		// a page asked for twice (the end reached again while it loaded) is added once
		if (index != wallActivity.adapter.getCount()) {
			return;
		}
		wallActivity.adapter.setItems(result);
		wallActivity.reportImpressions(result);
	}
}
