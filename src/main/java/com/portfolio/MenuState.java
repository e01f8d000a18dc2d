package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * The popup menu of a portfolio's trees. PortfolioController.updateMenusAndChart enables the
 * items by the active tree and the selection; the numbers are the items' places in the menu.
 */
final class MenuState {
	final PortfolioController controller;
	final Menu menu;
	final MenuItem menuItem2;
	final MenuItem menuItem4;
	final MenuItem menuItem5;
	final MenuItem menuItem7;
	final MenuItem menuItem8;
	final MenuItem menuItem9;
	final MenuItem menuItem10;
	final MenuItem menuItem11;

	MenuState(final PortfolioController controller, Menu menu) {
		this.controller = controller;
		this.menu = menu;
		menuItem2 = item("Add Position...", new Runnable() {
			public void run() {
				controller.getItemForSelection();
			}
		});
		new MenuItem(menu, SWT.SEPARATOR);
		menuItem4 = item("New Transaction...", new Runnable() {
			public void run() {
				controller.newTransaction();
			}
		});
		menuItem5 = item("Cash Transaction...", new Runnable() {
			public void run() {
				controller.addCashTransaction();
			}
		});
		new MenuItem(menu, SWT.SEPARATOR);
		menuItem7 = item("Sell / Edit Position...", new Runnable() {
			public void run() {
				controller.editItem();
			}
		});
		menuItem8 = item("Stock Split...", new Runnable() {
			public void run() {
				controller.addSplitFromItem();
			}
		});
		menuItem9 = item("Delete", new Runnable() {
			public void run() {
				if (PreferenceIds.PF_HISTORY_TREE.equals(controller.treeType)) {
					controller.deleteTransaction();
				} else {
					controller.deleteItem();
				}
			}
		});
		menuItem10 = item("Distribution...", new Runnable() {
			public void run() {
				controller.addTransactionFromItem();
			}
		});
		menuItem11 = item("Synchronize Portfolio...", new Runnable() {
			public void run() {
				controller.syncPortfolio();
			}
		});
	}

	private MenuItem item(String text, final Runnable action) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				action.run();
			}
		});
		return item;
	}
}
