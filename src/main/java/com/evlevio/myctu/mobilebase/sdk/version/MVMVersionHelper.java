/*
 * Installs a downloaded apk by opening it with the package installer. Files in app-private storage
 * are first made readable with chmod. A separate method reports whether external storage is
 * mounted.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.evlevio.myctu.mobilebase.sdk.version.util.MVMActivityHelper;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMLogUtil;

import java.io.File;

public class MVMVersionHelper {
	public static final String TAG = "MVMVersionHelper";
	public final static void installApk(Context mContext, String apkpath){
		try {
			File file = new File(apkpath);
			//把文件属性变成644，安装程序可读，其他应用不可写
			chmodFileFromInternalStorage(mContext, file);
			Intent intent = new Intent();    
			//执行动作    
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);    
			//执行的数据类型
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			mContext.startActivity(intent);  
			}catch(Exception e){
				MVMLogUtil.e(TAG, "安装apk出错"+e.getMessage());
				MVMActivityHelper.makeToast(mContext, "安装apk出错");
		} 
	}
	
	/**
	 * 文件位于 /data/data 目录下时，将其权限设置为644
	 * 
	 * @param mContext
	 * @param f
	 */
	public final static void chmodFileFromInternalStorage(Context mContext,
			File f) {
		try {
			// Only paths under /data/data are changed; /data/data/pkg/cache/x.apk gets mode 644,
			// while files on external storage are left as they are.
			if (f.getAbsoluteFile().toString().startsWith("/data/data")) {
				String command = "chmod 644 " + f.getAbsolutePath();
				Runtime runtime = Runtime.getRuntime();
				runtime.exec(command);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断SDCARD是否可用
	 * 
	 * @return
	 */
	public final static boolean isAvilableSdCard() {
		try {
			// Any error while reading the state counts as unavailable.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
