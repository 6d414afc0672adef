/*
 * Reads and writes whole files in the app's private storage, holding only the Context it was
 * given. A write replaces any earlier content, and a read returns all bytes at once.
 */
package com.evsafen.el.commons;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 读写应用私有目录里的文件（openFileOutput / openFileInput）。
 */
public class FileHelper {

	private Context mContext;

	public FileHelper(Context context) {
		this.mContext = context;
	}

	/**
	 * 覆盖写入文件。
	 */
	public void writeInternalStoragePrivate(String name, byte[] bytes) throws IOException {
		FileOutputStream out = mContext.openFileOutput(name, Context.MODE_PRIVATE);
		try {
			out.write(bytes);
		} finally {
			out.close();
		}
	}

	/**
	 * 读出整个文件；从未写过或读不了的文件返回空数组。
	 */
	public byte[] readInternalStoragePrivate(String name) {
		FileInputStream in = null;
		try {
			in = mContext.openFileInput(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} catch (FileNotFoundException e) {
			// A file that was never written reads as an empty array, the same as an empty file, so
			// callers cannot tell the two apart.
			return new byte[0];
		} catch (IOException e) {
			e.printStackTrace();
			return new byte[0];
		} finally {
			// Close errors are ignored, because the bytes have already been returned or the read
			// has already failed.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
