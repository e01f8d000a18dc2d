package com.portfolio;

import org.eclipse.swt.widgets.Composite;

/**
 * A panel of a dialog or wizard page: create builds its widgets under the parent, keeps the
 * outermost one as the control and registers the others by key for the dialog to find.
 */
public abstract class ControlPanel extends WidgetRegistry {
    /**
     * The panel's outermost composite, set by create.
     */
    protected Composite control;

    public abstract void create(Composite parent);

    public Composite getControl() {
        return control;
    }

    /**
     * The widget registered under the key, as getWidget.
     */
    public Object getControl(Enum key) {
        return getWidget(key);
    }
}
