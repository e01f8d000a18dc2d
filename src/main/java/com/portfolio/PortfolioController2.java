/*
 * Runs the button and panel actions for the portfolio watchlist in both main-toolbar and popup
 * modes. setSelectionState forwards one selection state to six panels, and each panel is created
 * lazily on first access. updateMainState and the menu builders choose what is enabled or listed
 * from the view key and the selection state. The history table gets its own rules, under which the
 * add, trade and edit buttons stay off. The totals and combined trees allow only export and print.
 * For other views, whether a selected position is observable or top-level decides whether trade,
 * totals, chart and positions apply.
 */
package com.portfolio;

import org.eclipse.jface.action.Separator;

public class PortfolioController2 extends ActionPanelBase {
	/**
	 * Lazily created by the getters below; read through the getters, because the fields stay null
	 * until first use.
	 */
	private PositionsPanel positionsPanel;
	private SummaryPanel summaryPanel;
	private TotalsPanel totalsPanel;
	private SplitAction chartPanel;
	private DetailsPanel detailsPanel;
	private NotesPanel notesPanel;
	
	/**
	 * HistoryTreeView builds this in POPUP mode for its column menu.
	 */
	public PortfolioController2(PanelMode mode) {
		super(mode, WatchlistType.PORTFOLIO);
	}

	@Override
	public final void setSelectionState(SortableModel selectionState) {
		// The base class stores the state first, then each panel gets the same state; the getters
		// create any panel that does not exist yet.
		super.setSelectionState(selectionState);

		getPositionsPanel().setController(selectionState);
		getSummaryPanel().setController(selectionState);
		getTotalsPanel().setController(selectionState);
		getChartPanel().setController(selectionState);
		getDetailsPanel().setController(selectionState);
		getNotesPanel().setController(selectionState);
	}

	@Override
	protected final MenuPanel createPanel() {
		return new PortfolioMenuPanel();
	}

	@Override
	protected final TargetedAction createButtonA() {
		return new AddButton();
	}

	@Override
	protected final TargetedAction createButtonB() {
		return new TradeButton();
	}
	
	@Override
	protected final TargetedAction createButtonD() {
		return new EditButton();
	}

	@Override
	protected final TargetedAction createButtonE() {
		return new ExportButton();
	}

	@Override
	protected final TargetedAction createButtonF() {
		return new PrintButton();
	}

	@Override
	protected final MenuPanel createPanelB() {
		// Reads the folder controller from Settings under UI_FV_CONTROLLER each time the panel is
		// created.
		return new FvControllerPanel((FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER));
	}

	@Override
	public final void updateMainState() {
		// Runs the base update first, then overrides single buttons and panels depending on which
		// view owns the selection.
		super.updateMainState();

		// With no selection state, the base class result stands unchanged.
		if (selectionState != null) {
			// transactions view is considered selected when history table is selected
			if (selectionState.getViewKey() == PreferenceIds.PF_HISTORY_TREE) {
				switch (selectionState.getState()) {
				case EMPTY:
					// On an empty history table, only the add button is turned off on top of the
					// general empty state.
					enableEmptyState();
					buttonA.setEnabled(false);
					break;
				case SELECTION:
					// enableSelectionState turns the summary panel off, so it is switched back on
					// here after trade, edit, totals, chart and positions are turned off.
					enableSelectionState();
					buttonA.setEnabled(false);
					buttonB.setEnabled(false);
					buttonD.setEnabled(false);
					getTotalsPanel().setEnabled(false);
					getChartPanel().setEnabled(false);
					getPositionsPanel().setEnabled(false);
					getSummaryPanel().setEnabled(true);
					break;
				}
			// total chart is considered selected when key figures or chart is selected 
			} else if (selectionState.getViewKey() == PreferenceIds.TOPLVL_PF_TOTALS_TABLE 
					|| selectionState.getViewKey() == PreferenceIds.TOPLVL_PF_COMBINED_PRICES_TREE
					|| selectionState.getViewKey() == PreferenceIds.TOPLVL_PF_COMBINED_FUNDS_TREE) {
				// For the totals and combined trees, everything is disabled, then export and print
				// are re-enabled.
				disableAll();
				buttonE.setEnabled(true);
				buttonF.setEnabled(true);
			}
		}
	}

	@Override
	public final void updatePopupState() {
		// transactions view is considered selected when history table is selected
		if (selectionState.getViewKey().equals(PreferenceIds.PF_HISTORY_TREE)) {
			switch (selectionState.getState()) {
			case EMPTY:
				// Same tail as addBaseButtons but without the leading separator.
				menuBuilder.add(separatorA);
				menuBuilder.add(getDetailsPanel());
				menuBuilder.add(buttonE);
				menuBuilder.add(buttonF);
				menuBuilder.add(getNotesPanel());
				menuBuilder.add(separatorB);
				menuBuilder.add(new Separator());
				menuBuilder.add(panelB);
				break;
			case SELECTION:
				// A history row selection puts buttonC and the summary panel ahead of the shared
				// tail.
				menuBuilder.add(buttonC);
				menuBuilder.add(getSummaryPanel());
				menuBuilder.add(new Separator());
				menuBuilder.add(separatorA);
				menuBuilder.add(getDetailsPanel());
				menuBuilder.add(buttonE);
				menuBuilder.add(buttonF);
				menuBuilder.add(getNotesPanel());
				menuBuilder.add(separatorB);
				menuBuilder.add(new Separator());
				menuBuilder.add(panelB);
				break;
			}
		} else {
			super.updatePopupState();
		}
	}
	
	@Override
	protected final void buildEmptyMenu() {
		menuBuilder.add(buttonA);
		addBaseButtons();
	}

	@Override
	protected final void buildSelectionMenu(boolean single) {
		menuBuilder.add(buttonA);
		// Trade is listed for a single selection only when the item is observable or has no parent
		// multi-item model; a null item skips it, and a multiple selection always lists it.
		if (single && selectionState.getSelectedItem() == null) {
			// nothing selected
		} else if (single) {
			PortfolioPosition position = (PortfolioPosition) selectionState.getSelectedItem();
			if (position instanceof ObservablePosition || position.getParentMultiItemModel() == null) {
				menuBuilder.add(buttonB);
			}
		} else {
			// multiple selection
			menuBuilder.add(buttonB);
		}
		menuBuilder.add(buttonC);
		menuBuilder.add(buttonD);
		if (single && selectionState.getSelectedItem() == null) {
			// nothing selected
		} else if (single) {
			PortfolioPosition position = (PortfolioPosition) selectionState.getSelectedItem();
			if (position instanceof ObservablePosition || position.getParentMultiItemModel() == null) {
				// Totals and chart follow the same test as trade, while positions are listed for
				// any single item that is not observable.
				menuBuilder.add(getTotalsPanel());
				menuBuilder.add(getChartPanel());
			}
			if (!(position instanceof ObservablePosition)) {
				menuBuilder.add(getPositionsPanel());
			}
		} else {
			// With several items selected, all four position panels are listed.
			menuBuilder.add(getTotalsPanel());
			menuBuilder.add(getChartPanel());
			menuBuilder.add(getPositionsPanel());
			menuBuilder.add(getSummaryPanel());
		}
		addBaseButtons();
	}
	
	/**
	 * Shared menu tail: separators around details, export, print and notes, then panelB at the
	 * end.
	 */
	private void addBaseButtons() {
		menuBuilder.add(new Separator());
		menuBuilder.add(separatorA);
		menuBuilder.add(getDetailsPanel());
		menuBuilder.add(buttonE);
		menuBuilder.add(buttonF);
		menuBuilder.add(getNotesPanel());
		menuBuilder.add(separatorB);
		menuBuilder.add(new Separator());
		menuBuilder.add(panelB);
	}
	
	@Override
	public final void disableAll() {
		// After the base buttons are disabled, all six panels are turned off too.
		super.disableAll();
		getTotalsPanel().setEnabled(false);
		getChartPanel().setEnabled(false);
		getPositionsPanel().setEnabled(false);
		getSummaryPanel().setEnabled(false);
		getDetailsPanel().setEnabled(false);
		getNotesPanel().setEnabled(false);
	}

	@Override
	public final void enableEmptyState() {
		// An empty selection leaves only details and notes enabled among the panels.
		super.enableEmptyState();
		getTotalsPanel().setEnabled(false);
		getChartPanel().setEnabled(false);
		getPositionsPanel().setEnabled(false);
		getSummaryPanel().setEnabled(false);
		getDetailsPanel().setEnabled(true);
		getNotesPanel().setEnabled(true);
	}

	@Override
	public final void enableSelectionState() {
		super.enableSelectionState();
		// For a top-level non-observable position, trade, totals, chart and positions are all on;
		// for a child of a multi-item model, only positions is on.
		if (selectionState.getSelectedItem() != null) {
			PortfolioPosition position = (PortfolioPosition) selectionState.getSelectedItem();
			if (position instanceof ObservablePosition || position.getParentMultiItemModel() == null) {
				buttonB.setEnabled(true);
				getTotalsPanel().setEnabled(true);
				getChartPanel().setEnabled(true);
			} else {
				buttonB.setEnabled(false);
				getTotalsPanel().setEnabled(false);
				getChartPanel().setEnabled(false);
			}
			if (!(position instanceof ObservablePosition)) {
				getPositionsPanel().setEnabled(true);
			} else {
				getPositionsPanel().setEnabled(false);
			}
		} else {
			// nothing selected
			getTotalsPanel().setEnabled(false);
			getChartPanel().setEnabled(false);
			getPositionsPanel().setEnabled(false);
		}
		// Whatever is selected, summary ends up off while details and notes stay on.
		getSummaryPanel().setEnabled(false);
		getDetailsPanel().setEnabled(true);
		getNotesPanel().setEnabled(true);
	}
	
	/**
	 * Each getter creates its panel on first call and returns the same instance afterwards.
	 */
	private PositionsPanel getPositionsPanel() {
		if (this.positionsPanel == null) {
			this.positionsPanel = new PositionsPanel();
		}
		return this.positionsPanel;
	}
	
	private SummaryPanel getSummaryPanel() {
		if (this.summaryPanel == null) {
			this.summaryPanel = new SummaryPanel();
		}
		return this.summaryPanel;
	}
	
	private TotalsPanel getTotalsPanel() {
		if (this.totalsPanel == null) {
			this.totalsPanel = new TotalsPanel();
		}
		return this.totalsPanel;
	}
	
	private SplitAction getChartPanel() {
		if (this.chartPanel == null) {
			this.chartPanel = new SplitAction();
		}
		return this.chartPanel;
	}
	
	private DetailsPanel getDetailsPanel() {
		if (this.detailsPanel == null) {
			this.detailsPanel = new DetailsPanel();
		}
		return this.detailsPanel;
	}
	
	private NotesPanel getNotesPanel() {
		if (this.notesPanel == null) {
			this.notesPanel = new NotesPanel();
		}
		return this.notesPanel;
	}
}
