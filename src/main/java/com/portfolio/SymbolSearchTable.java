/*
 * Adapts the generic search panel to the import target's view: the table, fetcher and error
 * display come from the owning SymbolSearchView. Default selection of a result adds its name to
 * the target.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public final class SymbolSearchTable extends SymbolSearchPanel {
	
	private SymbolSearchView view;
	
	public SymbolSearchTable(SymbolSearchView view) {
		super();
		this.view = view;
	}
	@Override
	public final void search(String text) {
		// Null or blank text returns before any fetch.
		if (text == null || text.trim().equals("")) {
			return;
		}
		super.search(text);
	}
	@Override
	public final void hookColumnListeners() {
		super.hookColumnListeners();
		// Results can be dragged from the table once column listeners are hooked.
		new SymbolDragSource(getTable());
	}
	@Override
	protected final Table getTable() {
		return (Table)this.view.target.getView().getItem(PreferenceIds.ILV_SEARCH_TABLE);
	}
	@Override
	public final QuoteFetcher2 getResource() {
		return view.resultSource;
	}
	@Override
	protected final void showError(FetchException ex) {
		QuoteWarnings.showQuoteWarning(this.view.target.getView().getShell(), this.view.target.getPortfolio().getName(), ex);
	}
	@Override
	protected final void clearTable() {
		this.view.target.getView().setVisible(true);
	}
	@Override
	public final void showSearching() {
		
	}
	@Override
	protected final void onDefaultSelected(SelectionEvent event) {
		TableItem item = (TableItem)event.item;
		QuoteSearchResult result = (QuoteSearchResult) item.getData();
		// The target receives the result's name, not the text typed.
		this.view.target.addSymbol(result.getName());
	}
	@Override
	protected final void onSelectionChanged() {
		
	}
}
