package com.portfolio;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A tool bar action: a JFace action whose run() calls execute(). Selected means checked (for the
 * toggles of the totals view).
 */
public abstract class ToolbarAction extends Action {

	protected ToolbarAction(String text, int style) {
		super(text, style);
	}

	/** What the action does. */
	public abstract void execute();

	@Override
	public void run() {
		execute();
	}

	public void setLabel(String label) {
		setText(label);
	}

	public void setTooltip(String tooltip) {
		setToolTipText(tooltip);
	}

	public void setIcon(ImageDescriptor icon) {
		setImageDescriptor(icon);
	}

	public void setSelected(boolean selected) {
		setChecked(selected);
	}

	public boolean isSelected() {
		return isChecked();
	}
}
