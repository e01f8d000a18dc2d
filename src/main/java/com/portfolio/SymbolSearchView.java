/*
 * Wires symbol searching into an import target's view. init picks the quote fetcher named in the
 * target's settings, gives it proxy credentials and attaches the search, close, text and key
 * listeners to widgets found in the target view by id. resultSource stays null until init runs, so
 * searching needs init first.
 */
package com.portfolio;

import org.eclipse.core.databinding.DataBindingContext;

import com.norlanix.quotes.symbolsearch.SymbolSearchResourceInfo;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;

public final class SymbolSearchView extends Section {
	
	ImportTarget target;
	QuoteFetcher2 resultSource;
	SymbolSearchTable resultsView;

	private ProxyCredentialProvider resultListener;
	
	public SymbolSearchView(DbSchemaMigrator context, ImportTarget target) { 
		super(context); 
		this.target = target;
		resultListener = new ProxyCredentialProvider();
		this.resultsView = new SymbolSearchTable(this);
	}

	@Override
	public final void buildView(Composite parent, DataBindingContext viewContext) {
	}

	@Override
	public final void init(DataBindingContext viewContext) {
		NamedValue namedValue = this.target.getNamedValue(PrefKey.WL_SYMBOLSEARCH_QT_INFO);
		Object searchFactory = Settings.getValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY);
		SymbolSearchResource searchLookup = (SymbolSearchResource)searchFactory;
		// The target's setting holds a class name that selects the search resource whose factory
		// supplies the fetcher.
		resultSource = ((SymbolSearchResourceInfo) searchLookup.findByClassName((String)namedValue.value)).getResourceFactory().getFetcher();
		resultSource.setConnectionSettings(resultListener);
		resultSource.setCredentialsProvider(resultListener);
		// The separate search button is hooked only on Windows; elsewhere searches run from
		// selection and key release in the text field.
		if (AppUtil.isWindows()) {
			ToolItem searchButton = (ToolItem)this.target.getView().getItem(PreferenceIds.ILV_SEARCH_TOOLITEM);
			searchButton.addSelectionListener(new SearchButtonListener(this));
		}
		ToolItem closeButton = (ToolItem)this.target.getView().getItem(PreferenceIds.ILV_SEARCH_CLOSE);
		closeButton.addSelectionListener(new CloseSearchListener(this));
		Text searchText = (Text)this.target.getView().getItem(PreferenceIds.ILV_SEARCH_TEXT);
		searchText.setMessage("Symbol Search");
		searchText.addSelectionListener(new SearchTextListener(this, searchText));
		searchText.addKeyListener(new SearchKeyListener(this, searchText));
		this.resultsView.hookColumnListeners();
	}

	@Override
	public final View getView() {
		return this.target.getView();
	}
}
