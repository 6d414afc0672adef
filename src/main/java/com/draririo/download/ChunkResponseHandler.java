/*
 * Writes one byte range of an HTTP response straight into a RandomAccessFile instead of collecting
 * it in memory. The handler seeks to the resume offset, copies the stream in 4 KB blocks, sends
 * progress after each block and closes the file when done. stop() and thread interruption end the
 * copy early.
 */
package com.draririo.download;

import com.loopj.android.http.FileAsyncHttpResponseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;

/**
 * 分块下载的响应处理器
 */
public abstract class ChunkResponseHandler extends FileAsyncHttpResponseHandler {

	private RandomAccessFile mFile;		//携带要保存数据的缓冲文件
	private long mChunkOffsetStart;	//此块在整个流中开始字节序号
	private long mChunkOffsetEnd;	//此块在整个流中结束字节序号
	private boolean mStopped;
	private long mResumeOffset;	//已经读取的字节的序号
	private long mTotalCount;	//一共读取的字节数
	
	private DownloadListener listener;

	/**
	 * 
	 * @param file	序列化文件
	 * @param chunk	数据缓冲文件
	 * @param chunkOffsetStart	开始字节序号
	 * @param chunkOffsetEnd	结束字节序号
	 * @param resumeOffset	已经读取字节序号
	 * @param totalCount	一共读取的字节数
	 * @param listener	回调监听器
	 */
	public ChunkResponseHandler(RandomAccessFile file,
                                File chunk, long chunkOffsetStart,
                                long chunkOffsetEnd, long resumeOffset, long totalCount, DownloadListener listener){
		super(chunk);
		mFile = file;
		mChunkOffsetStart = chunkOffsetStart;
		mChunkOffsetEnd = chunkOffsetEnd;
		mResumeOffset = resumeOffset;
		mTotalCount = totalCount;
		this.listener = listener;
	}
	
	/**
	 * 关闭序列化文件
	 */
	public void closeFile(){
		try {
			mFile.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止
	 */
	public void stop() {
		// Checked after each written block, so the copy ends once the block in progress is
		// written.
		mStopped = true;
	}

	/**
	 * 定义了如何把Entity转换成字节数组,这里只是简单的把下载得来的字节byte[]写到磁盘上
	 */
	@Override
	protected byte[] getResponseData(HttpEntity entity) throws IOException {
		if (entity != null) {
			InputStream instream = null;
			int count = 0;
			instream = entity.getContent();
			long contentLength
            = entity.getContentLength();
			
			// mResumeOffset is the number of bytes already in the chunk file, so new data goes
			// after them: a file holding 1000 bytes is written from position 1000.
			mFile.seek(mResumeOffset);
			if (instream != null) {
				try {
					byte[] tmp = new byte[1024 * 4];
					int l;
					while ((l = instream.read(tmp)) != -1) {
						if(Thread.currentThread().isInterrupted()){
							return null;
						}
						
						count += l;
						mFile.write(tmp, 0, l);
						// count covers this response only, and the content length is cast to int.
						sendProgressMessage(count, (int)contentLength);
						
						if(mStopped){
							return null;
						}
					}
				} catch (Exception e) {
					// Read and write errors are reported to the listener and not rethrown, so the
					// method still ends by returning null.
					if(listener != null){
						listener.onError();
					}
				}finally {
					instream.close();
					closeFile();
				}
			}
		}
		// The body is always returned as null; the data exists only in the RandomAccessFile.
		return null;
	}

}
