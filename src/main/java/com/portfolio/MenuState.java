package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The items PortfolioController.updateMenusAndChart enables by the active tree and the selection.
 * The menu is not shown: the trees' popup is the Portfolio menu (PricesTree.createContextMenus).
 */
final class MenuState {
	final PortfolioController controller;
	final MenuItem menuItem2;
	final MenuItem menuItem4;
	final MenuItem menuItem5;
	final MenuItem menuItem7;
	final MenuItem menuItem8;
	final MenuItem menuItem9;
	final MenuItem menuItem10;
	final MenuItem menuItem11;

	MenuState(PortfolioController controller, Menu menu) {
		this.controller = controller;
		menuItem2 = new MenuItem(menu, SWT.PUSH);
		menuItem4 = new MenuItem(menu, SWT.PUSH);
		menuItem5 = new MenuItem(menu, SWT.PUSH);
		menuItem7 = new MenuItem(menu, SWT.PUSH);
		menuItem8 = new MenuItem(menu, SWT.PUSH);
		menuItem9 = new MenuItem(menu, SWT.PUSH);
		menuItem10 = new MenuItem(menu, SWT.PUSH);
		menuItem11 = new MenuItem(menu, SWT.PUSH);
	}
}
