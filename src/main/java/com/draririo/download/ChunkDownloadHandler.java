/*
 * Per-chunk HTTP handler that reports back to its DownloadTask. Progress is throttled to at most
 * one task notification per second. Success closes the chunk file and lets the task check whether
 * every chunk is done. Failure closes the file and reports an error to the task's listener.
 */
package com.draririo.download;

import java.io.File;
import java.io.RandomAccessFile;

import org.apache.http.Header;

/**
 * 分块下载处理器
 */
class ChunkDownloadHandler extends ChunkResponseHandler {

	final DownloadTask task;
	private long lastNotifyTime;
	/**
	 * 线程描述
	 */
	final String preText;
	private String mText;
	
	ChunkDownloadHandler(DownloadTask task, RandomAccessFile raf, File chunk, long chunkOffsetStart, long chunkOffsetEnd, long resumeOffset, long totalCount, DownloadListener listener, String preText){
		super(raf,
                chunk, chunkOffsetStart, chunkOffsetEnd, resumeOffset,totalCount,
                listener);
		
		this.task = task;
		this.preText = preText;
		
		this.mText = preText;
	}
	
	@Override
	public void onProgress(int downloaded, int total) {
		// The progress arguments are ignored, because the task computes progress from chunk file
		// sizes.
		if(System.currentTimeMillis() - lastNotifyTime > 1000){// 每1s通知一次
			lastNotifyTime = System.currentTimeMillis();
			
			task.notifyProgress();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, File response) {
		// Closing the RandomAccessFile releases its file lock before the task may merge and delete
		// the chunk files.
		super.closeFile();
		// notify
		task.checkComplete();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable e, File response) {
		super.closeFile();
		if(task.listener != null){
			task.listener.onError();
		}
	}

}
