package com.portfolio;

import org.eclipse.swt.widgets.Display;

/**
 * Runs the update in the background while the progress dialog is shown
 * on the display thread.
 */
final class UpdateThread extends Thread {

	final Updater updater;
	
	UpdateThread(Updater updater) {
		this.updater = updater;
	}

	/**
	 * Performs the update, then either prompts for a restart or shows
	 * the error.
	 */
	@Override
	public final void run() {
		UpdateException caught = null;
		boolean hasErr = false;

		// The progress dialog is opened on the display thread before the update starts, and this
		// thread waits until it is open.
		Display.getDefault().syncExec(new ShowProgressTask(this));

		try {
			updater.updateManager.performUpdate();
		} 
		catch (UpdateException err) {
			caught = err;
			Updater.LOG.info("Updating failed.", caught);
			hasErr = true;
		}
		finally {
			// The dialog is closed even if performUpdate throws an unchecked exception. Such an
			// exception still propagates afterwards.
			Display.getDefault().syncExec(new CloseProgressTask(this));
		}

		// The saved setting is removed and the restart offered only after a successful update.
		// caught is non-null exactly when hasErr is true.
		if (!hasErr) {
			AppUtil.deleteSetting(PrefKey.PREF_LAST_NEEDS_UPDATE_VERSION);
			Display.getDefault().syncExec(new ShowRestartPromptTask(this));
		}
		else {
			Updater.showError(updater.shell, caught);
		}
	} 

}
