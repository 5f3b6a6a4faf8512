/*
 * Downloads a file from a URL to a local path while a dialog shows a horizontal bar, a percent
 * label and a "current/total" size label. show() hands the URL and path to its
 * MVMDownloadFileHelper and then shows the dialog. The helper's listener callbacks update the
 * three views, toast the outcome and dismiss the dialog. On success the stored filepath goes to an
 * optional OnCompleteListener, which has to be set before the download ends. The views are built
 * in code by initView, which both constructors call once context is stored.
 */
package com.evlevio.myctu.mobilebase.sdk.version.download;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evlevio.myctu.mobilebase.sdk.version.util.MVMActivityHelper;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMLogUtil;
import com.evlevio.myctu.mobilebase.sdk.version.util.MVMUtils;

/**
 * 下载进度框
 * 
 */
public class MVMDownloadDialog extends Dialog {

	public static final String TAG = "DownloadAttachDialog";

	/** 下载文件 */
	MVMDownloadFileHelper download = new MVMDownloadFileHelper();
	/** 百分比条 */
	ProgressBar pgb_percent;
	/** 百分比 */
	TextView txt_download_percent;
	/** 下载大小 */
	TextView txt_download_size;
	/** 取消按钮 */
	Button cancelBtn;
	/** 下载完成事件 */
	OnCompleteListener onCompleteListener;
	Context context;
	String filepath;

	public MVMDownloadDialog(Context context) {
		super(context);
		// Stored before initView, which builds every view with this context.
		this.context = context;
		initView();
	}

	public MVMDownloadDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		initView();
	}

	/**
	 * 返回一个下载文件进度框的实例
	 * 
	 * @param context
	 * @return
	 */
	public static MVMDownloadDialog getInstance(Context context) {
		MVMDownloadDialog progressDialog = new MVMDownloadDialog(context);
		progressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return progressDialog;
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		// Padding and minimum sizes are raw pixel values, not dp, so the dialog's apparent size
		// varies with screen density.
		LinearLayout layout = new LinearLayout(context);
		layout.setPadding(20, 15, 20, 10);
		layout.setMinimumWidth(280);
		layout.setOrientation(LinearLayout.VERTICAL);

		pgb_percent = new ProgressBar(context, null,
						android.R.attr.progressBarStyleHorizontal);
		pgb_percent.setMinimumHeight(30);
		layout.addView(pgb_percent,
						new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
										LayoutParams.WRAP_CONTENT));

		LinearLayout layout2 = new LinearLayout(context);
		layout2.setOrientation(LinearLayout.HORIZONTAL);
		layout2.setMinimumWidth(400);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// params2 is one object shared by layout2 and both labels, so the weight and gravity set
		// below end up on all three views.
		params2.gravity = Gravity.CENTER;
		layout.addView(layout2, params2);

		txt_download_percent = new TextView(context);
		params2.gravity = Gravity.LEFT;
		layout2.addView(txt_download_percent, params2);

		txt_download_size = new TextView(context);
		params2.weight = 1;
		params2.gravity = Gravity.LEFT;
		layout2.addView(txt_download_size, params2);
		// The size label fills the remaining width and aligns its text right, so the percent sits
		// at the left and the sizes at the right of one row.
		txt_download_size.setGravity(Gravity.RIGHT);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setContentView(layout, params);

		getWindow().getAttributes().gravity = Gravity.CENTER;
		setTitle("下载资源文件");// 设置标题
		// A touch outside does not close the dialog; key handling, such as back, can be changed
		// through setDownloadOnKeyListener.
		setCanceledOnTouchOutside(false);
	}

	/**
	 * 下载文件并显示进度
	 * 
	 * @param url
	 * @param filepath
	 * @param title
	 */
	public void show(String url, String filepath, String title) {
		setTitle(title);// 设置标题
		// The download starts before the dialog is shown; the progress callbacks arrive later on
		// the main thread.
		download(url, filepath);
		this.show();
	}

	/**
	 * 下载文件并显示进度
	 * 
	 * @param url
	 * @param filepath
	 */
	public void show(String url, String filepath) {
		download(url, filepath);
		this.show();
	}

	/**
	 * 下载完成后的监听事件
	 * 
	 * @param onCompleteListener
	 * @return {@link #MVMDownloadDialog}
	 */
	public MVMDownloadDialog setOnCompleteListener(OnCompleteListener onCompleteListener) {
		this.onCompleteListener = onCompleteListener;
		return this;
	}

	/**
	 * 设置按键监听
	 * 
	 * @param onKeyListener
	 * @return
	 */
	public MVMDownloadDialog setDownloadOnKeyListener(DialogInterface.OnKeyListener onKeyListener) {
		this.setOnKeyListener(onKeyListener);
		return this;
	}

	/**
	 * 下载文件的详细实现方法
	 * 
	 * @param url
	 *            下载路径
	 * @param filePath
	 *            文件名称
	 */
	private void download(String url, String filePath) {
		// Kept in a field so onComplete can report the path; a later download call overwrites it.
		filepath = filePath;
		download.download(url, filepath, new MVMDownloadFileHelper.OnDownloadListener() {

			/**
			 * 下载失败
			 */
			@Override
			public void onFailure(String reason) {
				MVMActivityHelper.makeToast(context, "下载失败");
				dismiss();
			}

			/**
			 * 下载完成
			 */
			@Override
			public void onComplete() {
				MVMActivityHelper.makeToast(context, "下载完成");
				dismiss();
				// The listener is optional; with none set, success only shows the toast and closes
				// the dialog.
				if (onCompleteListener != null) {
					onCompleteListener.onComplete(filepath);
				}
			}

			/**
			 * 下载进度
			 */
			@Override
			public void download(int progress, long currentSize, long size) {
				// progress is 0 to 100 when the size is known; the helper only calls this while
				// the percent is still 0 or when it rises, so the views change at most about once
				// per percent.
				pgb_percent.setProgress(progress);
				txt_download_percent.setText(progress + "%");
				// Each byte count is formatted by MVMUtils.getFileSize and the two are joined with
				// "/".
				txt_download_size.setText(MVMUtils.getFileSize(currentSize) + "/"
								+ MVMUtils.getFileSize(size));
				MVMLogUtil.i(TAG, "download File :" + progress);
			}

			/**
			 * 取消下载
			 */
			@Override
			public void onCanceled() {
				MVMLogUtil.i(TAG, "download File cancel");
				MVMActivityHelper.makeToast(context, "取消下载");
				dismiss();
			}
		});
	}

	/**
	 * 下载完成后的回调接口
	 * 
	 */
	public interface OnCompleteListener {
		/**
		 * Receives the path that was passed to show(), after the dialog has been dismissed.
		 */
		void onComplete(String filepath);
	}
}
