package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * The view of one portfolio: the prices and fundamentals trees of its positions (one shown at a
 * time) above the table of its transactions, and their popup menu.
 */
final class PortfolioContext extends WatchlistBase {
	private PortfolioController controller;
	/** The popup menu items; set by create. */
	MenuState menus;
	final StackLayout treeStack = new StackLayout();

	void setController(PortfolioController controller) {
		this.controller = controller;
	}

	Shell shell() {
		return composite != null ? composite.getShell() : null;
	}

	@Override
	public void create(Composite parent) {
		composite = new SashForm(parent, SWT.VERTICAL);
		Composite trees = new Composite(composite, SWT.NONE);
		trees.setLayout(treeStack);
		Tree prices = new Tree(trees, SWT.FULL_SELECTION | SWT.MULTI | SWT.VIRTUAL);
		Tree fundamentals = new Tree(trees, SWT.FULL_SELECTION | SWT.MULTI | SWT.VIRTUAL);
		treeStack.topControl = prices;
		Composite history = new Composite(composite, SWT.NONE);
		history.setLayout(new FillLayout());
		Table transactions = new Table(history, SWT.FULL_SELECTION | SWT.MULTI | SWT.VIRTUAL);
		((SashForm) composite).setWeights(new int[] { 60, 40 });
		putWidget(PreferenceIds.PF_PRICES_TREE, prices);
		putWidget(PreferenceIds.PF_FUNDAMENTALS_TREE, fundamentals);
		putWidget(PreferenceIds.PF_HISTORY_TREE, transactions);

		Menu menu = new Menu(composite);
		menus = new MenuState(controller, menu);
		prices.setMenu(menu);
		fundamentals.setMenu(menu);
	}
}
