/*
 * Launch screen that does no work of its own: creating it starts an UpdateManager check, and each
 * resume and pause is passed on to Umeng with this Activity as context.
 */
package com.evlevio.myctu.mkm.ui;

import android.app.Activity;
import android.os.Bundle;

import com.evlevio.myctu.mkm.Umeng;
import com.evlevio.myctu.mobilebase.sdk.version.UpdateManager;

/**
 * 启动界面：此版本已停止服务，只引导用户使用新版
 */
public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new UpdateManager(this).check();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Umeng.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		Umeng.onPause(this);
	}
}
