/*
 * Opens the detail screen for a tapped app-wall row, passing the ad, type 5 and the wall's
 * placement in the intent.
 */
package com.draririo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draririo.config.Config;

/**
 * 应用墙列表项点击：打开该广告的详情界面
 */
class AppWallItemClickListener implements OnItemClickListener {
	final ApplicationWallAdListActivity wallActivity;

	AppWallItemClickListener(ApplicationWallAdListActivity activity) {
		this.wallActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the footer (loading the next page) is no ad
		if (position >= wallActivity.adapter.getCount()) {
			return;
		}
		Intent intent = new Intent(wallActivity, AdDetailActivity.class);
		intent.putExtra(Config.KEY_AD_INFO, wallActivity.adapter.getAdInfo(position));
		// Type 5 makes AdDetailActivity use the app wall's business singleton and its settings.
		intent.putExtra(Config.KEY_AD_TYPE, 5);
		intent.putExtra(Config.KEY_PLACEMENT, wallActivity.placement);
		wallActivity.startActivity(intent);
	}
}
