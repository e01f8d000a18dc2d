/*
 * Tests PropertyCellEditor against a watchlist stored in a real database and shown in an SWT
 * table. open() makes a fresh database in the temp dir, saves a watchlist and adds AAPL and MSFT
 * with a watch start of 10. Each test then points the stub Owner at a selected row, builds an
 * editor for one column, and calls getValue, canEdit or saveValue. close() disposes the shell and
 * shuts the database down, so every test starts from an empty store.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Typing a number into a cell of the selected watchlist row (under Xvfb): shown with four
 * decimals, parsed by the column's converter, set on the row, saved; a bad number on an
 * overridden price resets the override.
 */
class InlineEditTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Watchlist record;
	WatchlistModel list;
	Shell shell;
	Owner owner;

	/** The view controller side the editor asks: which row is selected, and refresh. */
	static final class Owner implements SortableModel {
		/**
		 * Each test sets this to the row the view has selected; canEdit is checked against it.
		 */
		Object selected;
		/**
		 * Starts as SELECTION; a test sets it to EMPTY to show that no row can then be edited.
		 */
		SelectionState state = SelectionState.SELECTION;
		/**
		 * Counts refresh calls, so a test can check that one save causes exactly one refresh.
		 */
		int refreshed;

		/**
		 * The remaining settings methods are stubs that return null, -1 or 0 and change nothing.
		 */
		public DbSchemaMigrator getStore() { return null; }
		public int getPrefix() { return -1; }
		public String getName() { return "test"; }
		public String getSettingsName() { return "test"; }
		public CodedException getValue(Enum key) { return null; }
		public CodedException getDefaultValue(Enum key) { return null; }
		public void setValue(Enum key, Object value) { }
		public int removeValue(Enum key) { return 0; }
		public Enum getViewKey() { return null; }
		public Object getSelectedItem() { return selected; }
		public SelectionState getState() { return state; }
		public void refresh() { refreshed++; }
	}

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		record = new Watchlist();
		record.setName("Tech");
		record.setDescription("");
		db.getWatchlistDao().save(record);
		// The model writes items through db, so a second WatchlistModel on the same record can
		// read the saved values back.
		list = new WatchlistModel(db, record);
		for (String symbol : new String[] { "AAPL", "MSFT" }) {
			WatchlistItem item = list.getEmptyItem();
			item.setSymbol(symbol);
			// This start value of 10 is what getValue later shows as "10.0000".
			item.setWatchStart(Float.valueOf(10f));
			list.addItem(item);
		}
		// The editor's Table needs a real parent, so a shell is made on the default display.
		shell = new Shell(Display.getDefault());
		owner = new Owner();
	}

	@AfterEach
	void close() {
		shell.dispose();
		DbSchemaMigratorTest.shutdown(db);
	}

	WatchlistItem item(WatchlistModel model, String symbol) {
		// Takes the first match; next() throws NoSuchElementException if the symbol is not found.
		return (WatchlistItem) model.findBySymbol(symbol).iterator().next();
	}

	PropertyCellEditor editor(ColumnDefinition column) {
		// SWT.SINGLE lets the table select only one row, matching the single selected item that
		// Owner reports.
		return new PropertyCellEditor(owner, new TableViewWrapper(new Table(shell, SWT.SINGLE)), column);
	}

	@Test
	void typedNumberIsParsedSetAndSaved() {
		WatchlistItem aapl = item(list, "AAPL");
		owner.selected = aapl;
		PropertyCellEditor editor = editor(WatchColumn.WATCH_START);
		assertEquals("10.0000", editor.getValue(aapl));
		// The text is parsed by the column's converter and set on the row before the view is
		// refreshed.
		editor.saveValue(aapl, "12.5");
		assertEquals(12.5f, aapl.getWatchStart());
		assertEquals(1, owner.refreshed);
		// A fresh model loaded from the same database shows that the value was saved to the store,
		// not only to the object in memory.
		assertEquals(12.5f, item(new WatchlistModel(db, record), "AAPL").getWatchStart(), "saved");
	}

	@Test
	void onlyTheSelectedRowInSelectionModeIsEditable() {
		WatchlistItem aapl = item(list, "AAPL");
		WatchlistItem msft = item(list, "MSFT");
		owner.selected = aapl;
		PropertyCellEditor editor = editor(WatchColumn.WATCH_START);
		assertTrue(editor.canEdit(aapl));
		// Another row in the same table cannot be edited while AAPL is the selection.
		assertFalse(editor.canEdit(msft));
		owner.state = SelectionState.EMPTY;
		// Even the selected row is refused once the state is no longer SELECTION.
		assertFalse(editor.canEdit(aapl));
	}

	@Test
	void badNumberResetsAnOverriddenPriceAndLeavesOthersAlone() {
		WatchlistItem aapl = item(list, "AAPL");
		owner.selected = aapl;
		PropertyCellEditor price = editor(QuoteField.LAST_TRADE);
		// Typing a price on a quote column sets an override, which isPropertySet then reports.
		price.saveValue(aapl, "123.25");
		assertEquals(123.25f, aapl.getLastTrade());
		assertTrue(aapl.isPropertySet("lastTrade"), "the typed price overrides the quote");
		// the parser reads a leading number ("12kg" is 12); text without one is a bad number
		price.saveValue(aapl, "abc");
		assertFalse(aapl.isPropertySet("lastTrade"), "a bad number clears the override");

		// a field without override keeps its value
		PropertyCellEditor watch = editor(WatchColumn.WATCH_START);
		watch.saveValue(aapl, "x");
		assertEquals(10f, aapl.getWatchStart());
	}
}
