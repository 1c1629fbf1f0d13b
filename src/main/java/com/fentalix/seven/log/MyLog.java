package com.fentalix.seven.log;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log; ErrLog calls it as the original, so it never calls ErrLog.
 */
public class MyLog {

	/**
	 * There is no level check here: every call reaches android.util.Log unchanged.
	 */
	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
