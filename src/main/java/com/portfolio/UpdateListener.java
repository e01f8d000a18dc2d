package com.portfolio;

/**
 * Told about the progress of an update.
 */
public interface UpdateListener {

	void onStarting();

	/**
	 * @param budge amount added to the progress
	 * @param msg what is happening
	 */
	void onProgress(int budge, String msg);

	void onFinished();
}
