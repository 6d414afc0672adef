/*
 * Downloads a URL into a file in parallel byte ranges. start sends a HEAD request, and its handler
 * reads Content-Length, splits it into threadCount ranges and starts one ranged GET per range.
 * Each range is written into its own cache file through a ChunkDownloadHandler. Existing chunk
 * file sizes serve as resume points, and a file lock keeps two downloads from writing the same
 * chunk. When the summed chunk sizes reach the content length, the chunks are concatenated in
 * order into targetFile and deleted, and then the listener is told.
 */
package com.draririo.download;

import android.content.Context;

import com.draririo.config.Config;
import com.draririo.util.LogUtil;
import com.loopj.android.http.AsyncHttpClient;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.ArrayList;

import org.apache.http.Header;

/**
 * 下载任务
 */
public class DownloadTask {
	private String url;
	private File targetFile;	// 要保存的文件路径
	private int threadCount;	//线程数
	private Context context;
	/**
	 * May be null, and every use here checks it first; the first constructor leaves it null.
	 */
	DownloadListener listener;	//下载进度回调
	private long contentLength;
	private long chunkLength;	//分片长度
	private int maxRetries;

	private ArrayList<File> chunkFiles = new ArrayList<File>();	//各个分片文件下载缓冲路径	
	private ArrayList<ChunkResponseHandler> chunkTasks = new ArrayList<ChunkResponseHandler>();	//用于停止各个分片下载线程
	
	public DownloadTask(String url, File targetFile,int threadCount,Context context,int maxRetries){
		this.url
        = url;
		this.targetFile = targetFile;
		// 此构造方法固定使用单线程下载
		this.threadCount = 1;
		this.context = context;
		this.maxRetries = maxRetries;
	}
	
	public DownloadTask(String url, File targetFile,int threadCount,Context context,DownloadListener listener,int maxRetries){
		this.url
        = url;
		this.targetFile = targetFile;
		this.threadCount = threadCount;
		this.context = context;
		this.listener = listener;
		this.maxRetries = maxRetries;
	}

	/**
	 * 得到content的总长度,并计算块的长度
	 * @param headers
	 */
	final void parseContentLength(Header[] headers) {
		// Without a Content-Length header, contentLength keeps its previous value, which is 0 for
		// a new task.
		for (Header header : headers) {
			if ("Content-Length".equalsIgnoreCase(header.getName())) {
				contentLength = Long.parseLong(header.getValue());
				break;
			}
		}
		// Ceiling division: 10 bytes over 3 threads gives chunkLength 4, so the ranges are 0-3,
		// 4-7 and 8-9, with the last one shortened below.
		chunkLength = (contentLength + threadCount - 1) / threadCount;
	}

	/**
	 * 开启整个多线程下载模式的分块开启
	 */
	final void startChunks() {
		LogUtil.log("threadid="+Thread.currentThread().getId()+" beginDownload()");
		if (listener != null) {
			listener.onStart();
		}
		
		for (int i = 0; i < threadCount; i++) {
			//新建应用私有目录
			File basePathDir = new File(context.getCacheDir() + File.separator + Config.basePath);
			if(!basePathDir.exists() || !basePathDir.isDirectory()){
				basePathDir.mkdirs();
			}
			
			//创建缓冲文件
			File chunkFile = new File(basePathDir,targetFile.getName() + ".temp" + i);
			chunkFiles.add(chunkFile);
			
			// set up chunk range
			long length = chunkFile.length();
			// The range starts after the bytes already in the chunk file: with chunkLength 4,
			// chunk 1 holding 2 bytes gets range 6-7.
			long beginOffset = length + i * chunkLength;
			long endOffset = i * chunkLength + chunkLength - 1;
			long remain = chunkLength + length - 1;
			// The last range always ends at the final byte, which absorbs the rounding of the
			// ceiling split.
			if (i == threadCount - 1) {
				// 最后一块
				endOffset = contentLength - 1;
				remain = endOffset - beginOffset;
			}

			// 该分片已下载完成则跳过
			if (endOffset <= beginOffset - 1) {
				// Reached when the start is past the end, meaning the chunk file already holds its
				// whole range.
				continue;
			}
			
			RandomAccessFile raf = null;
			try {
				// rwd mode writes file content synchronously to the device.
				raf = new RandomAccessFile(chunkFile,"rwd");
				// 锁定缓冲文件,已被占用则跳过该分片
				FileLock lock = raf.getChannel().tryLock();
				
				// tryLock returns null when another program holds the lock.
				if (lock == null){
					raf.close();
					continue;
				}
				
				if(!lock.isValid()){
					raf.close();
					continue;
				}
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				continue;
			} catch (IOException e1) {
				e1.printStackTrace();
				continue;
			} catch (OverlappingFileLockException e1) {
				// 被本进程的另一个下载任务占用
				try {
					// raf was opened before tryLock threw, so it is not null here.
					raf.close();
				} catch (IOException e2) {
					e2.printStackTrace();
				}
				continue;
			}
			
			//起始位置包括上一次已下载的文件的大小
			AsyncHttpClient client = new AsyncHttpClient();
			// Both ends of the Range header are inclusive.
			client.addHeader("Range", "bytes="
					+ beginOffset + "-" + endOffset);// 格式必须为bytes=0-1024
			
			String preText = "  filename="+targetFile.getName()+ "threadid=" + Thread.currentThread().getId() + " i="+i+",bytes="+beginOffset+"-"+endOffset+", remain=" +(endOffset - beginOffset);
			// length becomes the handler's write position, and remain is passed as its totalCount.
			ChunkDownloadHandler handler = new ChunkDownloadHandler(this, raf, chunkFile, beginOffset, endOffset, length,remain, listener, preText);
			chunkTasks.add(handler);
			// 3 retries with a 1000 ms pause between them, then a 10 s connection and socket
			// timeout.
			client.setMaxRetriesAndTimeout(3, 1000);
			client.setTimeout(10000);
			// The GET runs asynchronously; the loop only starts requests and does not wait for
			// them.
			client.get(url,
					handler);

		}
		
	}

	/**
	 * 通知消息前台
	 */
	final void notifyProgress() {
		long progress = getDownloadedBytes();
		// A total of zero bytes is not reported.
		if (progress != 0 && listener != null) {
			listener.onProgress(progress, contentLength);
		}
	}

	/**
	 * 得到已经下载完成的所有的程序块的大小
	 * @return
	 */
	private long getDownloadedBytes() {
		long downloadedBytes = 0;
		for (File file : chunkFiles) {
			downloadedBytes += file.length();
		}
		return downloadedBytes;
	}

	/**
	 * 检测程序块是否下载完成,若下载完成则合并各个块
	 */
	final void checkComplete() {
		// Every finished chunk calls this, and only a call that finds all bytes on disk goes on to
		// merge. When contentLength is 0, the first call already passes.
		if (getDownloadedBytes() < contentLength)
			return;

		// complete
		notifyProgress();
		
		// merge all chunks; a merge that fails is a failed download
		try {
			mergeChunks();
		} catch (RuntimeException e) {
			if (listener != null) {
				listener.onError();
			}
			return;
		}
		
		if (listener != null) {
			listener.onComplete();
		}
	}

	/**
	 * 合并程序块,并删除各个程序块的缓冲文件
	 */
	private void mergeChunks() {
		FileOutputStream fos = null;
		FileInputStream fis = null;
		try {
			//创建目标文件
			targetFile.createNewFile();
			fos = new FileOutputStream(targetFile);
			byte[] b = new byte[1024 * 4];
			int len;
			//读取程序块目录,合并程序块
			for (File file : chunkFiles) {
				// Chunks are appended in index order, which matches the order of their byte
				// ranges.
				fis = new FileInputStream(file);
				while((len = fis.read(b)) != -1){
					fos.write(b,0,len);
				}
				
				fis.close();
				//合并程序后删除缓冲文件
				File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
				file.renameTo(to);
				to.delete();
				
			}
			
			fos.close();

		} catch (IOException e) {
			// The IOException is wrapped so checkComplete can turn it into onError.
			throw new RuntimeException(e);
		} finally {
			try {
				if (fis != null) fis.close();
				if (fos != null) fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nothing more happens until HeadResponseHandler receives the HEAD response.
	 */
	public void start() {
		AsyncHttpClient client = new AsyncHttpClient();
		client.head(url,
				new HeadResponseHandler(this));
	}

	public void cancel() {
		// For a plain DownloadTask, getClass() is DownloadTask.class, the monitor
		// HeadResponseHandler holds while starting chunks. cancel therefore waits for chunk setup
		// to finish, then stops every handler created so far.
		synchronized (getClass()) {
			for (ChunkResponseHandler task : chunkTasks) {
				task.stop();
			}
		}
	}
}
