package com.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The widgets of a controller: created once in a parent, then shown through their top control.
 */
public interface View {
	void create(Composite parent);

	Control getControl();
}
