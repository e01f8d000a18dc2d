package com.portfolio;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Menu entry that acts on the list folders rather than on a selected row (new list, folder
 * commands); it needs no target and stays enabled when nothing is selected.
 */
public abstract class MenuPanel extends Action {

	protected MenuPanel(String text) {
		super(text);
	}

	public abstract void perform();

	@Override
	public void run() {
		perform();
	}

	public void setIcon(ImageDescriptor icon) {
		setImageDescriptor(icon);
	}
}
