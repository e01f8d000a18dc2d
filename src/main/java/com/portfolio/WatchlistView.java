package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import org.eclipse.swt.widgets.Display;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;

/**
 * Watchlist view.<br/>
 *
 * Acts as a controller for Watchlist UI implementations.<br/>
 *
 */
public class WatchlistView extends ImportTarget 
{
	private static final Logger LOG = LoggerFactory.getLogger(WatchlistView.class);
	
	/**
	 * Table wrapper. 
	 */
	WatchlistController table;
	
	/**
	 * Table initialization aid. If set, column layout restored.
	 */
	private boolean initialized = false;
	
	/**
	 * Constructor.
	 * @param model the model root
	 * @param sch the schema migrator
	 */
	public WatchlistView(WatchlistModel model, DbSchemaMigrator sch)
	{
		// The view is created here and handed to the base constructor. The frame and controller
		// back-references are set only after super returns, because the view field is assigned by
		// the base class.
		super(model, new WatchlistView2(), sch);
		
		((WatchlistView2)view).setFrame(this);
		((WatchlistModel)model).setController(this);
	}
	
	/**
	 * Get typed model.
	 * @return the typed model object
	 */
	public final WatchlistModel getModel()
	{
		// The model field is held as the base type. This cast relies on the constructor only ever
		// receiving a WatchlistModel.
		return (WatchlistModel)model;
	}
	
	/**
	 * Get the page type.
	 * @return the watchlist page type
	 */
	@Override
	public final WatchlistType getPageType() 
	{
		return WatchlistType.WATCHLIST;
	}
	
	/**
	 * Create and initialize the table.
	 * @param ctx the view context
	 */
	@Override
	public final void onInit(DataBindingContext ctx)
	{
		super.onInit(ctx);

		// The table stays null until onInit runs. load, onDispose, refreshTable and the item
		// methods all dereference it, so none of them may run before onInit.
		table = new WatchlistController(this);
		table.init();
		
		setTableKey(PreferenceIds.WL_PRICES_TABLE);
	}
	
	/**
	 * Update actions and restore column layouts on first load.
	 */
	public final void load()
	{
		updateActions(getSelectionState());
		
		// Column layouts are restored only on the first load; later loads only update actions.
		// rebuildTable restores layouts itself and leaves this flag set.
		if (!initialized)
		{
			table.restoreColumnLayouts();
			initialized = true;
		}
	}
	
	/**
	 * Dispose the view and clear table caches.
	 */
	@Override
	public final void onDispose()
	{
		super.onDispose();
		// Table caches are cleared after the base dispose has run.
		table.clearCaches();
	}
	
	/**
	 * Add new watchlist item to watchlist.
	 * @param o the bo optionally set with symbol and start date
	 * @return the new element
	 */
	public final WatchlistItem addItem(WatchlistItem o)
	{
		LOG.trace("Watchlist: {} - adding item: {}", ((WatchlistModel)model).getName(), o.getSymbol());
		
		// A null quote is replaced by an invalid placeholder carrying the symbol, so the validity
		// check below handles unknown and unloaded symbols the same way.
		LiveQuote quote = findQuote(o.getSymbol(), true);
		
		if (quote == null)
		{
			quote = new BaseLiveQuote();
			((BaseLiveQuote)quote).markInvalid();
			((BaseLiveQuote)quote).setSymbol(o.getSymbol());
		}
		
		// if quote cannot be loaded, ask if add watchlist anyway
		if (!quote.isValidSymbol()
				&& QuoteWarnings.promptAddSymbol(((WatchlistView2)view).getShell(), o.getSymbol()) == 1)
		{
			// When the prompt returns 1, the symbol is cleared on the passed item and null is
			// returned. Callers such as addSymbol and the drop handler pass that null on.
			o.setSymbol(""); //$NON-NLS-1$
			table.refresh();
			return null;
		}
		
		// use the current price as watch start if none set
		if (o.getWatchStart() == 0)
			o.setWatchStart(quote.getLastTrade());
		
		// add to model and notify observers
		((WatchlistModel)model).addItem(o);
		// The item is added to the model before its subscription, live quote and portfolio are
		// set. notifyChanged runs only after all of them are attached.
		table.refresh();
		
		// update subscription map
		symbolSubscriptions.add(o.getSymbol());
		
		// add quote to item as we already have it, set portfolio if present
		o.setLiveQuote(quote);
		o.setPortfolio(lookupPortfolio(o.getSymbol()));
		// tell our model we have new entity to save
		((WatchlistModel)model).notifyChanged();
		
		// show in chart view
		PlatformUtil.showChart(o.getSymbol(), quote.getName2(), o);
		
		// update table
		table.setSelectedItem(o);
		// A zero watch start was replaced above by the quote's last trade, so the returned item
		// always has a watch start.
		LOG.info("Watchlist: {} - new symbol added: '{}'", ((WatchlistModel)model).getName(), o.getSymbol());
		return o;
	}

	/**
	 * Add new symbol from import dialog.
	 * @param o the watchlist item to add
	 * @return the new element
	 */
	public final WatchlistItem importItem(WatchlistItem o)
	{
		// Unlike addItem, import does no quote lookup, prompt, table refresh, chart update or
		// selection. It only adds to the model and subscribes.
		LOG.trace("Watchlist : {} - importing item: {}", ((WatchlistModel)model).getName(), o.getSymbol());
		
		// add to model and notify observers
		((WatchlistModel)model).addItem(o, false);
		
		((WatchlistModel)model).insertItem(o);
		
		// update subscription map
		symbolSubscriptions.add(o.getSymbol());
		return o;
	}
	
	/**
	 * Add symbol to watchlist.
	 * @param sym the symbol to be added
	 * @return the new watchlist item
	 */
	@Override
	public final WatchlistItem addSymbol(String sym)
	{
		// The drop handler compares table rows against getEmptyItem by identity to detect the
		// empty row.
		WatchlistItem item = ((WatchlistModel)model).getEmptyItem();
		
		item.setSymbol(sym);
		return addItem(item);
	}
	
	/**
	 * Show confirm dialog and delete selected item.
	 */
	@Override
	public final void removeSelected()
	{
		// Only a selected, backed item can be removed. A null selection or an unbacked row returns
		// without a dialog.
		if (selectedItem == null || !((WatchlistItem)selectedItem).isBacked())
			return;
		
		String msg = "Do you wish to remove the symbol '" + 
				((WatchlistItem)selectedItem).getSymbol() + "' from the Watchlist?"; //$NON-NLS-1$ //$NON-NLS-2$
		
		boolean ok = MessageDialog.open(MessageDialog.QUESTION, ((WatchlistView2)view).getShell(), "Remove Symbol?", msg, SWT.NONE); //$NON-NLS-1$
		
		if (ok)
			deleteItem((WatchlistItem)selectedItem);
	}
	
	/**
	 * Open edit watchlist dialog.
	 */
	@Override
	public final void showEditDialog()
	{
		WatchlistItemDialog dlg = new WatchlistItemDialog(((WatchlistView2)view).getShell());
		
		dlg.setParent(this);
		dlg.open();
	}

	/**
	 * Open item detail dialog.
	 */
	@Override
	public final void showDetailDialog()
	{
		if (selectedItem == null || !((WatchlistItem)selectedItem).isBacked())
			return;
		
		WatchlistItem selected = (WatchlistItem)selectedItem; 
		
		WatchlistItemDialog dlg = new WatchlistItemDialog(((WatchlistView2)view).getShell());
	
		dlg.setItem(selected);
		dlg.setParent(this);
		dlg.open();
	}
	
	/**
	 * Open item add dialog.
	 */
	@Override
	public final int showAddDialog()
	{
		WatchlistItemDialog dlg = new WatchlistItemDialog(((WatchlistView2)view).getShell());
		dlg.setItem(((WatchlistModel)model).getEmptyItem());
		dlg.setParent(this);
		return dlg.open();
	}
	
	/**
	 * Open alert configuration for the selected item.
	 */
	@Override
	public final void showAlertManager()
	{
		if (selectedItem == null || !((WatchlistItem)selectedItem).isBacked())
			return;
		
		WatchlistItem selected = (WatchlistItem)selectedItem;
		
		AlertManager alertManager = (AlertManager)Settings.getValue(PreferenceIds.APP_ALERT_MGR);
		alertManager.showConfigDialog(selected);
	}
	
	/**
	 * Handle actions when selection changes.
	 */
	public final void updateActions(SelectionState state)
	{
		// Every column model is enabled first and then narrowed by state. Without this reset,
		// columns disabled for an empty selection would stay disabled afterwards.
		PlatformUtil.setMenuListeners(this, null);

		// enable or disable column models depending on selection state
		WatchlistColumns o = ((WatchlistView2)getView()).columns;

		o.pricesViewAction.setEnabled(true); 
		o.fundamentalsViewAction.setEnabled(true);
		o.addSymbolAction.setEnabled(true);
		o.alertsAction.setEnabled(true);
		o.editSymbolAction.setEnabled(true);
		o.removeSymbolAction.setEnabled(true); 
		o.getQuotesAction.setEnabled(true);
		
		if (state == SelectionState.EMPTY)
		{
			o.alertsAction.setEnabled(false);
			o.editSymbolAction.setEnabled(false);
			o.removeSymbolAction.setEnabled(false);
		}
		
		// The selection may be null. In that case the chart is cleared with null arguments, and
		// only if the chart action is enabled.
		WatchlistItem selected = (WatchlistItem)selectedItem;
		
		// depends: chart
		ShowChartAction chartAction = (ShowChartAction)Settings.getValue(PreferenceIds.UI_MENUACT_SHOW_CHART);
		
		if (chartAction.isEnabled())
		{
			if (selected != null)
			{
				PlatformUtil.showChart(selected.getSymbol(), selected.getName(), selected);
			}
			else
			{
				PlatformUtil.showChart((String)null, (String)null, (SymbolItem)null);
			}
		}
	}
	
	/**
	 * Refresh table.
	 */
	@Override
	public final void refreshTable()
	{
		table.refresh();
	}
	
	/**
	 * Refresh a table item on the UI thread.
	 * @param argument the item data to refresh
	 */
	@Override
	public final void runOnUiThread(Object argument)
	{
		// syncExec blocks the calling thread until WatchlistUpdater has run on the SWT UI thread,
		// the only thread allowed to touch the table widgets.
		Display.getDefault().syncExec(new WatchlistUpdater(this, argument));
	}
	
	@Override
	public final void onShown()
	{
		
	}
	
	@Override
	public final void onItemChanged(LiveQuote quote)
	{
		
	}
	
	/**
	 * Notify model of changes and refresh table.
	 */
	public final void reloadTable()
	{
		((WatchlistModel)model).notifyChanged();
		table.refresh();
	}
	
	/**
	 * Dispose and recreate the table.
	 */
	public final void rebuildTable()
	{
		// The old table is disposed before its replacement is built. Layouts are restored here
		// because load will not restore them again once initialized is set.
		table.dispose();
		table = new WatchlistController(this);
		table.init();
		table.restoreColumnLayouts();
	}
	
	/**
	 * Get table controller.
	 * @return the wrapped table instance
	 */
	public final WatchlistController getTable() { return table; }

	/**
	 * Select table item.
	 * @param o the watchlist item
	 */
	final void updateTableItem(WatchlistItem o)
	{
		table.setSelectedItem(o);
	}
	
	/**
	 * Remove item from watchlist.
	 * @param o the item to be removed from list
	 */
	final void deleteItem(WatchlistItem o)
	{
		// remove symbol from subscription list
		symbolSubscriptions.remove(o.getSymbol());
			
		// remove back reference
		o.release();
			
		// remove item
		((WatchlistModel)model).removeItem(o);
		// tell model we removed something
		((WatchlistModel)model).notifyChanged();
		
		// clear table selection
		table.setSelectedItem((WatchlistItem)null);
		// Reached from removeSelected and from DragSourceHandler.dragFinished when a moved row was
		// not dropped back onto this table.
		table.refresh();
		
		// no selection
		PlatformUtil.showChart((String)null, (String)null, (SymbolItem)null);
	}
	
	/**
	 * Set symbol at the end of the Watchlist from drag & drop.
	 * @param index the watchlist item index
	 * @return the watchlist item to be updated in table if any
	 */
	final WatchlistItem appendItem(int index)
	{
		// update index in model
		WatchlistItem item = ((WatchlistModel)model).getItemFromEnd(index);
		
		// Drop handlers pass the dragged item's database id as index. The returned item may be
		// null, which the drop handler checks before selecting it.
		table.refresh();
		return item;
	}

	/**
	 * Set symbol at the start of the Watchlist from drag & drop.
	 * @param index the watchlist item index
	 * @return the watchlist item to be updated in table if any
	 */
	final WatchlistItem prependItem(int index)
	{
		// update index in model
		WatchlistItem item = ((WatchlistModel)model).getItemFromStart(index);
		
		table.refresh();
		return item;
	}

	/**
	 * Set symbol before at position from drag & drop.
	 * @param index the watchlist item index
	 * @param beforeItem   the item to complete the range
	 * @return the watchlist item to be updated in the table if any
	 */
	final WatchlistItem insertBefore(int index, WatchlistItem beforeItem)
	{
		// update index in model
		WatchlistItem item = ((WatchlistModel)model).replaceItem(index, beforeItem);
		
		table.refresh();
		return item;
	}

	/**
	 * Set symbol after at position from drag & drop.
	 * @param index the watchlist item index
	 * @param afterItem  the item to complete the range
	 * @return the watchlist item to be updated in the table if any
	 */
	final WatchlistItem insertAfter(int index, WatchlistItem afterItem)
	{
		// update index in model
		WatchlistItem item = ((WatchlistModel)model).addItemAt(index, afterItem);
		
		table.refresh();
		return item;
	}
	
	/**
	 * Export watchlist to text file.
	 */
	@Override
	public final void exportToFile()
	{
		// The writer calls back into getTable when the export runs, so the current table is used.
		PlatformUtil.<WatchlistItem>exportFile(((WatchlistView2)view).getShell(), WatchlistType.WATCHLIST, ((WatchlistModel)model).getName(),
				new WatchlistReportWriter(this));
	}
	
	/**
	 * Print table to PDF.
	 */
	public final void printToPdf()
	{
		PlatformUtil.<WatchlistItem>printReport(((WatchlistView2)view).getShell(), ((WatchlistModel)model).getName(),
				new WatchlistReportSource(this));
	}

	/**
	 * Overridden to return Watchlist specific info page options identifier.
	 */
	@Override
	public final Enum getFundamentalsInfoId() { return PrefKey.WL_FUNDAMENTALS_QT_INFO; }
	
	/**
	 * Overridden to return Watchlist specific info page options identifier.
	 */
	@Override
	public final Enum getLiveInfoId() { return PrefKey.WL_LIVE_QT_INFO; }
	
	/**
	 * Overridden to return Watchlist specific table identifier.
	 */
	@Override
	public final Enum getFundamentalsTableId() { return PreferenceIds.WL_FUNDAMENTALS_TABLE; }
	
	/**
	 * Overridden to return Watchlist specific table identifier.
	 */
	@Override
	public final Enum getPricesTableId() { return PreferenceIds.WL_PRICES_TABLE; }
}
