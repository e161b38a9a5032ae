package com.torsavel.utils;

import android.content.Context;

/** SKELETON: to be filled (issue 6). */
public class DataCleanManager {
	public static void cleanInternalCache(Context context) {
	}

	public static void cleanDatabases(Context context) {
	}
}
