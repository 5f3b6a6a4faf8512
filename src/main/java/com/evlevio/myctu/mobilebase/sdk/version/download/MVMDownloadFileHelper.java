/*
 * Downloads a URL into a file path on an AsyncTask and reports each state to an
 * OnDownloadListener. download() checks its arguments first and reports a failure straight away on
 * the caller's thread. It then starts AsyncDownFileTask, whose background thread issues an HTTP
 * GET through Apache HttpClient and streams the body to the file. Every state change is published
 * as an Object array led by a state code, and onProgressUpdate on the main thread turns it into
 * the matching listener call. currentProcent is shared by all tasks of one helper and throttles
 * progress calls to rising percentages.
 */
package com.evlevio.myctu.mobilebase.sdk.version.download;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.evlevio.myctu.mobilebase.sdk.version.util.MVMLogUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载文件帮助类，实现监听下载进度
 * 
 * 
 */
public final class MVMDownloadFileHelper {

	/**
	 * State codes form values[0] of each publishProgress call: ERROR is followed by a message, ING
	 * by the current and total byte counts as longs, COMPLETE and CANCEL by nothing.
	 */
	static final int DOWNLOAD_ERROR = 0x01;
	static final int DOWNLOAD_ING = 0x02;
	static final int DOWNLOAD_COMPLETE = 0x03;
	static final int DOWNLOAD_CANCEL = 0x04;
	static final String TAG = "MVMDownloadFileHelper";

	/**
	 * Only the newest task is kept, so cancel() reaches that task alone.
	 */
	AsyncDownFileTask downloadTask = null;
	/** 当前进度缓存 */
	int currentProcent;

	/**
	 * 下载文件实现方法
	 * 
	 * @param url
	 * @param filePath
	 * @param onDownloadListener
	 */
	public void download(String url, String filePath, OnDownloadListener onDownloadListener) {
		// TextUtils.isEmpty is true for null or "", so either input skips the task and goes to
		// onFailure at once.
		if (TextUtils.isEmpty(url)) {
			if (onDownloadListener != null) {
				onDownloadListener.onFailure("download url  is null");
			}
		} else if (TextUtils.isEmpty(filePath)) {
			if (onDownloadListener != null) {
				onDownloadListener.onFailure("download filename params is null");
			}
		} else {
			MVMLogUtil.i(TAG, "filepath params is :" + filePath);
			// A new task is created for each call; the previous reference is replaced.
			downloadTask = new AsyncDownFileTask(filePath, onDownloadListener);
			// AsyncTask.execute has to be called on the main thread so the progress callbacks land
			// there.
			downloadTask.execute(url);
		}
	}

	/**
	 * 取消下载
	 */
	public void cancel() {
		// Before the first download there is no task and this does nothing.
		if (downloadTask != null) {
			downloadTask.onCancelDownload();
		}
	}

	/**
	 * 返回当前进度
	 * 
	 * @return currentProcent
	 */
	public int getCurrentProcent() {
		// Returns the last percent passed to the listener; it is not reset when a new download
		// starts.
		return currentProcent;
	}

	/**
	 * 下载文件异步线程
	 * 
	 * 
	 */
	class AsyncDownFileTask extends AsyncTask<String, Object, Void> {
		String filepath = null;
		OnDownloadListener onDownloadListener;

		public AsyncDownFileTask(String filepath, OnDownloadListener onDownloadListener) {
			this.onDownloadListener = onDownloadListener;
			this.filepath = filepath;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Void doInBackground(String... params) {

			if (params == null || params.length < 1) {
				publishProgress(DOWNLOAD_ERROR, "url params is null");
			}
			if (TextUtils.isEmpty(filepath)) {
				publishProgress(DOWNLOAD_ERROR, "filename params is null");
			}
			download(params[0]);
			return null;
		}

		/**
		 * 取消
		 */
		public void onCancelDownload() {
			// cancel(true) marks the task cancelled and interrupts its thread; since
			// publishProgress posts nothing once a task is cancelled, the cancel state is
			// delivered by calling onProgressUpdate directly on the caller's thread.
			this.cancel(true);
			onProgressUpdate(DOWNLOAD_CANCEL);
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			// values[0] is always one of the state codes, boxed as an Integer.
			int state = (Integer) values[0];
			if (this.onDownloadListener == null) {
				MVMLogUtil.e(TAG, "onDownloadListener is null");
			} else {
				switch (state) {
				case DOWNLOAD_ERROR:
					onDownloadListener.onFailure((String) values[1]);
					break;
				case DOWNLOAD_ING:
					// The longs from writeFile arrive boxed as Long, so these casts match.
					long downloading = (Long) values[1];
					long downloadlength = (Long) values[2];
					int procent = getProgress(downloading, downloadlength);
					// While currentProcent is 0 every update passes; after that only a higher
					// percent does. Example with 1,000,000 bytes: 0 and 8192 bytes both give 0 and
					// both pass, 16384 gives 1 and passes, and a later chunk still at 1 is
					// dropped.
					if (procent <= currentProcent && currentProcent != 0) {
						return;
					}
					currentProcent = procent;
					onDownloadListener.download(currentProcent, downloading, downloadlength);
					break;
				case DOWNLOAD_COMPLETE:
					onDownloadListener.onComplete();
					break;
				case DOWNLOAD_CANCEL:
					onDownloadListener.onCanceled();
				}
			}
		}

		/**
		 * 下载文件处理方法，此方法运行在后台子线程中
		 * 
		 * @param url
		 */
		private void download(String url) {
			// Runs on the task's background thread; every result leaves it through
			// publishProgress.
			MVMLogUtil.d(TAG, "download:" + url);
			HttpGet httpGet = new HttpGet(url);
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse response = httpClient.execute(httpGet);
				// Only status 200 is streamed to the file; any other status is reported as an
				// error carrying its code.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					InputStream is = response.getEntity().getContent();
					// HttpEntity reports a negative length when the size is unknown; getProgress
					// then yields 0.
					long length = response.getEntity().getContentLength();
					writeFile(is, length);
				}
				else {
					publishProgress(DOWNLOAD_ERROR, "httpStatusCode:"
									+ response.getStatusLine().getStatusCode());
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
				publishProgress(DOWNLOAD_ERROR, e.getMessage());
			} catch (IOException e) {
				e.printStackTrace();
				publishProgress(DOWNLOAD_ERROR, e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				// getMessage can be null, in which case onFailure receives null.
				publishProgress(DOWNLOAD_ERROR, e.getMessage());
			} finally {
				// 关闭连接，同时释放响应流
				httpClient.getConnectionManager().shutdown();
			}
		}

		/**
		 * 下载处理输入输出流
		 * 
		 * @param is
		 * @param length
		 * @throws IOException
		 */
		private void writeFile(InputStream is, long length) throws IOException {
			// The body is read in 8192-byte chunks, and a progress update is published after each
			// chunk.
			final int BUFFER_SIZE = 8192;
			byte[] buffer = new byte[BUFFER_SIZE];
			int len;
			long currentSize = 0;
			FileOutputStream fos = null;
			try {
				// Publishing 0 first lets the listener show the total size before any bytes
				// arrive.
				publishProgress(DOWNLOAD_ING, currentSize, length);
				// Opening the stream creates the file or truncates an existing one at the path.
				fos = new FileOutputStream(filepath);

				while ((len = is.read(buffer)) != -1) {
					// Cancellation is checked once per chunk; returning here leaves the bytes
					// written so far in the file and sends no COMPLETE.
					if (isCancelled()) {
						publishProgress(DOWNLOAD_CANCEL);
						return;
					}
					fos.write(buffer, 0, len);
					currentSize += len;
					publishProgress(DOWNLOAD_ING, currentSize, length);
				}
				// Reached only after the stream reports end of input.
				publishProgress(DOWNLOAD_COMPLETE);
			} finally {
				if (fos != null)
					try {
						// A failure on close is printed, not rethrown, and comes after COMPLETE
						// has already been published.
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
			}
		}

		private int getProgress(long currentSize, long length) {
			// 长度未知或为空时无法计算百分比
			if (length <= 0) {
				return 0;
			}
			// Computed in long before the cast, e.g. 524288 of 1048576 bytes gives 52428800 /
			// 1048576 = 50.
			return (int) (100 * currentSize / length);
		}
	}

	/**
	 * 下载文件回调接口
	 * 
	 * 
	 */
	public interface OnDownloadListener {
		/**
		 * Called on the main thread from onProgressUpdate, except for the argument failures in
		 * download() and onCanceled from cancel(), which run on the calling thread.
		 */
		void onFailure(String reason);

		void onComplete();

		void download(int progress, long currentSize, long size);

		void onCanceled();
	}

}
