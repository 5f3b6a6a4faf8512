/*
 * Callbacks for the user's choice in the update dialog and for server errors.
 */
package com.evlevio.myctu.mobilebase.sdk.version;

public interface MVMUpdateListener{
	/** 点击升级按钮操作*/
	public void update();
	/** 点击取消按钮操作*/
	public void cancel();
	/** 服务器错误*/
	public void error();
}
