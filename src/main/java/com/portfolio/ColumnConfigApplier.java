package com.portfolio;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;

/**
 * Apply the columns to watchlists or portfolios
 */
public final class ColumnConfigApplier {
	private PrefKey visibleColumns;
	private WatchlistType viewKind;
	private PrefKey columnIndexes;
	
	/**
	 * Apply the columns depending on the view type
	 * @param dialog the column configuration dialog
	 * @return true if applying columns was successful
	 */
	public final boolean applyColumns(Dialog dialog) {
		ColumnConfigDialog ccDialog = (ColumnConfigDialog)dialog;
		List visible = ccDialog.getVisibleColumns();
		String[] columns = PlatformUtil.getColumnIds(visible);
		
		// Returns false before anything is saved, so too few columns changes no settings.
		if (!PlatformUtil.hasMinimumColumns(columns)) {
			BaseDialog warnDialog = new BaseDialog(ccDialog.getShell(), SWT.ICON_WARNING, "You must have at least 2 columns in the 'Visible Columns' list.");
			warnDialog.open();
			return false;
		}
		
		// Widths are read from the same visible list, so they stay in step with the column ids.
		Integer[] widths = PlatformUtil.getColumnWidths(visible);
		// Settings are stored before the tables are rebuilt so the rebuild sees the new columns.
		AppUtil.setSetting(visibleColumns, columns);
		AppUtil.setSetting(columnIndexes, widths);
		
		//re-build the table
		FolderController controller = (FolderController)Settings.getValue(PreferenceIds.UI_FV_CONTROLLER);
		int viewCount = 0;
		// Sets the progress maximum to the number of views to rebuild. Top-level kinds rebuild one
		// model, and any other kind leaves viewCount at 0.
		switch (viewKind) {
			case WATCHLIST:
				viewCount = controller.getWatchlistControllers().size();
				break;
			case PORTFOLIO:
			case TRANSACTIONS:
				viewCount = controller.getPortfolioControllers().size();
				break;
			case TOP_LEVEL_PORTFOLIO_TOTALS:
			case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
			case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
				viewCount = 1;
				break;
		}
		//empty history
		QuoteHistory.reset();

		//Progress bar
		int count = 1;
		ProgressDialog2 progressDialog = new ProgressDialog2(dialog.getShell(), "Please wait while we reconfigure the columns", SWT.APPLICATION_MODAL);
		// A viewCount of 0 keeps the bar's own maximum because only positive values are applied.
		progressDialog.setMaximum(viewCount);//maximum before shell created
		progressDialog.open();
		try {
			// Each kind rebuilds only its own views, and a kind not listed rebuilds nothing but
			// still returns true.
			switch (viewKind) {
				case WATCHLIST:
					PlatformUtil.saveColumnSettings(visible, this.visibleColumns, this.columnIndexes);
					for (Iterator iter = controller.getWatchlistControllers().iterator(); iter.hasNext(); ) {
						WatchlistView view = (WatchlistView)iter.next();
						progressDialog.getProgressBar().setSelection(count++);
						view.rebuildTable();
					}
					break;
				case PORTFOLIO:
					// Portfolio and transactions kinds save the top-level column settings before
					// recreating their trees.
					PlatformUtil.saveTopLevelColumnSettings(visible, this.visibleColumns, this.columnIndexes);
					for (Iterator iter = controller.getPortfolioControllers().iterator(); iter.hasNext(); ) {
						PortfolioController pfController = (PortfolioController)iter.next();
						progressDialog.getProgressBar().setSelection(count++);
						pfController.recreatePricesTree();
					}
					break;
				case TRANSACTIONS:
					PlatformUtil.saveTopLevelColumnSettings(visible, this.visibleColumns, this.columnIndexes);
					for (Iterator iter = controller.getPortfolioControllers().iterator(); iter.hasNext(); ) {
						PortfolioController pfController = (PortfolioController)iter.next();
						progressDialog.getProgressBar().setSelection(count++);
						pfController.recreateFundamentalsTree();
					}
					break;
				case TOP_LEVEL_PORTFOLIO_TOTALS:
				case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
				case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
					// A single step matches the viewCount of 1 set for top-level kinds.
					progressDialog.getProgressBar().setSelection(1);
					PortfolioController3 topLevelController = (PortfolioController3)Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
					topLevelController.rebuildModels();
					break;
			}
		} finally {
			// Closes the progress dialog even if a rebuild throws.
			progressDialog.close();
		}
		return true;
	}

	/**
	 * Construct the applier by specifying the keys for visible columns, columns indexes and view type
	 * @param columnsKey the key for visible columns
	 * @param colIndexesKey the key for columns indexes
	 * @param kind the type of the view
	 */
	public ColumnConfigApplier(PrefKey columnsKey, PrefKey colIndexesKey, WatchlistType kind) {
		this.visibleColumns = columnsKey;
		this.columnIndexes = colIndexesKey;
		this.viewKind = kind;
	}
}
