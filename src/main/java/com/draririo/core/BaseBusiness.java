package com.draririo.core;

import com.draririo.model.bean.AdInfo;

/**
 * AdBusiness under the name that the banner, app wall and splash businesses use.
 */
public abstract class BaseBusiness<T extends AdInfo> extends AdBusiness<T> {
}
