package com.draririo.pipeline;

import com.draririo.model.BusinessDataContext;
import com.draririo.model.bean.AdInfo;

/**
 * Told on the requesting thread's handler once a request has an answer; a failed request gives a
 * context without business data.
 */
public interface LoadCallback<T extends AdInfo> {
    public void onLoaded(BusinessDataContext<T> context);
}
