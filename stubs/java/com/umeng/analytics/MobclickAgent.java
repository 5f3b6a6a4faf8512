/*
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent), which no registry
 * serves. It holds only the calls that this app makes; each one is written to the log under the
 * tag "MobclickAgent", and nothing is sent anywhere.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	/**
	 * Umeng's reportError records the error for upload; this stub only logs it.
	 */
	public static void reportError(Context context, String error) {
		Log.i(TAG, "reportError " + error);
	}
}
