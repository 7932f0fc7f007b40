package org.talnoto.dataGuard.ui.progress;

/**
 * Something that shows its progress while it works.
 */
public interface IProgressDialog {
	/**
	 * Starts showing progress under the given title; stopProgressDialog ends it.
	 */
	public void startProgressDialog(String progressTitle);

	public void stopProgressDialog();
}
