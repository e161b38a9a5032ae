/*
 * Sends info messages to the Android log, prefixed with the environment chosen by NOWSTATE, and
 * drops them entirely when that environment is ONLINE.
 */
package com.torsavel.utils;

import android.util.Log;

public class LogUtil {
	private static final int DEVELOP = 0;
	private static final int TEST = 1;
	private static final int ONLINE = 2;
	private static final int NOWSTATE = DEVELOP;  //输出log的环境
	
	public static void info(String msg){
		// Uses the fixed tag "volunteer" when the caller gives none.
		info("volunteer",msg);
	}
	
	public static void info(String TAG,String msg){
		switch(NOWSTATE){
		case DEVELOP:
			Log.i(TAG, "develop:---"+msg);
			break;
		case TEST:
			Log.i(TAG, "test:---"+msg);
			break;
		case ONLINE:
			break;
		}
		
	}
}
