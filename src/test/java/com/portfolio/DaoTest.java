package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Records stored and read back through the DAOs of a new database.
 */
class DaoTest {

	@TempDir
	Path dir;
	DatabaseConfig db;

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
	}

	@AfterEach
	void close() {
		DbSchemaMigratorTest.shutdown(db);
	}

	static Portfolio portfolio(String name) {
		Portfolio p = new Portfolio();
		p.setName(name);
		p.setDescription("test");
		p.cash = 100f;
		p.setCurrency("EUR");
		return p;
	}

	@Test
	void portfolioIsSavedWithNewIdAndDeletedWithItsRows() {
		Portfolio p = portfolio("Mine");
		db.getPortfolioDao().save(p);
		assertTrue(p.getId() > 0);
		assertEquals(p.getId(), p.getPosition2(), "the position follows the new id");
		Portfolio read = db.getPortfolioDao().findByName("Mine");
		assertEquals(p.getId(), read.getId());
		assertEquals(100f, read.cash);
		assertEquals(Currency.EUR, read.getCurrency2());
		assertNull(db.getPortfolioDao().findByName("Other"));

		// Saving again updates the row instead of adding one.
		p.cash = 50f;
		db.getPortfolioDao().save(p);
		assertEquals(1, db.getPortfolioDao().findAll().size());
		assertEquals(50f, db.getPortfolioDao().findByName("Mine").cash);

		Transaction item = new Transaction();
		item.setPortfolioId(p.getId());
		item.setSymbol("IBM");
		item.amount = 10;
		item.price = 120.5f;
		db.getPortfolioItemDao().save(item);
		PortfolioTransaction2 t = new PortfolioTransaction2();
		t.setPortfolioId(p.getId());
		t.setPortfolioItemId(item.getId());
		t.setSymbol("IBM");
		t.setTransactionType(TransactionType2.BUY);
		t.setShares(10);
		db.getTransactionDao().save(t);
		db.getPortfolioSettingsDao().save(new CodedException(p.getId(), "PF_X", "a"));

		db.getPortfolioDao().delete(p);
		assertEquals(0, db.getPortfolioDao().findAll().size());
		assertEquals(0, db.getPortfolioItemDao().countBySymbol("IBM"));
		assertEquals(0, db.getTransactionDao().findByPortfolioId(p.getId()).size());
		assertThrows(KeyNotFoundException.class, () -> db.getPortfolioSettingsDao().findByListIdAndName(p.getId(), "PF_X", String.class));
	}

	@Test
	void transactionKeepsUnknownCashAffectedAndNames() {
		PortfolioTransaction2 t = new PortfolioTransaction2();
		t.setPortfolioId(1);
		t.setSymbol("MSFT");
		t.setTransactionType(TransactionType2.SELL);
		t.setTransactionDate(new GregorianCalendar(2020, 0, 2).getTime());
		t.setSharePrice(20.25f);
		db.getTransactionDao().save(t);
		PortfolioTransaction2 read = db.getTransactionDao().findById(t.getId());
		assertNull(read.getFlag());
		assertEquals(TransactionType2.SELL, read.getTransactionType2());
		assertEquals(20.25f, read.getSharePrice2());
		assertEquals(1, db.getTransactionDao().countNullCashAffected(1));

		read.setFlag(Boolean.TRUE);
		db.getTransactionDao().update(read);
		db.getTransactionDao().updateAllNames("MSFT", "Microsoft");
		read = db.getTransactionDao().findByPortfolioItemId(-1);
		assertEquals(Boolean.TRUE, read.getFlag());
		assertEquals("Microsoft", read.getName());
		assertEquals(List.of("MSFT"), db.getTransactionDao().findSymbolsByPortfolioId(1));
	}

	@Test
	void watchlistItemsAndAlertsRoundTrip() {
		Watchlist w = new Watchlist();
		w.setName("Tech");
		db.getWatchlistDao().insert(w);
		for (String symbol : new String[] { "AAPL", "MSFT" }) {
			WatchlistItem2 i = new WatchlistItem2();
			i.setWatchlistId(w.getId());
			i.setSymbol(symbol);
			i.watchStart = 10f;
			i.important = true;
			db.getWatchlistItemDao().insert(i);
		}
		List<WatchlistItem2> items = db.getWatchlistItemDao().findByWatchlistId(w.getId());
		assertEquals(2, items.size());
		assertEquals("AAPL", items.get(0).getSymbol());
		assertTrue(items.get(1).important);
		assertEquals(List.of("AAPL", "MSFT"), db.getWatchlistItemDao().findDistinctSymbols());
		assertEquals("Tech", ((Watchlist) db.getWatchlistDao().findAll().get(0)).getName());

		Alert a = new Alert();
		a.setSymbol("AAPL");
		a.column = "LAST";
		a.comparator = "GT";
		a.value = 150.5;
		db.getAlertDao().save(a);
		Alert read = (Alert) db.getAlertDao().findAll().get(0);
		assertEquals(150.5, read.value);
		assertEquals("GT", read.comparator);
		db.getAlertDao().delete(read);
		assertEquals(0, db.getAlertDao().findAll().size());

		assertEquals(1, db.getWatchlistDao().delete(w));
		assertEquals(0, db.getWatchlistItemDao().countBySymbol("AAPL"));
	}

	@Test
	void settingsAreTypedBack() {
		Date when = new Date(1234567890L);
		Object[] values = { "text", 7, Boolean.TRUE, new String[] { "a", "b" }, new Integer[] { 1, 2 }, when, 1.5f };
		for (int i = 0; i < values.length; i++)
			db.getSettingsDao().save(new NamedValue("K" + i, values[i]));
		for (int i = 0; i < values.length; i++) {
			Object read = db.getSettingsDao().findByName("K" + i, values[i].getClass()).value;
			if (values[i] instanceof Object[])
				assertArrayEquals((Object[]) values[i], (Object[]) read);
			else
				assertEquals(values[i], read);
		}
		// Saving again replaces the value, also with another type.
		db.getSettingsDao().save(new NamedValue("K0", 3));
		assertEquals(3, db.getSettingsDao().findByName("K0", Integer.class).value);
		assertThrows(TypeMismatchException.class, () -> db.getSettingsDao().findByName("K0", String.class));
		db.getSettingsDao().delete(new NamedValue("K0"));
		assertThrows(KeyNotFoundException.class, () -> db.getSettingsDao().findByName("K0", Integer.class));

		// List settings are kept per list id.
		db.getWatchlistSettingsDao().save(new CodedException(1, "W", 1));
		db.getWatchlistSettingsDao().save(new CodedException(2, "W", 2));
		assertEquals(2, db.getWatchlistSettingsDao().findByListIdAndName(2, "W", Integer.class).value);
	}

	/** Collects the dates of the quotes handed over. */
	static final class Dates implements TransactionHandler {
		final List<Date> dates = new ArrayList<>();

		public void handleQuote(String s, Date d, float o, float h, float l, float c, long v, float a) {
			dates.add(d);
		}

		public String getName() {
			return "dates";
		}

		public void reset() {
		}

		public void close() {
		}

		public void addError(FetchException listener) {
		}

		public boolean hasErrors() {
			return true;
		}
	}

	static Date day(int d) {
		return new GregorianCalendar(2021, 2, d).getTime();
	}

	@Test
	void historyIsKeptInOneTablePerSymbol() {
		HistoricalQuoteDao hq = db.getHistoricalQuoteDao();
		for (String symbol : new String[] { "brk.b", "IBM" }) {
			hq.createTable(symbol);
			for (int d : new int[] { 1, 2, 3, 5 })
				db.getConnectionHelper().update(hq.insertStatement(symbol).sql, symbol, day(d), 1f, 2f, 0.5f, 1.5f, 100L, 1.5f);
		}
		Dates range = new Dates();
		hq.selectDateRange("IBM", day(2), day(5), range);
		assertEquals(List.of(day(2), day(3), day(5)), range.dates);
		Dates before = new Dates();
		hq.selectDateRangeWithDaysBefore("IBM", day(3), day(5), 1, before);
		assertEquals(List.of(day(2), day(3), day(5)), before.dates);
		assertEquals(day(5), hq.selectMaxDate("IBM"));
		Dates nearest = new Dates();
		hq.selectForNearestDate("IBM", day(4), nearest);
		assertEquals(List.of(day(3)), nearest.dates);
		Dates none = new Dates();
		db.getHistoricalQuoteDao().selectForDate("IBM", day(4), none);
		assertEquals(List.of(), none.dates);

		db.getHistoricalQuoteDao().dropTable("IBM");
		assertEquals(List.of("HQ_BRK_B"), hq.listTableNames());
		// Purge (Preferences, Advanced): every history table is dropped.
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		try {
			new PurgeHistoricalDataListener().widgetSelected(null);
		} finally {
			Settings.setValue(PrefKey.APP_DBUTIL, null);
		}
		assertEquals(0, hq.listTableNames().size());
	}
}
