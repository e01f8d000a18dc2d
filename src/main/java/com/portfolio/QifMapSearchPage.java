package com.portfolio;

import java.util.List;

import org.apache.commons.httpclient.auth.CredentialsProvider;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;

/**
 * The QIF Import symbol search panel.
 */
public final class QifMapSearchPage extends SymbolSearchPanel {
    private ImportContext importModel;
    private SymbolMapPage resultsPage;
    private ProxyCredentialProvider mappingListener;

    /**
     * Create the search panel with the associated resource model.
     * 
     * @param importModel
     *            The resource model.
     */
    public QifMapSearchPage(ImportContext importModel) {
        this.importModel = importModel;
        this.resultsPage = null;
        // This single object is registered under two listener types in getResource.
        this.mappingListener = new ProxyCredentialProvider();
    }

    /**
     * Associate a results page with the search panel to display the results
     * in.
     * 
     * @param resultsPage
     *            The results page.
     */
    public final void setResultsPage(SymbolMapPage resultsPage) {
        this.resultsPage = resultsPage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.portfolio.SymbolSearchPanel#getResource()
     */
    @Override
    public QuoteFetcher2 getResource() {
        // Created on first call and reused afterwards, so the listeners are registered only once.
        if (this.searchTask == null) {
            this.searchTask = new CombinedSymbolSearch();
            // The same object is cast to two listener types. If ProxyCredentialProvider does not
            // implement both, a ClassCastException is thrown here.
            this.searchTask.setConnectionSettings((ConnectionSettings) this.mappingListener);
            this.searchTask.setCredentialsProvider((CredentialsProvider) this.mappingListener);
        }
        return this.searchTask;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.portfolio.SymbolSearchPanel#getTable()
     */
    @Override
    protected Table getTable() {
        // Looked up by id from the import model's widget state on every call, not cached.
        return (Table) ((ResourceState2) this.importModel).state
                .getWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_RESULTS_TABLE);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.SymbolSearchPanel#showError(com.portfolio.FetchException)
     */
    @Override
    protected void showError(FetchException error) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.SymbolSearchPanel#clearTable()
     */
    @Override
    protected void clearTable() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.portfolio.SymbolSearchPanel#onDefaultSelected(org.eclipse.swt.events
     * .SelectionEvent)
     */
    @Override
    protected void onDefaultSelected(SelectionEvent event) {
        // Does nothing
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.SymbolSearchPanel#onSelectionChanged()
     */
    @Override
    protected void onSelectionChanged() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.SymbolSearchPanel#showSearching()
     */
    @Override
    protected void showSearching() {
        // resultsPage stays null until setResultsPage is called. Until then, switching the stack
        // is skipped.
        if (this.resultsPage != null) {
            // Put the no-results component on top of the results stack
            this.resultsPage.resultsStack
                    .topControl = (Composite) ((ResourceState2) ((ImportWizardPage) this.resultsPage).model).state
                    .getWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_NO_RESULTS);
            ((Composite) ((ResourceState2) ((ImportWizardPage) this.resultsPage).model).state
                    .getWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_RESULTS_COMP)).layout();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.portfolio.SymbolSearchPanel#showResults(java.util.List)
     */
    @Override
    public void showResults(List results) {
        // The base class fills the table first, then the table is brought to the top of the stack.
        // A new topControl only shows after the containing composite is laid out again, hence the
        // layout() call.
        super.showResults(results);

        if (this.resultsPage != null) {
            // Put the results table on top of the results stack
            this.resultsPage.resultsStack.topControl = (Table) ((ResourceState2) ((ImportWizardPage) this.resultsPage).model).state
                    .getWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_RESULTS_TABLE);
            ((Composite) ((ResourceState2) ((ImportWizardPage) this.resultsPage).model).state
                    .getWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_RESULTS_COMP)).layout();
        }
    }
}
