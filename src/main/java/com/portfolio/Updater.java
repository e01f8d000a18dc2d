package com.portfolio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fetches the latest version of a product.
 */
public class Updater
		implements UpdateListener, SelectionListener {
	
	static final Logger LOG = LoggerFactory.getLogger(Updater.class);
	
	UpdateManager updateManager;

	/**
	 * Dialog offering the available update to the user.
	 * <p>
	 * @see UpdateAvailableDialog
	 */
	private UpdateAvailableDialog updateDialog;

	/**
	 * Dialog showing the progress of the update with a progress bar.
	 */
	ProgressDialog2 progressDialog;

	Shell shell;
	
	/**
	 * Running total for the progress bar. It is changed only in UpdateProgressTask, which runs on
	 * the display thread.
	 */
	int progress = 0;

	public Updater(Properties props) {
		updateManager = new UpdateManager( props );
		updateManager.addListener(this);
	}

	/**
	 * Opens the update dialog on the given shell.
	 */
	public final void start2(Shell shell) {
		this.shell = shell;

		updateDialog = new UpdateAvailableDialog( shell,
			updateManager.getProperties());
		updateDialog.setDownloadListener( this );
		updateDialog.open();
	}

	// ************************************************************************
	// SelectionListener
	// ************************************************************************

	/**
	 * Ignored.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Closes the update dialog, shows the progress dialog and starts
	 * the update thread.
	 */
	public void widgetSelected(SelectionEvent e) {
		updateDialog.close();

		// The dialog has to exist before the thread starts, because the thread's first step opens
		// it.
		progressDialog = new ProgressDialog2( shell, "Downloading and installing the update...", SWT.APPLICATION_MODAL );
		progressDialog.setMaximum(
			updateManager.getTotalSize());

		new UpdateThread(this).start();
	}

	protected final void launchUpdater(RestartAction restarter) {

		File logDir = (File)Settings.getValue(PreferenceIds.APP_LOG_DIR);
		List cmds = new ArrayList();
		
		//java exe
		cmds.add(RestartAction.getJavaExecutable());
		
		//delay
		cmds.add("-Dsme.update.delay.millis=3000");
		
		//command
		cmds.add("-Dsme.update.restart.cmd=" + Strings.join(restarter.getCommand(), ";"));
		
		cmds.add("-Dsme.update.move.from=" + updateManager.getUpdateDir());
		cmds.add("-Dsme.update.move.to=" + updateManager.getAppDir());
		cmds.add("-Dsme.update.log.dir=" + logDir.getAbsolutePath());
		
		// The system properties above must come before -jar, or they would be passed to the
		// updater as program arguments.
		cmds.add("-jar");
	
		//find updater		
		File node = RestartAction.locateJar(this);
		
		File updaterJar = null;
		
		// The first file in the same directory as this code's jar whose name ends with the updater
		// jar name is used.
		for (File test : node.getParentFile().listFiles()) {
			if (test.getName().endsWith("sme-updater.jar")) {
				updaterJar = test;
				break;
			}
		}
		
		cmds.add(updaterJar.getAbsolutePath());
		
		String[] args = (String[]) cmds.toArray(new String[0]);
		LOG.debug("Starting Updater: {}", Strings.join(args, " "));
		try {
 			// A failed start is only logged. The caller exits the application afterwards in either
 			// case.
 			Runtime.getRuntime().exec(args);
		} catch (Exception e) {
			LOG.info("Problem starting updater.", e);
		}

		LOG.debug("Update process started.");
	}
	
	/**
	 * Common method to display an error to the user.
	 * <p>
	 *
	 * @param shell the parent shell of the error dialog.
	 * @param caught the original catch to get the stack trace from
	 */
	protected static void showError(Shell shell, Exception caught) {
		// syncExec runs the dialog on the display thread and blocks the caller until that runnable
		// returns. This allows it to be called from the update thread.
		Display.getDefault()
			.syncExec(new ShowErrorTask(shell, caught));
	}

	
	/**
	 * Logs the start of the update.
	 */
	public final void onStarting() {
		LOG.info("beginUpdate");
	}

	/**
	 * Logs the end of the update.
	 */
	public final void onFinished() {
		LOG.info("endUpdate");
	}
	
	/**
	 * Called as update is ongoing with various messages.
	 * @param budge amount added to the progress bar.
	 * @param msg human readable message on WHAT is happening
	 */
	public final void onProgress(int budge, String msg) {
		LOG.debug("partialUpdate( {}, {} )", budge, msg);
		// syncExec makes the update thread wait until the bar shows the new total, so progress
		// updates are applied in order.
		Display.getDefault().syncExec(new UpdateProgressTask(this, budge));
	}
}
