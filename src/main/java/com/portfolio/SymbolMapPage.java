/*
 * Runs the wizard step that maps security names from imported records to symbols. update fills the
 * name list from the records and resets every choice. The buttons record a symbol or cash for each
 * name in the symbols map, and apply copies those choices back into the records, so update must
 * run before the page is used and apply after it. Widgets are registered in the context's state
 * under PreferenceIds keys, which is how update finds the names table again. The page counts as
 * complete only once every listed name has a choice.
 */
package com.portfolio;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * QIF files name securities, not symbols: this page maps each security name of the imported
 * records to a symbol, found by a symbol search or typed, or marks it as cash. Leaving the page
 * writes the symbols into the records.
 */
public final class SymbolMapPage extends ImportWizardPage {
    /**
     * Shows the search results table or the "no results" note.
     */
    StackLayout resultsStack;
    /**
     * Search page that runs the symbol queries; it is handed this page as the place its results
     * go.
     */
    private final QifMapSearchPage search;
    /** Security name to symbol; "" means cash, null not mapped yet. */
    private final Map<String, String> symbols = new LinkedHashMap<String, String>();

    public SymbolMapPage(ImportContext context) {
        super("qifMap", context);
        this.search = new QifMapSearchPage(context);
        this.search.setResultsPage(this);
    }

    @Override
    public String getDisplayName() {
        return "Map the QIF securities to symbols";
    }

    @Override
    public String getKey() {
        return "Select each security and choose its symbol, or mark it as cash.";
    }

    @Override
    public void createControl(Composite parent) {
        Composite root = new Composite(parent, SWT.NONE);
        root.setLayout(SwtLayouts.columnsLayout(2));
        // Each widget goes into this registry under a PreferenceIds key; update looks up the names
        // table by the same key, so the two keys must stay in step.
        WidgetRegistry state = getContext().state;

        // Left side: one row per security name. The row's data holds the name, and column 1 shows
        // the chosen symbol.
        final Table names = new Table(root, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        names.setHeaderVisible(true);
        names.setLayoutData(SwtLayouts.fillBothData());
        new TableColumn(names, SWT.LEFT).setText("QIF Security");
        new TableColumn(names, SWT.LEFT).setText("Symbol");
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_SYMS_TABLE, names);

        Composite right = new Composite(root, SWT.NONE);
        right.setLayout(SwtLayouts.tightLayout());
        right.setLayoutData(SwtLayouts.fillBothData());
        final Label qifName = new Label(right, SWT.NONE);
        qifName.setLayoutData(SwtLayouts.fillHorizontalData());
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_QIF_SYM_TXT, qifName);

        Composite symbolRow = new Composite(right, SWT.NONE);
        symbolRow.setLayout(SwtLayouts.noMarginLayoutColumns(3));
        symbolRow.setLayoutData(SwtLayouts.fillHorizontalData());
        final Text symbol = new Text(symbolRow, SWT.BORDER | SWT.SINGLE);
        symbol.setLayoutData(SwtLayouts.fillHorizontalData());
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_SME_SYM_TXT, symbol);
        Button use = new Button(symbolRow, SWT.PUSH);
        use.setText("Use Symbol");
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_SME_SYM_BTN, use);
        Button cash = new Button(symbolRow, SWT.PUSH);
        cash.setText("Cash");
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_CASH_BTN, cash);

        Composite searchRow = new Composite(right, SWT.NONE);
        searchRow.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        searchRow.setLayoutData(SwtLayouts.fillHorizontalData());
        final Text query = new Text(searchRow, SWT.BORDER | SWT.SINGLE | SWT.SEARCH);
        query.setLayoutData(SwtLayouts.fillHorizontalData());
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_QIF_SYM_SEARCH_TXT, query);
        Button copy = new Button(searchRow, SWT.PUSH);
        copy.setText("Search Name");
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_QIF_SYM_COPY_TO_RIGHT, copy);

        // The stack holds the results table and a "Searching..." note and shows one at a time; it
        // starts on the table.
        Composite stack = new Composite(right, SWT.NONE);
        stack.setLayoutData(SwtLayouts.fillBothData());
        resultsStack = new StackLayout();
        stack.setLayout(resultsStack);
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_RESULTS_COMP, stack);
        final Table results = new Table(stack, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
        results.setHeaderVisible(true);
        new TableColumn(results, SWT.LEFT).setText("");
        new TableColumn(results, SWT.LEFT).setText("Symbol");
        new TableColumn(results, SWT.LEFT).setText("Name");
        new TableColumn(results, SWT.LEFT).setText("Exchange");
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_RESULTS_TABLE, results);
        Composite none = new Composite(stack, SWT.NONE);
        none.setLayout(SwtLayouts.marginedLayout());
        new Label(none, SWT.NONE).setText("Searching...");
        state.putWidget(PreferenceIds.QIFIMPDLG_MAP_SEARCH_NO_RESULTS, none);
        resultsStack.topControl = results;

        // Selecting a name shows it and fills the symbol field with its current choice, which is
        // blank when there is none yet and also blank for cash. It also copies the name into the
        // search field, so Search Name looks it up.
        names.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                String name = (String) names.getSelection()[0].getData();
                qifName.setText(name);
                String mapped = symbols.get(name);
                symbol.setText(mapped == null ? "" : mapped);
                query.setText(name);
            }
        });
        // Picking a result only copies its symbol into the field; nothing is recorded until Use
        // Symbol is pressed.
        results.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                symbol.setText(((QuoteSearchResult) results.getSelection()[0].getData()).getSymbol());
            }
        });
        copy.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                search.search(query.getText());
            }
        });
        // The typed symbol is trimmed and upper-cased, so " msft " is stored as "MSFT". A blank
        // field gives "", which is recorded the same way as cash.
        use.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                map(names, symbol.getText().trim().toUpperCase());
            }
        });
        cash.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                map(names, "");
            }
        });
        setControl(root);
        // Nothing is mapped when the page is built, so it starts incomplete.
        setPageComplete(false);
    }

    /**
     * Records the choice for the selected name and shows it in column 1, with cash shown as
     * "(Cash)"; with no selection nothing happens. The page turns complete once no name is left
     * with a null choice: with two names and one mapped, it stays incomplete until the second is
     * mapped.
     */
    private void map(Table names, String mapped) {
        if (names.getSelectionCount() == 0) {
            return;
        }
        TableItem item = names.getSelection()[0];
        symbols.put((String) item.getData(), mapped);
        item.setText(1, mapped.length() == 0 ? "(Cash)" : mapped);
        setPageComplete(!symbols.containsValue(null));
    }

    /**
     * Lists the security names of the records read.
     */
    @SuppressWarnings("unchecked")
    final void update() {
        // Clearing first drops every earlier choice, so calling update again starts the mapping
        // over.
        symbols.clear();
        for (ImportedPortfolioTransaction t : (List<ImportedPortfolioTransaction>) getContext().data.transactions) {
            // Records with a null or empty security are left out. A name seen in several records
            // gets one entry, and the linked map keeps the order of first appearance, which the
            // table rows follow.
            if (t.getSecurity() != null && t.getSecurity().length() > 0) {
                symbols.put(t.getSecurity(), null);
            } 
        }
        Table names = (Table) getContext().state.getWidget(PreferenceIds.QIFIMPDLG_MAP_SYMS_TABLE);
        names.removeAll();
        for (String name : symbols.keySet()) {
            TableItem item = new TableItem(names, SWT.NONE);
            item.setText(0, name);
            item.setData(name);
        }
        names.getColumn(0).pack();
        names.getColumn(1).setWidth(80);
        // With no names there is nothing to map, so the page is complete at once.
        setPageComplete(symbols.isEmpty());
    }

    /**
     * Writes the chosen symbols into the records; a security mapped to cash gets an empty
     * symbol.
     */
    @SuppressWarnings("unchecked")
    final void apply() {
        for (ImportedPortfolioTransaction t : (List<ImportedPortfolioTransaction>) getContext().data.transactions) {
            // Records whose security has no entry, or a null one, keep their security; a cash
            // choice replaces it with "".
            String mapped = symbols.get(t.getSecurity());
            if (mapped != null) {
                t.setSecurity(mapped);
            }
        }
    }
}
