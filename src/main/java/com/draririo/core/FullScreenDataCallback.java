package com.draririo.core;

import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.FullScreenAdInfo;
import com.draririo.pipeline.LoadCallback;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.WebImage;

import java.util.List;

/**
 * Receives the splash ad response and prepares the image load. Results that arrive after the
 * timeout task has set requestTimedOut are dropped. A missing or empty ad list marks loadFailed
 * and reports failure. Otherwise the first ad becomes adInfo, its showSeconds becomes the
 * countdown, the type-6 setting supplies the image base URL, and the image is fetched on a new
 * thread with the view's completion handler.
 */
class FullScreenDataCallback implements
		LoadCallback<FullScreenAdInfo> {
	final LoadNextAdTask task;

	FullScreenDataCallback(LoadNextAdTask task) {
		this.task = task;
	}

	public void onLoaded(
			BusinessDataContext<FullScreenAdInfo> dataContext) {

		if ((!task.view.requestTimedOut)) {
			if ((dataContext.getBusinessData() != null)
					&& (dataContext.getBusinessData().getAd() != null)) {
				List<FullScreenAdInfo> adList;
				adList = dataContext.getBusinessData().getAd()
						.getAdList();

				// Setting loadFailed before calling onLoadFailed keeps FullScreenTimeoutTask from
				// reporting the same failure a second time.
				if (adList == null || adList.size() == 0) {
					task.view.loadFailed = true;
					task.view.onLoadFailed("数据返回businessData.getAd().getAdList() == null");
				} else {
					task.view.loadFailed = false;
					task.view.adInfo = adList.get(0);// 赋值
					task.view.countdown = task.view.adInfo
							.getShowSeconds();// 赋值变量秒数
					task.view.setting = FullScreenBusiness
							.getInstance().getSetting(
									task.view.getContext(), 6);
					// The URL is the base URL and the image path joined with no separator, so any
					// needed slash must come from one of them.
					task.view.imageTask = new SmartImageTask(
							task.view.getContext(),
							new WebImage(task.view.setting.getImageBaseUrl()
									+ task.view.adInfo.getImagePath()));
					task.view.imageTask
							.setOnCompleteHandler(task.view.imageCompleteHandler);
					new Thread(task.view.imageTask).start();
				}

			} else {
				task.view.loadFailed = true;
				task.view.onLoadFailed("数据返回businessData == null");
			}

		}
	}
}
