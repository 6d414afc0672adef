package com.draririo.core;

/**
 * Callbacks that FullScreenView uses to report when a splash ad is presented, fails to load or is
 * dismissed.
 */
public interface SplashAdListener {

	// 加载失败
	public abstract void onSplashLoadFailed();

	// 加载完毕，展示开屏广告
	public abstract void onSplashPresent();

	// 广告展示结束
	public abstract void onSplashDismiss();

}
