/*
 * Installs a process-wide uncaught-exception handler at startup, and holds the shared guest-login
 * flag and the error log path.
 */
package com.evlevio.myctu.mkm.ui;

import android.app.Application;
import android.os.Environment;

import com.evlevio.myctu.mkm.ui.util.UEHandler;

import java.io.File;

public class MarketApplication extends Application{
	private UEHandler ueHandler;// 异常事件捕获类
	public static boolean isGuessLogin = true; // 初始为游客登陆

	public static final String PATH_ERROR_LOG = Environment
			.getExternalStorageDirectory().getParent()
			+ File.separator
			+ Environment.getExternalStorageDirectory().getName()
			+ File.separator
			+ "手机网大/error.log";
	
	public void onCreate() {
		super.onCreate();
		// The handler must be built before it is registered, because its constructor saves the
		// earlier default handler so it can pass exceptions on to it.
		ueHandler = new UEHandler(this);
		Thread.setDefaultUncaughtExceptionHandler(ueHandler);
	}
}
