package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Watchlist rows added, moved and removed through WatchlistModel, and read back from the database.
 * The row model is observed in the display realm, so this runs under Xvfb.
 */
class WatchlistModelTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Watchlist record;
	WatchlistModel list;

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		record = new Watchlist();
		record.setName("Tech");
		record.setDescription("");
		db.getWatchlistDao().save(record);
		list = new WatchlistModel(db, record);
		for (String symbol : new String[] { "AAPL", "MSFT", "IBM", "ORCL" }) {
			type(symbol);
		}
	}

	@AfterEach
	void close() {
		DbSchemaMigratorTest.shutdown(db);
	}

	/** A symbol typed into the empty row, as WatchlistView.addSymbol adds it. */
	WatchlistItem type(String symbol) {
		WatchlistItem item = list.getEmptyItem();
		item.setSymbol(symbol);
		item.setWatchStart(Float.valueOf(10f));
		list.addItem(item);
		return item;
	}

	int id(String symbol) {
		return ((WatchlistItem) list.findBySymbol(symbol).iterator().next()).getId();
	}

	/** The symbols of the list as stored, in position order. */
	List symbolsStored() {
		return new WatchlistModel(db, record).getSymbols();
	}

	@Test
	void typedSymbolsAreStoredAboveTheEmptyRow() {
		assertEquals(List.of("AAPL", "MSFT", "IBM", "ORCL"), list.getSymbols());
		List items = list.getItems();
		assertSame(list.getEmptyItem(), items.get(items.size() - 1), "the empty row stays last");
		assertFalse(list.getEmptyItem().isBacked());
		// The empty row is shown blank and left out of prints until a symbol is typed into it.
		assertFalse(list.getEmptyItem().isDisplayable());
		assertTrue(((WatchlistItem) list.findBySymbol("IBM").iterator().next()).isDisplayable());
		assertEquals(List.of("AAPL", "MSFT", "IBM", "ORCL"), symbolsStored());
		WatchlistItem stored = (WatchlistItem) new WatchlistModel(db, record).findBySymbol("IBM").iterator().next();
		assertEquals(10f, stored.getWatchStart());
		assertEquals(record.getId(), stored.getParentId());
	}

	@Test
	void dragAndDropMovesRenumberAndPersist() {
		assertEquals("IBM", list.getItemFromStart(id("IBM")).getSymbol());
		assertEquals(List.of("IBM", "AAPL", "MSFT", "ORCL"), list.getSymbols());

		list.getItemFromEnd(id("IBM"));
		assertEquals(List.of("AAPL", "MSFT", "ORCL", "IBM"), list.getSymbols());

		WatchlistItem aapl = (WatchlistItem) list.findBySymbol("AAPL").iterator().next();
		list.replaceItem(id("ORCL"), aapl);
		assertEquals(List.of("ORCL", "AAPL", "MSFT", "IBM"), list.getSymbols());

		WatchlistItem msft = (WatchlistItem) list.findBySymbol("MSFT").iterator().next();
		list.addItemAt(id("ORCL"), msft);
		assertEquals(List.of("AAPL", "MSFT", "ORCL", "IBM"), list.getSymbols());
		assertEquals(List.of("AAPL", "MSFT", "ORCL", "IBM"), symbolsStored());

		// A row of another list (unknown id) is not moved here.
		assertNull(list.getItemFromStart(9999));
		assertEquals(List.of("AAPL", "MSFT", "ORCL", "IBM"), list.getSymbols());
	}

	@Test
	void removedRowsAreDeleted() {
		WatchlistItem msft = (WatchlistItem) list.findBySymbol("MSFT").iterator().next();
		list.removeItem(msft);
		assertEquals(List.of("AAPL", "IBM", "ORCL"), list.getSymbols());
		assertEquals(List.of("AAPL", "IBM", "ORCL"), symbolsStored());
		assertEquals(0, db.getWatchlistItemDao().countBySymbol("MSFT"));
		assertTrue(list.findBySymbol("MSFT") == null || list.findBySymbol("MSFT").isEmpty());
	}

	@Test
	void aListKeepsItsOwnNameButCannotTakeAnothers() {
		Watchlist other = new Watchlist();
		other.setName("Semis");
		other.setDescription("");
		db.getWatchlistDao().save(other);
		assertTrue(list.isValidName("Tech"));
		assertFalse(list.isValidName("Semis"));
	}
}
