/*
 * Checks alert storage and raising against a fresh database in a temporary folder. Each test
 * builds watchlist rows with live quotes, stores alerts through AlertManager, and calls
 * checkAlerts after each quote change. The platform proxy turns every desktop notification into
 * one title|text entry in shown, so the tests can count and read them.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Alerts stored in a new database and raised by AlertManager.checkAlerts from quote values.
 */
class AlertManagerTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	AlertManager manager;
	/** Title and text of each desktop notification. */
	final List<String> shown = new ArrayList<>();

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		// The platform records notifications instead of calling notify-send.
		Platform platform = (Platform) Proxy.newProxyInstance(Platform.class.getClassLoader(),
				new Class[] { Platform.class }, (proxy, method, args) -> {
					// Only showNotification is recorded, its first two arguments joined by a bar;
					// every other platform call returns null.
					if (method.getName().equals("showNotification")) {
						shown.add(args[0] + "|" + args[1]);
					}
					return null;
				});
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, platform);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Fmt.formatter = new ValueFormatter(true, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		manager = new AlertManager(db);
	}

	@AfterEach
	void close() {
		// Both keys are cleared so the next test cannot pick up this test's platform or closed
		// database.
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, null);
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** A watchlist row for the symbol with a live quote of the given last price and volume. */
	WatchlistItem security(String symbol, float last, long volume) {
		// The row is built from a record that is never saved here; only its symbol and live quote
		// are set.
		WatchlistItem2 record = new WatchlistItem2();
		record.setSymbol(symbol);
		WatchlistItem item = new WatchlistItem(db, record);
		quote(item, last, volume);
		return item;
	}

	void quote(WatchlistItem item, float last, long volume) {
		BaseLiveQuote quote = new BaseLiveQuote();
		quote.setSymbol(item.getSymbol());
		quote.setLastTrade(last);
		quote.setVolume(volume);
		item.setLiveQuote(quote, true);
	}

	/**
	 * Column, comparator and comment are set before addAlert, so the stored alert carries them, as
	 * the reload in alertsAreStoredAndRemovedForGood shows.
	 */
	RaisedAlertRow alert(String symbol, QuoteColumn column, ComparatorType comparator, double value, String comment) {
		RaisedAlertRow alert = manager.createAlert(symbol, value);
		alert.setColumn(column);
		alert.setComparator(comparator);
		alert.setComment(comment);
		manager.addAlert(alert);
		return alert;
	}

	@Test
	void quoteCrossingTheThresholdRaisesTheAlertAndNotifiesOnce() {
		alert("IBM", QuoteColumn.LAST_PRICE, ComparatorType.GREATER_THAN, 100, "take profit ");
		// 99.5 is below the threshold 100, so the first check raises nothing and notifies nothing.
		WatchlistItem ibm = security("IBM", 99.5f, 0);

		manager.checkAlerts(ibm);
		assertFalse(ibm.isAlertRaised());
		assertTrue(shown.isEmpty());

		quote(ibm, 105.25f, 0);
		manager.checkAlerts(ibm);
		assertTrue(ibm.isAlertRaised());
		assertEquals(1, shown.size());
		// The comment passed as "take profit " ends the text trimmed, on its own line after the
		// condition, with the threshold 100 written by the formatter.
		assertTrue(shown.get(0).endsWith(" Alert!|IBM : Last Price is Greater Than " + Fmt.formatter.format(100.0)
				+ System.getProperty("line.separator") + "take profit"), shown.get(0));

		// Still above: the alert stays raised but is not notified again.
		quote(ibm, 106f, 0);
		manager.checkAlerts(ibm);
		assertTrue(ibm.isAlertRaised());
		assertEquals(1, shown.size());

		// Back below and up again: a new crossing notifies again.
		quote(ibm, 98f, 0);
		manager.checkAlerts(ibm);
		// At 98 the condition fails, so the row's raised flag clears.
		assertFalse(ibm.isAlertRaised());
		quote(ibm, 101f, 0);
		manager.checkAlerts(ibm);
		assertEquals(2, shown.size());
	}

	@Test
	void aPortfolioOnlyAlertLeavesTheWatchlistRowsOtherAlertsWorking() {
		// A watchlist row has no position gain to read; the symbol's price alert still counts.
		alert("IBM", QuoteColumn.TOTAL_CHANGE, ComparatorType.GREATER_THAN, 10, null);
		alert("IBM", QuoteColumn.LAST_PRICE, ComparatorType.GREATER_THAN, 100, null);
		WatchlistItem ibm = security("IBM", 105f, 0);
		manager.checkAlerts(ibm);
		assertTrue(ibm.isAlertRaised(), "the price alert is raised");
		// One notification: the Total Change alert on 10 raises nothing for a watchlist row.
		assertEquals(1, shown.size());
	}

	@Test
	void comparatorsAtTheThreshold() {
		alert("A", QuoteColumn.LAST_PRICE, ComparatorType.GREATER_THAN, 50, null);
		alert("B", QuoteColumn.LAST_PRICE, ComparatorType.GREATER_THAN_OR_EQUAL, 50, null);
		alert("C", QuoteColumn.LAST_PRICE, ComparatorType.LESS_THAN, 50, null);
		alert("D", QuoteColumn.LAST_PRICE, ComparatorType.LESS_THAN_OR_EQUAL, 50, null);
		// Each symbol has its own alert and row at price 50; raised collects the symbols in order,
		// so A and C, the strict comparisons, drop out and B and D remain.
		String raised = "";
		for (String symbol : new String[] { "A", "B", "C", "D" }) {
			WatchlistItem item = security(symbol, 50f, 0);
			manager.checkAlerts(item);
			raised += item.isAlertRaised() ? symbol : "";
		}
		assertEquals("BD", raised, "only the 'or equal' comparators hold at the threshold");
	}

	@Test
	void columnTypesScaleToFourDecimals() {
		// A whole-number column keeps the threshold's fraction: 5 is above 4.5.
		alert("VOL", QuoteColumn.VOLUME, ComparatorType.GREATER_THAN, 4.5, null);
		WatchlistItem vol = security("VOL", 1f, 5);
		manager.checkAlerts(vol);
		assertTrue(vol.isAlertRaised());

		// Decimal columns compare four decimals: 2.50004 is not above 2.5.
		alert("DEC", QuoteColumn.LAST_PRICE, ComparatorType.GREATER_THAN, 2.5, null);
		WatchlistItem dec = security("DEC", 2.50004f, 0);
		manager.checkAlerts(dec);
		assertFalse(dec.isAlertRaised());
		// 2.5002 differs from 2.5 in the fourth decimal, so it is above the threshold.
		quote(dec, 2.5002f, 0);
		manager.checkAlerts(dec);
		assertTrue(dec.isAlertRaised());
	}

	@Test
	void alertsAreStoredAndRemovedForGood() {
		RaisedAlertRow kept = alert("MSFT", QuoteColumn.DAY_PERCENT, ComparatorType.LESS_THAN, -2, "drop");
		RaisedAlertRow removed = alert("MSFT", QuoteColumn.LAST_PRICE, ComparatorType.GREATER_THAN, 500, null);
		assertTrue(manager.hasAlerts("MSFT"));

		// A new manager reads both from the database, with column and comparator intact.
		List reloaded = new AlertManager(db).getAlertsForSymbol("MSFT");
		assertEquals(2, reloaded.size());
		// The first reloaded alert is the Day Percent one added first, its threshold -2 kept as a
		// negative double.
		RaisedAlertRow first = (RaisedAlertRow) reloaded.get(0);
		assertEquals(QuoteColumn.DAY_PERCENT, first.getColumnEnum());
		assertEquals(ComparatorType.LESS_THAN, first.getComparatorEnum());
		assertEquals(-2.0, first.getValue());

		// Removing deletes from the database as well as from the manager.
		manager.removeAlert(removed);
		manager.removeAlert(kept);
		assertFalse(manager.hasAlerts("MSFT"));
		// With no alerts stored, getAlertsForSymbol answers null rather than an empty list.
		assertNull(new AlertManager(db).getAlertsForSymbol("MSFT"), "deleted alerts are not saved again");
	}
}
