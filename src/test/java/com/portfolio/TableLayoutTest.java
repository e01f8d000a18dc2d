package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A watchlist's prices table with its saved layout (under Xvfb): the columns come from the
 * list's stored names and widths (the defaults when those are invalid), moving or resizing a
 * column saves the layout, and a header click sorts ascending, then descending, then back to the
 * stored order; the sort is kept for the next start, the fundamentals table's apart from the
 * prices table's, and the rows are sorted when the list's first quotes arrive.
 */
class TableLayoutTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell shell;
	Watchlist record;
	WatchlistView view;

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, Proxy.newProxyInstance(Platform.class.getClassLoader(),
				new Class[] { Platform.class }, (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null));
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, new SymbolSearchResource());
		Fmt.formatter = new ValueFormatter(true, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		record = new Watchlist();
		record.setName("Tech");
		record.setDescription("");
		db.getWatchlistDao().save(record);
	}

	@AfterEach
	void close() {
		shell.dispose();
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** Adds the symbols in this order and shows the list; returns its prices table. */
	Table show(final String... symbols) {
		final Table[] table = new Table[1];
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), new Runnable() {
			public void run() {
				WatchlistModel list = new WatchlistModel(db, record);
				float start = 10f;
				for (String symbol : symbols) {
					WatchlistItem item = list.getEmptyItem();
					item.setSymbol(symbol);
					item.setWatchStart(Float.valueOf(start++));
					list.addItem(item);
				}
				view = new WatchlistView(new WatchlistModel(db, record), db);
				view.build(shell, new DataBindingContext());
				shell.setSize(900, 400);
				shell.open();
				// as WatchlistView.load does when the list is first shown (without the main
				// window's menus): the column layout is tracked from here
				view.getTable().restoreColumnLayouts();
				table[0] = (Table) ((WatchlistView2) view.getPanel()).getWidget(PreferenceIds.WL_PRICES_TABLE);
			}
		});
		settle();
		return table[0];
	}

	void settle() {
		while (display.readAndDispatch()) {
			// let the view bind its rows
		}
	}

	static List<String> keys(Table table) {
		List<String> keys = new ArrayList<String>();
		for (int index : table.getColumnOrder()) {
			keys.add(((ColumnDefinition) table.getColumn(index).getData()).getKey());
		}
		return keys;
	}

	/** The symbols in table order; the empty row for a new symbol is left out. */
	static List<String> symbols(Table table) {
		List<String> symbols = new ArrayList<String>();
		for (TableItem item : table.getItems()) {
			String symbol = ((WatchlistItem) item.getData()).getSymbol();
			if (symbol != null) {
				symbols.add(symbol);
			}
		}
		return symbols;
	}

	Object stored(PrefKey key) {
		return new WatchlistModel(db, record).getSetting(key).value;
	}

	@Test
	void storedLayoutIsUsedAndMovesAndResizesAreSaved() {
		WatchlistModel list = new WatchlistModel(db, record);
		list.setSetting(PrefKey.WL_PRICES_COLUMN_NAMES, new String[] { "SYMBOL", "LAST_TRADE", "WATCH_START" });
		list.setSetting(PrefKey.WL_PRICES_COLUMN_WIDTHS, new Integer[] { 61, 72, 83 });
		Table table = show("MSFT", "AAPL");
		assertEquals(List.of("SYMBOL", "LAST_TRADE", "WATCH_START"), keys(table));
		assertEquals(72, table.getColumn(1).getWidth());

		table.setColumnOrder(new int[] { 0, 2, 1 });
		table.getColumn(2).notifyListeners(SWT.Move, new Event());
		assertArrayEquals(new String[] { "SYMBOL", "WATCH_START", "LAST_TRADE" }, (String[]) stored(PrefKey.WL_PRICES_COLUMN_NAMES));

		table.getColumn(0).setWidth(99);
		settle();
		assertEquals(99, ((Integer[]) stored(PrefKey.WL_PRICES_COLUMN_WIDTHS))[0]);
	}

	@Test
	void invalidStoredColumnsFallBackToTheDefaults() {
		new WatchlistModel(db, record).setSetting(PrefKey.WL_PRICES_COLUMN_NAMES, new String[] { "SYMBOL" });
		Table table = show("MSFT");
		assertEquals(List.of((String[]) AppDefaults.getSetting(PrefKey.WL_PRICES_COLUMN_NAMES)), keys(table));
	}

	@Test
	void headerClicksSortAscendingDescendingThenStoredOrder() {
		Table table = show("MSFT", "AAPL", "IBM");
		TableColumn symbol = table.getColumn(0);
		assertEquals("SYMBOL", ((ColumnDefinition) symbol.getData()).getKey());
		assertEquals(List.of("MSFT", "AAPL", "IBM"), symbols(table), "unsorted: the stored order");

		symbol.notifyListeners(SWT.Selection, new Event());
		settle();
		assertEquals(symbol, table.getSortColumn());
		assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols(table));

		symbol.notifyListeners(SWT.Selection, new Event());
		settle();
		assertEquals(List.of("MSFT", "IBM", "AAPL"), symbols(table));
		// the sort is kept: the list shown again, as after a restart, comes back sorted
		Table again = show();
		assertEquals(List.of("MSFT", "IBM", "AAPL"), symbols(again));
		assertEquals("SYMBOL", ((ColumnDefinition) again.getSortColumn().getData()).getKey());

		symbol.notifyListeners(SWT.Selection, new Event());
		settle();
		assertNull(table.getSortColumn());
		assertEquals(List.of("MSFT", "AAPL", "IBM"), symbols(table));
	}

	@Test
	void theFundamentalsTableSortsAndStoresItsOwnSort() {
		Table prices = show("MSFT", "AAPL", "IBM");
		Table fundamentals = (Table) ((WatchlistView2) view.getPanel()).getWidget(PreferenceIds.WL_FUNDAMENTALS_TABLE);
		TableColumn symbol = prices.getColumn(0);
		symbol.notifyListeners(SWT.Selection, new Event());
		symbol.notifyListeners(SWT.Selection, new Event());
		// the same column in the fundamentals table sorts that table only
		fundamentals.getColumn(0).notifyListeners(SWT.Selection, new Event());
		settle();
		assertEquals(List.of("MSFT", "IBM", "AAPL"), symbols(prices));
		assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols(fundamentals));
		assertEquals("DESC", new WatchlistModel(db, record).getSetting(PreferenceIds.WL_PRICES_SORT_DIRECTION).value);
		assertEquals("ASC", new WatchlistModel(db, record).getSetting(PreferenceIds.WL_FUNDAMENTALS_SORT_DIRECTION).value);

		Table again = show();
		fundamentals = (Table) ((WatchlistView2) view.getPanel()).getWidget(PreferenceIds.WL_FUNDAMENTALS_TABLE);
		assertEquals(List.of("MSFT", "IBM", "AAPL"), symbols(again));
		assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols(fundamentals));
		assertEquals(SortDirection.ASC.getStyleFlag(), fundamentals.getSortDirection());
		assertEquals("SYMBOL", ((ColumnDefinition) fundamentals.getSortColumn().getData()).getKey());
	}

	/** One round of quotes, last trades in the order of the symbols given. */
	void quotes(LiveQuoteUpdater updater, float... lasts) {
		updater.reset();
		String[] symbols = { "MSFT", "AAPL", "IBM" };
		for (int i = 0; i < symbols.length; ++i) {
			updater.onQuote(new BaseLiveQuote(symbols[i], symbols[i], "X", lasts[i], new java.util.Date(), 1L, 0f, 1L, lasts[i],
					lasts[i], lasts[i], lasts[i], lasts[i], 1L, lasts[i], 1L));
		}
		updater.close();
		settle();
	}

	@Test
	void theStoredSortIsAppliedWhenTheFirstQuotesArrive() {
		WatchlistModel list = new WatchlistModel(db, record);
		list.setSetting(PreferenceIds.WL_PRICES_SORT_COLUMN, "LAST_TRADE");
		list.setSetting(PreferenceIds.WL_PRICES_SORT_DIRECTION, "DESC");
		Table table = show("MSFT", "AAPL", "IBM");
		LiveQuoteUpdater updater = new LiveQuoteUpdater(view);
		quotes(updater, 10f, 30f, 20f);
		assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols(table));
		// re-sorting after later quotes is off by default
		quotes(updater, 40f, 30f, 20f);
		assertEquals(List.of("AAPL", "IBM", "MSFT"), symbols(table));
		AppUtil.setSetting(PrefKey.UI_ENABLE_CONTINUOUS_SORTING, Boolean.TRUE);
		quotes(updater, 40f, 30f, 20f);
		assertEquals(List.of("MSFT", "AAPL", "IBM"), symbols(table));
	}
}
