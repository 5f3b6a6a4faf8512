/*
 * Shows a toast with the given message on the given context.
 */
package com.evlevio.myctu.mobilebase.sdk.version.util;

import android.content.Context;
import android.widget.Toast;

/**
 * activity工具类
 * 
 */
public class MVMActivityHelper {
	
	public static final void makeToast(Context context,String msg){
		Toast.makeText(context, msg, 1000).show();  
	}

}
