package com.draririo.download;

public interface DownloadListener {
	/**
	 * 下载开始
	 */
	public void onStart();
	/**
	 * 下载处理
	 * @param current
	 * @param total
	 */
	public void onProgress(long current, long total);
	/**
	 * 下载完成
	 */
	public void onComplete();
	/**
	 * 下载失败
	 */
	public void onError();
}
