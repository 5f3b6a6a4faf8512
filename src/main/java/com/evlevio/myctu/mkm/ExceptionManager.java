package com.evlevio.myctu.mkm;

public class ExceptionManager {

	public interface OnErrorListener {
		public void onError(int errorNo);
	}

	public interface OnExceptionCommitListener {
		public void onExceptionCommit(boolean success);
	}

	/**
	 * Both listeners start as null until a setter is called.
	 */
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
		// Only the most recent listener is kept; passing null clears it.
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
	}
}
