/*
 * Empties the app's cache and databases directories depth first, keeping the directories
 * themselves.
 */
package com.torsavel.utils;

import android.content.Context;

import java.io.File;

/**
 * 描述：清除本应用的缓存文件和数据库
 */
public class DataCleanManager {

	// 清除本应用内部缓存(/data/data/包名/cache)
	public static void cleanInternalCache(Context context) {
		deleteFilesByDirectory(context.getCacheDir());
	}

	// 清除本应用所有数据库(/data/data/包名/databases)
	public static void cleanDatabases(Context context) {
		deleteFilesByDirectory(context.getDatabasePath("x").getParentFile());
	}

	// 删除目录下的文件和子目录，目录本身保留
	private static void deleteFilesByDirectory(File directory) {
		File[] items = directory.listFiles();
		// listFiles gives null for a plain file, which ends the recursion, so each subdirectory is
		// emptied before its own delete call.
		if (items != null) {
			for (File item : items) {
				deleteFilesByDirectory(item);
				item.delete();
			}
		}
	}
}
