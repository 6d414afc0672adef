package com.draririo.core;

import android.app.Activity;

import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.TableplaqueAdInfo;
import com.draririo.pipeline.LoadCallback;

import java.util.List;

/**
 * Handles the interstitial response. A missing or empty ad list calls onFailure; otherwise
 * onSuccess is called and the ads are shown in a new AdDialog. The listener may be null, in which
 * case nothing is reported but the ads still show.
 */
class InterstitialLoadCallback implements
		LoadCallback<TableplaqueAdInfo> {
	final InterstitialBusiness business;
	final InterstitialListener listener;

	InterstitialLoadCallback(InterstitialBusiness business,
                             InterstitialListener listener) {
		this.business = business;
		this.listener = listener;
	}

	public void onLoaded(
			BusinessDataContext<TableplaqueAdInfo> dataContext) {
		if ((dataContext.getBusinessData() != null)
				&& (dataContext.getBusinessData().getAd() != null)) {
			List<TableplaqueAdInfo> adList = dataContext.getBusinessData()
					.getAd().getAdList();
			if ((adList == null) || (adList.size() == 0)){
				if (this.listener != null)
					this.listener.onFailure();
			}else {
				if (this.listener != null)
					this.listener.onSuccess();
				// The dialog needs an Activity that is not finishing. With an application context
				// or a finishing Activity, success is still reported but nothing is shown.
				if ((this.business.context instanceof Activity)
						&& (!((Activity) this.business.context)
								.isFinishing())) {
					AdDialog dialog = new AdDialog(
							(Activity) this.business.context, 0);
					dialog.showAds(this.business.context, adList,
							dialog);
				}
			}
		} else if (this.listener != null) {
			this.listener.onFailure();
		}

	}
}
