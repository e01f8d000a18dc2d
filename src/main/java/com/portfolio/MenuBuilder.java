package com.portfolio;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * A JFace menu manager whose listeners are told before the menu shows. A popup menu is emptied
 * first, so its listener builds it anew for the current selection.
 */
public class MenuBuilder extends MenuManager {
	boolean popup = false;

	/**
	 * The second argument only selects this constructor.
	 */
	public MenuBuilder(String text, byte style) {
		super(text);
	}

	public void add(final MenuUpdateListener listener) {
		addMenuListener(new IMenuListener() {
			@Override
			public void menuAboutToShow(IMenuManager manager) {
				if (popup) {
					removeAll();
				}
				listener.updateForMode();
			}
		});
	}

	/**
	 * Builds the menu as the context menu of the control.
	 */
	public Menu createMenu(Control parent) {
		return createContextMenu(parent);
	}
}
