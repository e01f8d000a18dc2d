package com.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * A panel whose widgets are kept by key. create builds them in a parent and sets composite, the
 * panel's top control.
 */
public abstract class WatchlistBase extends WidgetRegistry implements View {
	protected Composite composite;

	public abstract void create(Composite parent);

	public Control getControl() {
		return composite;
	}

	public Shell getShell() {
		return composite.getShell();
	}
}
