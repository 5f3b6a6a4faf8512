/*
 * Gates analytics session tracking: onResume and onPause forward to MobclickAgent only when the
 * app's meta-data enables it. The flag is read on first use and cached in a static field for the
 * rest of the process.
 */
package com.evlevio.myctu.mkm;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;

public class Umeng {

	private static Umeng instance = null;

	private static Boolean isEnable = null;
	
	public static Umeng instance(){
		
		if(instance == null){
			instance = new Umeng();
		}
		
		return instance;		
	}

	// Reads the "UMENG_OPEN" meta-data flag once; defaults to enabled
	private static boolean isEnable(Context context) {

		if (Umeng.isEnable == null) {

			// Set before the lookup, so if the package name is not found, tracking stays on.
			Umeng.isEnable = true;
			
			try {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// A missing UMENG_OPEN key reads as false, which turns tracking off.
				Umeng.isEnable = appInfo.metaData.getBoolean("UMENG_OPEN");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return Umeng.isEnable != null ? Umeng.isEnable : false;
	}

	public static void onResume(Context context) {
		
		if (isEnable(context)) {
			MobclickAgent.onResume(context);
		}

	}

	public static void onPause(Context context) {
		
		if (isEnable(context)) {
			MobclickAgent.onPause(context);
		}

	}
}
