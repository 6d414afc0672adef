/*
 * Turns a tap in the detail screen's related-ad list into navigation. The extra row just past the
 * adapter's last ad opens the app wall list, and any other row opens another detail screen for
 * that row's ad. Both intents carry the screen's placement and channel plus ad type 5.
 */
package com.draririo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.draririo.config.Config;

class AdItemClickListener implements OnItemClickListener {
	final AdDetailActivity detailActivity;

	AdItemClickListener(AdDetailActivity activity) {
		this.detailActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent;
		// the item after the last ad opens the full app wall list
		if (position == detailActivity.adapter.getCount()) {
			intent = new Intent(detailActivity,
					ApplicationWallAdListActivity.class);
			intent.putExtra(Config.KEY_PLACEMENT, detailActivity.placement);
			intent.putExtra(Config.KEY_AD_TYPE, 5);
			intent.putExtra(Config.KEY_CHANNEL, detailActivity.channel);

		} else {
			intent = new Intent(detailActivity, AdDetailActivity.class);
			intent.putExtra(Config.KEY_AD_INFO,
					detailActivity.adapter.getAdInfo(position));
			intent.putExtra(Config.KEY_AD_TYPE, 5);
			intent.putExtra(Config.KEY_PLACEMENT, detailActivity.placement);
			intent.putExtra(Config.KEY_CHANNEL, detailActivity.channel);
		}
		// For a related ad, the same activity class starts again, so a new detail screen stacks on
		// top of this one.
		detailActivity.startActivity(intent);
	}

}
