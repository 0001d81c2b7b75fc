/*
 * Error logging under tag WdSDK, which stays silent unless debug is set, as WdWrapper.init does.
 */
package com.tendcloud.wd.util;

import android.util.Log;

public class WdLog {
	private static final String TAG = "WdSDK";
	public static boolean debug;
	
	public static void loge(String msg) {
		if (debug) Log.e(TAG, msg);
	}
	
	public static void loge(String msg, Throwable e) {
		if (debug) Log.e(TAG, msg, e);
	}
}
