/*
 * Builds and shows an AlertDialog with a title, a message and one to three buttons, returning the
 * shown dialog or null. Each overload returns null without showing anything when given an Activity
 * that is finishing, and replaces an Activity with its parent when it has one. Exceptions thrown
 * while building or showing are printed and yield null. The overloads with a cancel button then
 * also call the cancel listener with a null dialog and 0 as the button, so a caller still gets a
 * callback.
 */
package com.evlevio.myctu.mobilebase.sdk.version.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 弹出提示框工具类
 * 
 */
public class MVMAlert {

	/**
	 * 显示弹出提示对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param confirm
	 * @param onConfirmListener
	 * @param cancel
	 * @param onCancelListener
	 */
	public static AlertDialog showAlert(Context context, String title,
					String message, String confirm, DialogInterface.OnClickListener onConfirmListener,
					String cancel, DialogInterface.OnClickListener onCancelListener) {
		try {
			if (context instanceof Activity) {
				// A finishing activity gets no dialog; null is returned and no listener is called.
				if (((Activity) context).isFinishing()) {
					return null;
				}
				// getParent is non-null for an activity embedded in another, and the dialog is
				// then built on the outer activity.
				Activity activity = ((Activity) context).getParent();
				if (activity != null) {
					context = activity;
				}
			}
			AlertDialog.Builder dl = new AlertDialog.Builder(context);

			dl.setTitle(title);
			dl.setMessage(message);
			dl.setPositiveButton(confirm, onConfirmListener);
			dl.setNegativeButton(cancel, onCancelListener);
			AlertDialog alertDialog = dl.create();
			alertDialog.show();
			return alertDialog;
		} catch (Exception e) {
			e.printStackTrace();
			if (onCancelListener != null) {
				// Listeners passed here must accept a null dialog, since no dialog exists when
				// this fallback runs.
				onCancelListener.onClick(null, 0);
			}
		}
		return null;
	}

	/**
	 * 显示弹出提示对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param confirm
	 * @param onConfirmListener
	 */
	public static AlertDialog showAlert(Context context, String title,
					String message, String confirm, DialogInterface.OnClickListener onConfirmListener) {
		try {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					return null;
				}
				Activity activity = ((Activity) context).getParent();
				if (activity != null) {
					context = activity;
				}
			}
			AlertDialog.Builder dl = new AlertDialog.Builder(context);

			dl.setTitle(title);
			dl.setMessage(message);
			dl.setPositiveButton(confirm, onConfirmListener);
			AlertDialog alertDialog = dl.create();
			alertDialog.show();
			return alertDialog;
		} catch (Exception e) {
			// Unlike the cancel overloads, a failure here only returns null and calls no listener.
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示弹出提示对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param confirm
	 * @param onConfirmListener
	 * @param onKeyListener
	 *            监听物理键时间
	 * @return
	 */
	public static AlertDialog showAlert(Context context, String title,
					String message, String confirm, DialogInterface.OnClickListener onConfirmListener,
					DialogInterface.OnKeyListener onKeyListener) {
		try {
			if (context instanceof Activity) {
				if (((Activity) context).isFinishing()) {
					return null;
				}
				Activity activity = ((Activity) context).getParent();
				if (activity != null) {
					context = activity;
				}
			}
			AlertDialog.Builder dl = new AlertDialog.Builder(context);

			dl.setTitle(title);
			dl.setMessage(message);
			// The key listener sees hardware key events while the dialog has focus, such as back.
			dl.setOnKeyListener(onKeyListener);
			dl.setPositiveButton(confirm, onConfirmListener);
			AlertDialog alertDialog = dl.create();
			alertDialog.show();
			return alertDialog;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 显示弹出提示对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param confirm
	 * @param onConfirmListener
	 * @param neutral
	 * @param onNeutralListener
	 * @param cancel
	 * @param onCancelListener
	 */
	public static AlertDialog showAlert(Context context, String title,
					String message, String confirm, DialogInterface.OnClickListener onConfirmListener,
					String neutral, DialogInterface.OnClickListener onNeutralListener, String cancel,
					DialogInterface.OnClickListener onCancelListener) {
		// Here the Activity checks sit outside the try, so only builder and show errors are
		// caught.
		if (context instanceof Activity) {
			if (((Activity) context).isFinishing()) {
				return null;
			}
			Activity activity = ((Activity) context).getParent();
			if (activity != null) {
				context = activity;
			}
		}
		try {
			AlertDialog.Builder dl = new AlertDialog.Builder(context);

			dl.setTitle(title);
			dl.setMessage(message);
			dl.setPositiveButton(confirm, onConfirmListener);
			dl.setNegativeButton(cancel, onCancelListener);
			dl.setNeutralButton(neutral, onNeutralListener);
			AlertDialog alertDialog = dl.create();
			alertDialog.show();
			return alertDialog;
		} catch (Exception e) {
			e.printStackTrace();
			if (onCancelListener != null) {
				onCancelListener.onClick(null, 0);
			}
		}
		return null;
	}
}
