/*
 * Receives the HEAD response for a DownloadTask. On success it computes chunk sizes and launches
 * the chunk downloads while holding the DownloadTask class lock. A failed HEAD request ends with
 * no callback to the task or its listener.
 */
package com.draririo.download;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 一个用来帮助检测下载目标资源的内容长度
 */
class HeadResponseHandler extends AsyncHttpResponseHandler {

	final DownloadTask task;
	
	HeadResponseHandler(DownloadTask task){
		this.task = task;
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] response,
			Throwable e) {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		synchronized (DownloadTask.class) {
			task.parseContentLength(headers);
			task.startChunks();
		}
	}

}
