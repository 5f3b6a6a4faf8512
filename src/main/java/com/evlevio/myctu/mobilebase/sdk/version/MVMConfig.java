/*
 * Holds fixed user messages, the old client's package and entry activity, and the update
 * endpoints, with helpers that build the version-check URL and give the response encoding.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

public class MVMConfig {
	public static final String OPEN_STRING = "此版本已停止服务，请使用新版翼站。";
	public static final String DOWNLOAD_STRING = "此版本已停止服务，翼站全新升级，立即更新开启新体验！";
	
	public static final String KM_PACKAGE = "com.evlevio.myctu.mkca";
	public static final String KM_MIANUI = "com.evlevio.myctu.mkca.LoginActivity";
	
	/** 版本更新route */
	public static final String VERSIONUPDATE_JSON_URL = "http://autoupdate.example/Check/%s/%s";
	/**获取json版本更新的url
	 * @return String  返回json地址
	 * */
	public static String getUrlWithVersionUpdate(int mId, String type) {
		// The placeholders are filled in order: mId 7 and type "android" give .../Check/7/android.
		return String.format(VERSIONUPDATE_JSON_URL, mId + "", type);
	}

	public static final String update_url = "http://autoupdate.example/app/android/40004/kc.apk"; //升级地址
	
	public final static String ENCODEING = "utf-8";
	/**json返回值的编码
	 * @return String 返回编码
	 * */
	public static String getEncoding() {
		return ENCODEING;
	}
}
