package com.draririo.core;

import com.draririo.model.bean.AdInfo;

/**
 * Contract for reporting the numeric ad type code that a business handles.
 */
public interface AdTypeProvider<T extends AdInfo> {
    public int getAdType();
}
