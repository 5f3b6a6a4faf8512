/*
 * Checks whether another package is installed by looking for its data directory. Also launches a
 * named activity of another app in a new task.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.File;

public class VersionHelper {

	public static boolean isInstallKM(String KM_package) {
		// Empty or null names return false without touching the file system.
		if (TextUtils.isEmpty(KM_package)) {
			return false;
		} else {
			String path = "/data/data/" + KM_package;
			File f = new File(path);
			return f.exists();
		}
	}

	public static void openApp(Context context, String packname,
			String ClassName) {
		Intent intent = new Intent();
		ComponentName comp = new ComponentName(packname, ClassName);
		intent.setComponent(comp);
		Bundle bundle = new Bundle();
		intent.setAction(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

}
