package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;

/**
 * A small window with the subclass's content above a progress bar. open returns at once, so the
 * caller goes on with its work and moves the bar; close takes the window away.
 */
public abstract class ProgressDialogBase {

	private Shell parent;
	private int style;
	protected Shell shell;
	protected ProgressBar progressBar;

	public ProgressDialogBase(Shell parent, int style) {
		this.parent = parent;
		this.style = style;
	}

	/**
	 * Adds the content shown above the bar.
	 */
	public abstract void buildContent(Composite parent);

	/**
	 * Called once the bar exists, before the window shows.
	 */
	public abstract void applyMaximum();

	public void open() {
		shell = new Shell(parent, SWT.BORDER | style);
		shell.setLayout(SwtLayouts.defaultLayout());
		buildContent(shell);
		progressBar = new ProgressBar(shell, SWT.HORIZONTAL | SWT.SMOOTH);
		progressBar.setLayoutData(SwtLayouts.fillHorizontalData());
		applyMaximum();
		Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		shell.setSize(Math.max(size.x, 300), size.y);
		// centred on the parent, or on the screen without one
		Rectangle area = parent != null ? parent.getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
		Point actual = shell.getSize();
		shell.setLocation(area.x + (area.width - actual.x) / 2, area.y + (area.height - actual.y) / 2);
		shell.open();
		shell.update();
	}

	public void close() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}
}
