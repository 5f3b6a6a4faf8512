/*
 * Wraps android.util.Log so that a message is dropped when it is null or the debug flag is off,
 * and every tag is prefixed with "MVM". The e overloads taking a Throwable or Exception also print
 * the stack trace to stderr when it is not null.
 */
package com.evlevio.myctu.mobilebase.sdk.version.util;

import android.util.Log;

/**
 * 日志工具类
 * 
 */
public class MVMLogUtil {

	/**
	 * Static and process-wide; it starts as true, so logging stays on until setDebug(false) is
	 * called.
	 */
	private static boolean isDebug = true;
	public static final String TAG = "MVM";

	public static void setDebug(boolean isDebugs) {
		MVMLogUtil.isDebug = isDebugs;
	}

	public static void v(String tag, String msg) {
		if (msg != null && isDebug) {
			// The prefix is joined without a separator, e.g. tag "MVMDownloadFileHelper" logs as
			// "MVMMVMDownloadFileHelper".
			Log.v(TAG + tag, msg);
		}
	}

	public static void v(String tag, String msg, Throwable t) {
		if (msg != null && isDebug) {
			Log.v(TAG + tag, msg, t);
		}
	}

	public static void d(String tag, String msg) {
		if (msg != null && isDebug) {
			Log.d(TAG + tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable t) {
		if (msg != null && isDebug) {
			Log.d(TAG + tag, msg, t);
		}
	}

	public static void i(String tag, String msg) {
		if (msg != null && isDebug) {
			Log.i(TAG + tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable t) {
		if (msg != null && isDebug) {
			Log.i(TAG + tag, msg, t);
		}
	}

	public static void w(String tag, String msg) {
		if (msg != null && isDebug) {
			Log.w(TAG + tag, msg);
		}
	}

	public static void w(String tag, String msg, Throwable t) {
		if (msg != null && isDebug) {
			Log.w(TAG + tag, msg, t);
		}
	}

	public static void e(String tag, String msg) {
		if (msg != null && isDebug) {
			Log.e(TAG + tag, msg);
		}
	}

	public static void e(String tag, String msg, Throwable t) {
		if (msg != null && isDebug) {
			Log.e(TAG + tag, msg, t);
			// The trace is written twice: once into the log entry and once to stderr.
			if (t != null) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Calls passing an Exception bind here rather than to the Throwable overload. The trace goes
	 * to the log under the prefixed tag, and to stderr.
	 */
	public static void e(String tag, String where, Exception e) {
		// A null where suppresses both outputs, even when an exception is given.
		if (where != null && isDebug) {
			Log.e(TAG + tag, where, e);
			if (e != null) {
				e.printStackTrace();
			}
		}
	}
}
