/*
 * Chooses the control's context menu from the pointer position. The hit tester's canMoveColumn
 * result selects menu when true and altMenu when false, and the owner and selection listener
 * decide which of those choices are applied.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;

final class ContextMenuListener implements Listener {
	private ColumnViewer target;
    private QuProvider owner;
	private SelectionListener selectionListener;
	private Menu menu;
	private Menu altMenu;
	private ColumnTableView hitTester;

	ContextMenuListener(final ColumnTableView hitTester, final ColumnViewer target, final QuProvider owner,
			final SelectionListener selectionListener, final Menu menu, final Menu altMenu) {
		this.hitTester = hitTester;
		this.target = target;
		this.owner = owner;
		this.selectionListener = selectionListener;
		this.menu = menu;
		this.altMenu = altMenu;
	}

	public final void handleEvent(final Event event) {
		boolean canMove = this.hitTester.canMoveColumn(event.x, event.y, this.target);

		if (owner != null && selectionListener != null) {
			this.target.getControl().setMenu(canMove ? menu : altMenu);
			return;
		}

		// Reached when the owner or the listener is missing. With no owner, menu is installed only
		// when a column can move; with an owner but no listener, altMenu is installed only when it
		// can't; the other outcome keeps the control's current menu.
		if (owner == null) {
			if (canMove) {
				this.target.getControl().setMenu(menu);
			}
		} else if (!canMove) {
			this.target.getControl().setMenu(altMenu);
		}
	}
}
