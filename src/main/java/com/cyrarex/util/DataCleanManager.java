/*
 * Reports the size of on-disk data and empties it. getFolderSize sums file lengths recursively,
 * and cleanInternalCache deletes everything under the app's internal cache directory.
 */
package com.cyrarex.util;

import android.content.Context;

import java.io.File;

/** 缓存大小与清理 */
public class DataCleanManager {

	/** 目录 (或文件) 的总字节数 */
	public static long getFolderSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getFolderSize(f);
			}
		}
		return size;
	}

	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	/**
	 * Children are deleted first because File.delete fails on a non-empty directory. The dir
	 * itself is never deleted, so the cache directory survives.
	 */
	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteContents(f);
				f.delete();
			}
		}
	}
}
