/*
 * Drives the forced upgrade from an activity. Construction loads the installed version and the
 * fixed update details. check then shows one of two dialogs: a closing notice when the old
 * client's data directory exists, or an update dialog. Accepting the update notifies the optional
 * listener, checks the apk URL and opens a download dialog. When the download completes, the
 * installer is launched and the activity is finished. The back key on these dialogs is passed to
 * the activity's onBackPressed.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.evlevio.myctu.mobilebase.sdk.version.download.MVMDownloadDialog;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMActivityHelper;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMAlert;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMLogUtil;

import java.io.File;

@SuppressLint("NewApi")
public class UpdateManager {
	private static final String TAG = UpdateManager.class.getSimpleName();
	private Activity context;

	ProgressDialog progress;
	String update_url = "http://autoupdate.example/app/android/40004/kc.apk"; //升级地址
	String KM_package = "com.evlevio.myctu.mkca";					//老的客户端包名
	int APPID = 0;
	MVMUpdateVersion mUpdateVersion;
	public interface CHECK_TYPE {
		String ANDROID = "android"; // android
	}

	public UpdateManager(Activity context) {
		this.context = context;
		// init must follow construction so the dialogs have a version name and description to
		// show.
		mUpdateVersion = new MVMUpdateVersion(this.context);
		mUpdateVersion.init();
	}

	public static void setDebug(boolean isDebug) {
		MVMLogUtil.setDebug(isDebug);
	}

	public void check() {
		// Whether the old client is installed is judged only by the presence of its data
		// directory.
		if (VersionHelper.isInstallKM(KM_package)) {
			openKMDialog();
		} else {
			haveNewVersionEnforceDialog();
		}

	}

	
	/**
	 * 强制升级
	 */
	public void haveNewVersionEnforceDialog() {
		AlertDialog alert =  MVMAlert.showAlert(context, mUpdateVersion.getUpdateVersionName(), mUpdateVersion.getUpdateDescription(),
				"更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// update fires before the URL check, so the listener hears it even when no
						// download follows.
						if (mMVMUpdateListener != null) {
							mMVMUpdateListener.update();
						}
						dialog.dismiss();
						if (mUpdateVersion.getUpdateApkUrl() == null) {
							MVMActivityHelper.makeToast(context,
									"升级路径不合法");
						} else {
							download(onkeyListener);
						}
					}
				}, onkeyListener);
		if(alert != null){
			// showAlert may return null, hence the check; touching outside the dialog must not
			// skip the forced upgrade.
			alert.setCanceledOnTouchOutside(false);
		}
	}

	protected MVMUpdateListener mMVMUpdateListener;

	public void openKMDialog() {
		AlertDialog alert =  MVMAlert.showAlert(context, "温馨提示", MVMConfig.OPEN_STRING,
				"关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The only button finishes the hosting activity.
						context.finish();
					}
				}, onkeyListener);
		if(alert != null){
			alert.setCanceledOnTouchOutside(false);
		}
	}
	
	private String localApkPath;
	@SuppressLint("NewApi") 
	private String getApkPath(){
		// The Downloads folder is looked up and created once, then kept in localApkPath.
		if(TextUtils.isEmpty(localApkPath)){
			 localApkPath =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

			try {
				File file = new File(localApkPath);
				if (!file.exists()) {
					file.mkdirs();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
			
		// Without mounted external storage, the cache directory replaces the kept path, and the
		// replacement stays for later calls.
		if (!MVMVersionHelper.isAvilableSdCard()) {
			localApkPath = context
					.getCacheDir().getAbsolutePath();
		}
		File file = new File(localApkPath);
		// For a directory with APPID 0 and version name 新版翼站, the result is <dir>/0.新版翼站.apk; any
		// other path just gets .apk added once.
		if (file.isDirectory()) {
			// 目录本身保持不变，只返回其中的 apk 文件路径
			return new StringBuilder(localApkPath).append("/")
					.append(APPID).append(".")
					.append(mUpdateVersion.getUpdateVersionName())
					.append(".apk").toString();
		} else {
			if (!localApkPath.endsWith(".apk"))
				localApkPath = new StringBuilder(localApkPath).append(".apk")
						.toString();
		}
		return localApkPath;
	}

	private DialogInterface.OnKeyListener onkeyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				context.onBackPressed();
			}
			// Returning false leaves the key to the dialog's default handling.
			return false;
		}
	};

	private void download(DialogInterface.OnKeyListener onKeyListener) {
		MVMDownloadDialog
				.getInstance(context)
				.setDownloadOnKeyListener(onKeyListener)
				.setOnCompleteListener(new MVMDownloadDialog.OnCompleteListener() {
					@Override
					public void onComplete(String filepath) {
						MVMLogUtil.d(TAG,"下载路径："+filepath);
						MVMVersionHelper.installApk(context,filepath);

						// Finishing right after starting the installer closes this activity behind
						// it.
						context.finish();
					}
				})
				.show(mUpdateVersion.getUpdateApkUrl(), getApkPath(),
						mUpdateVersion.getUpdateVersionName());

	}

	public void setUpdateOpearteCallback(MVMUpdateListener mibiUpdateListener) {
		this.mMVMUpdateListener = mibiUpdateListener;
	}
}
