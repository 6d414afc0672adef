package com.draririo.core;

import android.content.Context;

import com.draririo.db.dao.Setting;
import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.PushAdInfo;
import com.draririo.util.TimeUtils;

import java.util.List;

/**
 * Takes the push response and hands its first ad to handlePush when the current time is inside the
 * setting's time range; missing or empty data does nothing. The type-1 setting must exist here,
 * since its time range is read without a null check. The notification uses the business's stored
 * context, not the one held by this callback.
 */
class PushLoadCallback implements
		com.draririo.pipeline.LoadCallback<PushAdInfo> {
	final PushBusiness business;
	final Context context;

	PushLoadCallback(PushBusiness business, Context context) {
		this.business = business;
		this.context = context;
	}

	public void onLoaded(BusinessDataContext<PushAdInfo> dataContext) {
		if ((dataContext.getBusinessData() != null)
				&& (dataContext.getBusinessData().getAd() != null)) {
			List<PushAdInfo> adList = dataContext.getBusinessData()
					.getAd().getAdList();
			if ((adList != null) && (adList.size() != 0)) {
				Setting setting = PushBusiness.getInstance()
						.getSetting(this.context, 1);
				PushAdInfo adInfo = adList.get(0);
				if (TimeUtils.isInTimeRange(setting.getTimeRange())) {
					this.business.handlePush(this.business.dataContext.getContext(),
							adInfo);
				}
			}
		}
	}

}
