/*
 * Shows a small modal window with a label and an indeterminate progress bar while a backup or
 * restore runs: open builds and shows the shell, close disposes it. The mode picks the window
 * title and the label text.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * The progress window shown while a backup or restore runs. open and close must be called on the
 * UI thread; open returns at once.
 */
public final class BackupRestoreDialog {

	private final Shell parent;
	private final BackupMode mode;
	private Shell shell;

	public BackupRestoreDialog(Shell parent, BackupMode mode) {
		this.parent = parent;
		this.mode = mode;
	}

	public void open() {
		shell = parent == null ? new Shell(SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL)
				: new Shell(parent, SWT.TITLE | SWT.BORDER | SWT.APPLICATION_MODAL);
		shell.setLayout(new GridLayout());
		boolean backup = mode == BackupMode.BACKUP;
		shell.setText(backup ? "Backup" : "Restore");
		Label label = new Label(shell, SWT.NONE);
		label.setText(backup ? "Backing up your Ledgerly data..." : "Restoring your Ledgerly data...");
		ProgressBar bar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.INDETERMINATE);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		data.widthHint = 300;
		bar.setLayoutData(data);
		shell.pack();
		// Centers on the parent only when there is one. Example: a parent at x 100 with width 800
		// and a shell 300 wide gives x = 100 + 250 = 350.
		if (parent != null) {
			shell.setLocation(parent.getLocation().x + (parent.getSize().x - shell.getSize().x) / 2,
					parent.getLocation().y + (parent.getSize().y - shell.getSize().y) / 2);
		}
		shell.open();
	}

	public void close() {
		// Close does nothing before open has run or once the shell is already disposed.
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}
}
