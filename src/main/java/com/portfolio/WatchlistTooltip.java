package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * A hover panel: a borderless shell over the owner, filled by createContent, shown at a display
 * point and hidden on the next key, move or wheel event of the owner.
 */
public abstract class WatchlistTooltip {
	private final Shell owner;
	private Shell shell;

	public WatchlistTooltip(Shell owner) {
		this.owner = owner;
	}

	public abstract void createContent(Composite panel);

	/**
	 * Gives the control the tooltip colours.
	 */
	protected final void styleControl(Control control) {
		Display display = owner.getDisplay();
		control.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		control.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
	}

	/**
	 * Shows the panel just below and right of the display point.
	 */
	public void showAt(Point location) {
		shell = new Shell(owner, SWT.ON_TOP | SWT.TOOL | SWT.NO_FOCUS);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 5;
		layout.marginHeight = 5;
		shell.setLayout(layout);
		styleControl(shell);
		createContent(shell);
		shell.pack();
		shell.setLocation(location.x + 10, location.y + 10);
		shell.setVisible(true);
	}

	public void hide() {
		if (shell != null && !shell.isDisposed()) {
			shell.dispose();
		}
		shell = null;
	}

	public boolean isHidden() {
		return shell == null || shell.isDisposed();
	}
}
