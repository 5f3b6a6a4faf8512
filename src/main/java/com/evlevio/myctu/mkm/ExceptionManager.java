/*
 * Wraps an exception description in a JSON object under the key "exception", posts it to the
 * commit URL and waits for the result, then reports the outcome through optional listeners. A null
 * response counts as a failed commit. A thrown exception goes to the error listener as
 * ERROR_NETWORK instead, and the commit listener is not called. Set listeners before calling
 * exceptionCommit; a null listener is skipped.
 */
package com.evlevio.myctu.mkm;

import com.evlevio.myctu.mobilebase.sdk.version.MVMHttpHelperVersion;

import org.json.JSONObject;

public class ExceptionManager {

	/** 异常提交地址 */
	public static final String EXCEPTION_COMMIT_URL = "http://autoupdate.example/Exception/Commit";

	/** 提交时网络出错 */
	public static final int ERROR_NETWORK = 1;

	public interface OnErrorListener {
		public void onError(int errorNo);
	}

	public interface OnExceptionCommitListener {
		public void onExceptionCommit(boolean success);
	}

	private OnErrorListener onErrorListener = null;
	private OnExceptionCommitListener onExceptionCommitListener = null;

	public ExceptionManager() {
	}

	/**
	 * set the listener of error
	 * 
	 * @param lis
	 *            the listener to set
	 */
	public void setOnErrorListener(OnErrorListener lis) {
		this.onErrorListener = lis;
	}

	/**
	 * set the listener of exception commiter
	 * 
	 * @param lis
	 *            the listener to set
	 */
	public void setOnExceptionCommitListener(OnExceptionCommitListener lis) {
		this.onExceptionCommitListener = lis;
	}

	public void exceptionCommit(String exceptionDescription) {
		try {
			JSONObject json = new JSONObject();
			json.put("exception", exceptionDescription);
			// postString 只在服务器返回 200 时给出内容
			boolean success = MVMHttpHelperVersion.postString(EXCEPTION_COMMIT_URL,
					json.toString()) != null;
			// The commit listener hears both outcomes: true for a non-null response, false
			// otherwise.
			if (onExceptionCommitListener != null) {
				onExceptionCommitListener.onExceptionCommit(success);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (onErrorListener != null) {
				onErrorListener.onError(ERROR_NETWORK);
			}
		}
	}
}
