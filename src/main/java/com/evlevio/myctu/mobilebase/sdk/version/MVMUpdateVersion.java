/*
 * Describes an update compared with the installed app. The constructor reads the current version
 * name and code from the package manager, and init fills in the update name, description and apk
 * URL with fixed values. init must run before the getters: until then the update fields are null,
 * and isHasUpdate would throw.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.URLUtil;

public class MVMUpdateVersion {

	public static final String TAG = MVMUpdateVersion.class.getSimpleName();
	private String versionUrl; // 地址

	// 三个关键属性
	private String update_versionName; // 升级版本
	private String update_description; // 升级描述
	private String update_url_apk; // apk网络地址

	private boolean isEnforce = false; // 是否强制

	private int current_versionCode;
	private String current_versionName;

	/**
	 * 
	 * @param context
	 *            上下文
	 */
	public MVMUpdateVersion(Context context) {
		PackageManager manager = context.getPackageManager();
		try {
			System.out.println("MVMUpdateVersion:"+System.currentTimeMillis());

			// If the package is not found, the error is only printed and the current fields keep
			// their defaults, null and 0.
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			current_versionName = info.versionName;
			current_versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		System.out.println("MVMUpdateVersion:get versionInfo:"+System.currentTimeMillis());
	}

	public void init() {
		update_description = "此版本已停止服务，翼站全新升级，立即更新开启新体验！";
		update_url_apk = "http://autoupdate.example/app/android/40004/kc.apk";
		update_versionName = "新版翼站";// 升级版本


	}

	/**
	 * 服务器版本
	 * 
	 * @return
	 */
	public String getUpdateVersionName() {
		return update_versionName;
	}

	/**
	 * 是否强制更新
	 * 
	 * @return
	 */
	public boolean isEnforce() {
		return isEnforce;
	}

	/**
	 * 是否有新版本
	 * 
	 * @return
	 */
	public boolean isHasUpdate() {
		// Names are compared as plain strings, not as numbers. "1.10" sorts before "1.9", for
		// example. A non-empty update name counts as newer when it sorts after the current name,
		// or when it is the literal text "null".
		return update_versionName.length() > 0
				&& (update_versionName.compareTo(current_versionName) > 0
						|| update_versionName.equals("null"));
	}

	/**
	 * 获取版本描述
	 * 
	 * @return
	 */
	public String getUpdateDescription() {
		return update_description;
	}

	/**
	 * 获取apk 升级路径
	 * 
	 * @return
	 */
	public String getUpdateApkUrl() {
		// Returns null for a malformed URL; UpdateManager then shows a toast instead of
		// downloading.
		if (!URLUtil.isValidUrl(update_url_apk)) {
			return null;
		}
		return update_url_apk;
	}

	@Override
	public String toString() {
		return "MVMUpdateVersion [versionUrl=" + versionUrl
				+ ", update_versionName=" + update_versionName
				+ ", update_description=" + update_description
				+ ", update_url_apk=" + update_url_apk + ", isEnforce="
				+ isEnforce + ", current_versionCode=" + current_versionCode
				+ ", current_versionName=" + current_versionName + "]";
	}

}
