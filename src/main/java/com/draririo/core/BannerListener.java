package com.draririo.core;

/**
 *  对banner是否加载成功进行处理
 */
public interface BannerListener {
    // 加载失败
    public void onFailure();

    // 加载成功
    public void onSuccess();
}
