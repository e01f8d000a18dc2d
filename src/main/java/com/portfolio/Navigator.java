package com.portfolio;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * JFace's menu manager under the member names of the folder tree's context menu. While enabled,
 * the menu is emptied before each showing and refilled by the listener.
 */
public class Navigator extends MenuManager {

	public boolean enabled;

	public final void setListener(NavigatorListener listener) {
		setRemoveAllWhenShown(enabled);
		addMenuListener(listener);
	}

	public final void show(IAction action) {
		add(action);
	}

	public final void show(IContributionItem item) {
		add(item);
	}

	public final Menu createMenu(Control control) {
		return createContextMenu(control);
	}
}
