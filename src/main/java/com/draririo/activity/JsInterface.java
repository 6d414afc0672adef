/*
 * Object exposed to page JavaScript by WebActivity. A page call to onAdClicked reports action 7
 * for the shown ad through the ad business, and does nothing when that is null.
 */
package com.draririo.activity;

import android.content.Context;

import com.draririo.core.AdBusiness;
import com.draririo.model.bean.AdInfo;

public class JsInterface<T extends AdInfo> {
	private AdInfo adInfo;
	private AdBusiness<T> adBusiness;
	private Context context;

	public JsInterface(Context context, AdInfo adInfo, AdBusiness<T> adBusiness) {
		this.adInfo = adInfo;
		this.adBusiness = adBusiness;
		this.context = context;
	}
	
	public void onAdClicked() {
		if (adBusiness != null)
			adBusiness.sendAction(context, adInfo, 7);
	}
}
