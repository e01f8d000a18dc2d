/*
 * Builds a watchlist in a fresh database under a temporary folder, saves its rows and shows it
 * through a WatchlistView on an SWT shell. The tests then check the popup menu texts, the switch
 * between the prices and fundamentals tables, live quotes that raise a price alert, and the row
 * counts of both tables. Before each test, open() registers in Settings the database, a proxied
 * Platform that records notification texts, the quote and symbol search resources and an alert
 * manager. After each test, close() disposes the shell and shuts the database down. Tests that
 * build a view run inside a default realm on the display.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A watchlist shown as FolderController builds it: the view with its prices and fundamentals
 * tables, filled from the list's stored rows. Runs under Xvfb.
 */
class WatchlistViewTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell shell;
	/**
	 * The proxied Platform adds to this list from whatever thread calls showNotification (in the
	 * alert test, the quote thread), while the test thread reads it, so the list is wrapped as
	 * synchronized.
	 */
	final java.util.List<String> notified = java.util.Collections.synchronizedList(new java.util.ArrayList<>());

	@BeforeEach
	void open() {
		// Each test gets its own database in the JUnit temporary folder, which JUnit removes after
		// the test.
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		// Registered so that code looking the database up in Settings finds this one; close() sets
		// the entry back to null.
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		// Platform is answered by a dynamic proxy that watches only showNotification and records
		// its second argument as text.
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, Proxy.newProxyInstance(Platform.class.getClassLoader(),
				new Class[] { Platform.class }, (proxy, method, args) -> {
					if (method.getName().equals("showNotification")) {
						notified.add(args[1].toString());
					}
					// Methods declared to return boolean get false and every other method gets
					// null, which fits methods with void or object results.
					return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
				}));
		Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, new StreamingLiveQuoteResource());
		Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, new SymbolSearchResource());
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Fmt.formatter = new ValueFormatter(true, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		// getDefault makes or returns the display for the calling thread, so every widget call in
		// these tests has to come from that thread.
		display = Display.getDefault();
		AppImages.initialize();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void close() {
		// The shell is disposed first, taking the view and its tables with it, before the database
		// the view read from is shut down.
		shell.dispose();
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** A list stored with the symbols, shown in a view as FolderController builds it. */
	WatchlistView show(String... symbols) {
		Watchlist record = new Watchlist();
		record.setName("Tech");
		record.setDescription("");
		db.getWatchlistDao().save(record);
		// Rows go in through this model, but the view below gets a second model over the same
		// record, so the tables show only what this one saved to the database.
		WatchlistModel list = new WatchlistModel(db, record);
		for (String symbol : symbols) {
			WatchlistItem item = list.getEmptyItem();
			item.setSymbol(symbol);
			item.setWatchStart(Float.valueOf(100f));
			list.addItem(item);
		}
		WatchlistView view = new WatchlistView(new WatchlistModel(db, record), db);
		view.build(shell, new DataBindingContext());
		shell.setSize(900, 400);
		shell.open();
		// Drains pending events so that layout and painting finish before the assertions;
		// readAndDispatch returns false once the queue is empty.
		while (display.readAndDispatch()) {
		}
		return view;
	}

	/** Texts of the popup menu items as shown for the selection state. */
	static String popup(WatchlistView view, SelectionState state) {
		view.setSelectionState(state);
		WatchlistPanelFactory factory = new WatchlistPanelFactory(PanelMode.POPUP);
		// The factory takes its selection state from the view, so the state set above decides
		// which items the menu offers.
		factory.setSelectionState(view);
		Menu menu = factory.getMenuBuilder().createMenu(view.getView().getControl());
		// A Show event is sent as if the menu had opened, so the listeners tied to it run before
		// the items are read.
		menu.notifyListeners(SWT.Show, new Event());
		StringBuilder texts = new StringBuilder();
		for (MenuItem item : menu.getItems()) {
			// Mnemonic ampersands are dropped and each item ends with a bar. A separator has empty
			// text, which is why the expected strings contain "||", as in "Remove Symbol||Get
			// Quotes".
			texts.append(item.getText().replace("&", "")).append('|');
		}
		return texts.toString();
	}

	@Test
	void popupMenuFollowsTheSelection() {
		// show() builds a DataBindingContext with no realm argument, which takes the default
		// realm, so every view here has to be built inside this call.
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = show("AAPL");
			assertEquals("Add Symbol...|Alerts Management...|Edit Symbol...|Remove Symbol||Get Quotes|Export...|"
					+ "Print to PDF...|Settings...||Delete Watchlist...|", popup(view, SelectionState.SELECTION));
			assertEquals("Add Symbol...||Get Quotes|Export...|Print to PDF...|Settings...||Delete Watchlist...|",
					popup(view, SelectionState.EMPTY));
		});
	}

	@Test
	void viewSwitchesBetweenPricesAndFundamentals() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = show("AAPL");
			WatchlistView2 panel = (WatchlistView2) view.getPanel();
			Control prices = (Control) panel.getWidget(PreferenceIds.WL_PRICES_TABLE);
			Control fundamentals = (Control) panel.getWidget(PreferenceIds.WL_FUNDAMENTALS_TABLE);
			assertTrue(prices.isVisible() && !fundamentals.isVisible(), "the prices table shows first");
			// The actions are run directly rather than through a menu, and each one flips which
			// table is visible.
			new FundamentalsViewAction(view).run();
			assertTrue(fundamentals.isVisible() && !prices.isVisible());
			assertEquals(PreferenceIds.WL_FUNDAMENTALS_TABLE, view.getViewKey());
			new PricesViewAction(view).run();
			assertTrue(prices.isVisible() && !fundamentals.isVisible());
		});
	}

	@Test
	void liveQuotesFillTheRowsAndRaiseAlerts() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			WatchlistView view = show("NVDA");
			((WatchlistModel) view.getPortfolio()).setSetting(PrefKey.WL_LIVE_QT_INFO,
					"com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo");
			AlertManager alerts = (AlertManager) Settings.getValue(PreferenceIds.APP_ALERT_MGR);
			// The alert's notification, checked below, reads "Last Price is Greater Than 1", a
			// level the random source's prices are asserted to exceed.
			alerts.addAlert(alerts.createAlert("NVDA", 1));
			WatchlistItem nvda = (WatchlistItem) view.getPortfolio().getItems().get(0);
			view.startQuotes();
			// Waits up to ten seconds, pumping display events and sleeping when idle, so that work
			// the quote thread hands to the display runs while the test waits.
			long end = System.currentTimeMillis() + 10000;
			// The quote thread raises the flag, then notifies: wait for the notification.
			while (notified.isEmpty() && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			view.stopQuotes();
			assertTrue(nvda.getLastTrade().floatValue() > 1, "the random source's quote is in the row");
			assertTrue(nvda.isAlertRaised());
			assertEquals(1, notified.size());
			assertTrue(notified.get(0).startsWith("NVDA : Last Price is Greater Than 1"), notified.get(0));

			// "Get Quotes" asks the source again.
			LiveQuote before = nvda.getLiveQuote();
			new GetQuotesAction(view).run();
			end = System.currentTimeMillis() + 10000;
			while (nvda.getLiveQuote() == before && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					display.sleep();
				}
			}
			view.stopQuotes();
			assertTrue(nvda.getLiveQuote() != before, "a new quote came");
		});
	}

	@Test
	void storedRowsAreShownInBothTables() {
		// The main window runs in the display realm, as here.
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), this::showTwoRows);
	}

	/**
	 * Kept as a separate method so that the test above can pass it as the Runnable for the realm.
	 */
	void showTwoRows() {
		WatchlistView view = show("AAPL", "MSFT");

		WatchlistView2 panel = (WatchlistView2) view.getPanel();
		Table prices = (Table) panel.getWidget(PreferenceIds.WL_PRICES_TABLE);
		Table fundamentals = (Table) panel.getWidget(PreferenceIds.WL_FUNDAMENTALS_TABLE);
		assertTrue(prices.getColumnCount() > 2, "prices columns from the stored or default layout");
		assertTrue(fundamentals.getColumnCount() > 2);
		assertEquals(3, prices.getItemCount(), "two symbols and the empty row");
		assertEquals(3, fundamentals.getItemCount());
	}

	@Test
	void fundamentalsColumnsReadTheirOwnFigures() {
		// This test needs neither a display nor a realm: the item is built on a record that is
		// never saved, and only its getters are checked against the quote's fields.
		WatchlistItem2 record = new WatchlistItem2();
		record.setSymbol("KO");
		WatchlistItem ko = new WatchlistItem(db, record);
		FundamentalsQuote quote = new FundamentalsQuote();
		quote.currentRatio = 1.5f;
		quote.returnOnInvestment = 12f;
		quote.grossMargin = 60f;
		ko.setFundamentalsQuote(quote, true);
		assertEquals(1.5f, ko.getCurrentRatio());
		assertEquals(12f, ko.getReturnOnInvestment());
		assertEquals(60f, ko.getGrossMargin());
	}
}
