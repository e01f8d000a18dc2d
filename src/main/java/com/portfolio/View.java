package com.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * The widgets of a controller: created once in a parent, then shown through their top control.
 */
public interface View {
	void create(Composite parent);

	Control getControl();

	/**
	 * The widget registered under the key, for views that keep a WidgetRegistry; else null.
	 */
	default Object getItem(Enum key) {
		return this instanceof WidgetRegistry ? ((WidgetRegistry) this).getWidget(key) : null;
	}

	default Shell getShell() {
		return getControl().getShell();
	}

	default void setVisible(boolean visible) {
		getControl().setVisible(visible);
	}
}
