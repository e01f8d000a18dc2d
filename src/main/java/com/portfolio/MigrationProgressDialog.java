package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * The progress window shown at start while an old database is migrated on another thread. show
 * makes it visible, open blocks the UI thread (dispatching events) until close is called.
 */
public final class MigrationProgressDialog {

	private Shell shell;

	public void show() {
		shell = new Shell(Display.getDefault(), SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
		shell.setText("Ledgerly");
		shell.setLayout(new GridLayout());
		new Label(shell, SWT.NONE).setText("Updating your Ledgerly data to the new database format...");
		ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.INDETERMINATE);
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		shell.pack();
		shell.open();
	}

	public void open() {
		Display display = Display.getDefault();
		while (shell != null && !shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	public void close() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}
}
