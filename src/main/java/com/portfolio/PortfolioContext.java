package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Tree;

/**
 * The view of one portfolio: a header bar with the Prices / Fundamentals switch, the prices and
 * fundamentals trees of its positions (one shown at a time) above the table of its transactions.
 */
final class PortfolioContext extends SearchPanel {
	private PortfolioController controller;
	/** The items the controller enables; set by create. */
	MenuState menus;

	void setController(PortfolioController controller) {
		this.controller = controller;
		searchContext = controller;
	}

	Shell shell() {
		return composite != null ? composite.getShell() : null;
	}

	@Override
	protected void configureToolBar(ToolBarBuilder bar) {
		// As on the watchlist toolbar: texts shown when the preference says so.
		boolean showTexts = ((Boolean) AppUtil.getSetting(PrefKey.UI_SHOW_TOOLBAR_TEXT).value).booleanValue();
		for (TargetedAction action : new TargetedAction[] { new PricesViewAction(controller),
				new FundamentalsViewAction(controller) }) {
			ToggleTextAction item = new ToggleTextAction(action);
			item.setStyle(showTexts ? ToggleTextAction.SHOW_TEXT_STYLE : 0);
			bar.add(item);
		}
	}

	@Override
	public PreferenceIds getPrimaryId() {
		return PreferenceIds.PF_PRICES_TREE;
	}

	@Override
	public PreferenceIds getSecondaryId() {
		return PreferenceIds.PF_FUNDAMENTALS_TREE;
	}

	@Override
	protected void showView(PreferenceIds id) {
		Tree tree = new Tree(contentComposite, SWT.FULL_SELECTION | SWT.MULTI);
		tree.setHeaderVisible(true);
		tree.setLinesVisible(true);
		putWidget(id, tree);
		activateOnFocus(tree, id);
	}

	/**
	 * The tree or table that gets the focus becomes the controller's current one (menus follow it)
	 * while the folder view shows this portfolio: a closing dialog may give the focus back to the
	 * tree of one no longer shown.
	 */
	private void activateOnFocus(Control control, PreferenceIds id) {
		control.addListener(SWT.FocusIn, e -> {
			FolderController folder = (FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
			if (folder == null || folder.getActiveController() == controller) {
				controller.onTreeChanged(id);
			}
		});
	}

	@Override
	protected void showViews(PreferenceIds prices, PreferenceIds fundamentals) {
		Menu menu = new Menu(contentComposite);
		menus = new MenuState(controller, menu);
		setTopControl((Tree) getWidget(prices));
	}

	/**
	 * The trees (with the search results beside them) go above the transaction table.
	 */
	@Override
	public void createResultsPanel(Composite parent) {
		SashForm sash = new SashForm(parent, SWT.VERTICAL);
		sash.setLayoutData(SwtLayouts.fillBothData());
		super.createResultsPanel(sash);
		Composite history = new Composite(sash, SWT.NONE);
		history.setLayout(new FillLayout());
		Table transactions = new Table(history, SWT.FULL_SELECTION | SWT.MULTI);
		transactions.setHeaderVisible(true);
		transactions.setLinesVisible(true);
		putWidget(PreferenceIds.PF_HISTORY_TREE, transactions);
		activateOnFocus(transactions, PreferenceIds.PF_HISTORY_TREE);
		sash.setWeights(new int[] { 60, 40 });
	}
}
