/*
 * Builds a portfolio view into an SWT shell over a fresh database and drives it through its
 * controllers and dialogs as a user would. open saves the shared Settings listed in SHARED, then
 * installs the quote, alert, history, chart and menu services the view reads from Settings. close
 * puts those values back and shuts the database down. The helpers show, bought and bookedBuy set
 * up a portfolio and its buy. The helpers when, field, ok and refused fill in and confirm the
 * modal dialogs that controller calls open, and enabled reads the Portfolio menu. Each test runs
 * inside a data-binding Realm tied to the display.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.function.Consumer;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A portfolio shown as FolderController builds it, driven through its controller as the
 * Portfolio menu does: the dialogs are filled and confirmed as a user would. Runs under Xvfb.
 */
class PortfolioViewTest {

	/**
	 * A new directory for each test, so every test opens its own empty database.
	 */
	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell shell;
	/**
	 * The Portfolio menu's listener, registered in open; enabled reads its actions' states.
	 */
	PortfolioController2 menu;
	/**
	 * Set by show, so close can stop that controller's quotes before the shell goes away.
	 */
	PortfolioController shown;
	/** Shared settings set here, put back afterwards for the tests that follow. */
	static final Enum[] SHARED = { PreferenceIds.APP_LIVE_QT_INFO_FACTORY, PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY,
			PreferenceIds.APP_ALERT_MGR, PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER,
			PreferenceIds.UI_MENUACT_SHOW_CHART, PreferenceIds.UI_MENUACT_WL_LISTENER, PreferenceIds.UI_MENUACT_PF_LISTENER,
			PreferenceIds.CHART_CONTROLLER };
	/**
	 * Holds the value of SHARED[i] at index i, taken before open overwrites it.
	 */
	final Object[] saved = new Object[SHARED.length];

	@BeforeEach
	void open() {
		for (int i = 0; i < SHARED.length; i++) {
			saved[i] = Settings.getValue(SHARED[i]);
		}
		// The same connect and shutdown helpers as the rules tests, on this test's directory.
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		// APP_DBUTIL is not in SHARED: close sets it back to null instead of restoring an earlier
		// value.
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, new StreamingLiveQuoteResource());
		Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, new SymbolSearchResource());
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		// Fmt.formatter is a static field assigned directly, outside the SHARED save-and-restore.
		Fmt.formatter = new ValueFormatter(false, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		// The top-level controller gets its own tree model over the same database.
		Settings.setValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER, new PortfolioController3(db, new PortfolioTreeModel(db)));
		Settings.setValue(PreferenceIds.UI_MENUACT_SHOW_CHART, new ShowChartAction());
		Settings.setValue(PreferenceIds.UI_MENUACT_WL_LISTENER, new WatchlistPanelFactory(PanelMode.MAIN));
		// Built in MAIN mode and registered below as the Portfolio menu's listener.
		menu = new PortfolioController2(PanelMode.MAIN);
		Settings.setValue(PreferenceIds.UI_MENUACT_PF_LISTENER, menu);
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
	}

	@AfterEach
	void close() {
		// shown stays null in a test that never calls show.
		if (shown != null) {
			shown.stopQuotes();
		}
		shell.dispose();
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		// The settings are restored before the database shuts down, so no restored service is left
		// pointing at this test's database.
		for (int i = 0; i < SHARED.length; i++) {
			Settings.setValue(SHARED[i], saved[i]);
		}
		DbSchemaMigratorTest.shutdown(db);
	}

	/** A new portfolio "Growth" with 1000 in cash, shown as FolderController builds it. */
	PortfolioController show() {
		Portfolio record = new Portfolio();
		record.setName("Growth");
		record.setDescription("");
		record.setCurrency(Currency.USD);
		// The opening cash is written to the record's field directly; the deposit test expects it
		// as its base of 1000.
		record.cash = 1000f;
		db.getPortfolioDao().save(record);
		PortfolioModel portfolio = new PortfolioModel(db, record);
		// Quotes from the built-in random source: nothing goes out.
		portfolio.setSetting(PrefKey.PF_LIVE_QT_INFO, "com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo");
		PortfolioController controller = new PortfolioController(portfolio, db);
		shown = controller;
		controller.build(shell, new DataBindingContext());
		// The shell is opened and the queue drained, so the view is laid out and painted before a
		// test selects rows in it.
		shell.setSize(900, 500);
		shell.open();
		dispatch();
		return controller;
	}

	void dispatch() {
		// readAndDispatch returns false once the queue is empty, so this drains the pending events
		// without blocking.
		while (display.readAndDispatch()) {
		}
	}

	/** Runs the step once a visible shell with the title shows (the io tests' dialog driver). */
	void when(String title, Consumer<Shell> step) {
		// A new ExportPrintJobsTest driver is made on each call and shares this test's display.
		ExportPrintJobsTest driver = new ExportPrintJobsTest();
		driver.display = display;
		driver.when(title, step);
	}

	/** The text field that follows the label in its form. */
	static Text field(Shell s, String label) {
		// Matches the label by its trimmed text, then scans the controls after it in the same
		// parent. A Composite sibling is searched for a Text inside it, and the first Text found
		// wins.
		Label l = (Label) ExportPrintJobsTest.find(s, c -> c instanceof Label && label.equals(((Label) c).getText().trim()));
		assertNotNull(l, label);
		Control[] siblings = l.getParent().getChildren();
		for (int i = java.util.Arrays.asList(siblings).indexOf(l) + 1; i < siblings.length; i++) {
			Control found = siblings[i] instanceof Text ? siblings[i]
					: siblings[i] instanceof Composite ? ExportPrintJobsTest.find((Composite) siblings[i], c -> c instanceof Text) : null;
			if (found != null) {
				return (Text) found;
			}
		}
		// A label with no text field after it fails the test and names the label.
		throw new AssertionError("no field after " + label);
	}

	static void ok(Shell s) {
		// OK is reached as the shell's default button, so a dialog without one cannot be confirmed
		// this way.
		ExportPrintJobsTest.press(s.getDefaultButton());
	}

	/** The Portfolio menu item's enabled state, as the menu shows it. */
	boolean enabled(String text) {
		// updateForMode refreshes the actions' enabled states first, so the answer reflects the
		// current selection and focused table.
		menu.updateForMode();
		for (IContributionItem item : menu.getMenuBuilder().getItems()) {
			if (item instanceof ActionContributionItem && text.equals(((ActionContributionItem) item).getAction().getText())) {
				return ((ActionContributionItem) item).getAction().isEnabled();
			}
		}
		// A missing item fails the test rather than counting as disabled.
		throw new AssertionError("no item " + text);
	}

	@Test
	void aCashDepositThroughItsDialog() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			// Registered before addCashTransaction, because that call opens the dialog modally and
			// returns only once it closes.
			when("Portfolio Transaction", s -> {
				// The harmless mistake first: the dialog stays open and says why.
				field(s, "Transaction Amount:").setText("abc");
				ok(s);
				assertFalse(s.isDisposed());
				field(s, "Transaction Amount:").setText("500");
				field(s, "Transaction Costs:").setText("10");
				ok(s);
			});
			controller.addCashTransaction();
			// An inflow counts its amount less its costs: 1000 + 500 - 10 = 1490.
			assertEquals(1490f, controller.getPortfolio().getCash(), 0.001);
			// The refused "abc" attempt leaves no transaction behind; only the confirmed deposit
			// is recorded.
			assertEquals(1, controller.getPortfolio().getTransactionModel().size());
		});
	}

	/** A bought position (stored, as a sync replays it) selected in the prices tree. */
	PortfolioPosition bought(PortfolioController controller) {
		PortfolioTransaction2 buy = new PortfolioTransaction2();
		buy.setParentId(controller.getPortfolio().getId());
		buy.setTransactionType(TransactionType2.BUY);
		buy.setSymbol("IBM");
		buy.setShares(10);
		buy.setSharePrice(50);
		buy.setAmount(500);
		buy.setCosts(5);
		buy.setFlag(true);
		// The buy is stored first, then added to the transaction model and processed with cash, in
		// the order a sync replays it.
		db.getTransactionDao().save(buy);
		controller.getPortfolio().addTransaction(controller.getPortfolio().createTransaction(buy));
		controller.getPortfolio().processTransaction(buy, true);
		controller.refreshPricesTree();
		dispatch();
		Tree prices = (Tree) ((PortfolioContext) controller.getView()).getWidget(PreferenceIds.PF_PRICES_TREE);
		prices.setFocus();
		for (org.eclipse.swt.widgets.TreeItem row : prices.getItems()) {
			if (row.getData() instanceof PortfolioPosition && "IBM".equals(((PortfolioPosition) row.getData()).getSymbol())) {
				prices.setSelection(row);
				// SWT's setSelection sends no Selection event, so the event is sent by hand with
				// the row as its item, which the controller's listener reads.
				prices.notifyListeners(SWT.Selection, eventFor(row));
			}
		}
		dispatch();
		// The position the controller now holds as selected, which should be IBM.
		return (PortfolioPosition) controller.getSelectedItem();
	}

	static org.eclipse.swt.widgets.Event eventFor(org.eclipse.swt.widgets.Widget item) {
		org.eclipse.swt.widgets.Event e = new org.eclipse.swt.widgets.Event();
		e.item = item;
		return e;
	}

	/**
	 * New Transaction's OK (applyTransaction): the new symbol joins the open quote session, and
	 * each new position has its own buy (the one Position Details edits), not the one before it.
	 */
	@Test
	void aNewTransactionsSymbolJoinsTheQuoteSession() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			// Quotes start before the buys, so each applied transaction has an open session to
			// join.
			controller.startQuotes();
			PortfolioTransaction3 t = null;
			// After the loop t is ORCL's transaction. The last check proves ORCL's position points
			// to it and not to MSFT's earlier buy.
			for (String symbol : new String[] { "MSFT", "ORCL" }) {
				PortfolioTransaction2 buy = new PortfolioTransaction2();
				buy.setTransactionType(TransactionType2.BUY);
				buy.setSymbol(symbol);
				buy.setShares(5);
				buy.setSharePrice(100);
				buy.setAmount(500);
				t = controller.getPortfolio().createTransaction(buy);
				controller.saveTransaction(t);
				controller.applyTransaction(t, true);
			}
			assertTrue(controller.symbolSubscriptions.contains("MSFT"));
			assertEquals(t, ((PortfolioPosition) controller.getPortfolio().findBySymbol("ORCL").iterator().next()).getBuyTransaction());
		});
	}

	@Test
	void theMenuFollowsTheSelectedPositionAndTheFocusedTable() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			assertFalse(enabled("Sell Position..."), "nothing selected yet");
			PortfolioPosition ibm = bought(controller);
			assertEquals("IBM", ibm.getSymbol());
			assertTrue(enabled("Sell Position..."));
			assertTrue(enabled("Position Details..."));
			assertFalse(enabled("Delete Transaction..."));

			Table history = (Table) ((PortfolioContext) controller.getView()).getWidget(PreferenceIds.PF_HISTORY_TREE);
			history.setFocus();
			// FocusIn is sent by hand so the controller switches its view key to the history
			// table, which the getViewKey check then confirms.
			history.notifyListeners(SWT.FocusIn, new org.eclipse.swt.widgets.Event());
			history.setSelection(0);
			history.notifyListeners(SWT.Selection, eventFor(history.getItem(0)));
			assertEquals(PreferenceIds.PF_HISTORY_TREE, controller.getViewKey());
			assertTrue(enabled("Delete Transaction..."));
			assertFalse(enabled("Sell Position..."), "no position actions on the history table");
		});
	}

	@Test
	void theDeleteKeyDeletesTheSelectedPositionAfterAsking() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			// The chart controller is built in its own shell and registered under CHART_CONTROLLER
			// before the position is bought.
			ChartWidgetController chart = new ChartWidgetController(db, TimePeriod.MONTH_3, ChartType.LINE, TracerType.LINE);
			chart.build(new Shell(display), new DataBindingContext());
			Settings.setValue(PreferenceIds.CHART_CONTROLLER, chart);
			bought(controller);
			// The delete confirmation is accepted, and a Sell from Portfolio dialog is closed
			// without selling.
			when("Delete IBM from Portfolio?", PortfolioViewTest::ok);
			when("Sell from Portfolio", Shell::close);
			org.eclipse.swt.widgets.Event key = new org.eclipse.swt.widgets.Event();
			// DEL on the prices tree, with IBM selected by bought.
			key.keyCode = SWT.DEL;
			((Tree) ((PortfolioContext) controller.getView()).getWidget(PreferenceIds.PF_PRICES_TREE)).notifyListeners(SWT.KeyDown, key);
			assertTrue(controller.getPortfolio().findBySymbol("IBM").isEmpty());
		});
	}

	/**
	 * Transaction Details of the buy: a bad price and then bad costs are refused with the dialog
	 * left open; the edit confirmed after them moves the position and the cash by the whole change.
	 */
	@Test
	void aTransactionEditConfirmedAfterRefusedFields() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			ChartWidgetController chart = new ChartWidgetController(db, TimePeriod.MONTH_3, ChartType.LINE, TracerType.LINE);
			Shell chartHost = new Shell(display);
			chart.build(chartHost, new DataBindingContext());
			Settings.setValue(PreferenceIds.CHART_CONTROLLER, chart);
			bookedBuy(controller);
			float cash = controller.getPortfolio().getCash();
			Table history = (Table) ((PortfolioContext) controller.getView()).getWidget(PreferenceIds.PF_HISTORY_TREE);
			history.setFocus();
			history.notifyListeners(SWT.FocusIn, new org.eclipse.swt.widgets.Event());
			history.setSelection(0);
			// Row 0 is the only transaction, the booked buy.
			history.notifyListeners(SWT.Selection, eventFor(history.getItem(0)));
			// Shares go from 10 to 20. A price of "abc" and then costs of "abc" are each refused,
			// and the last OK keeps costs at 5.
			when("Portfolio Transaction Details", s -> {
				field(s, "Number of Shares").setText("20");
				field(s, "Price Per Share").setText("abc");
				refused(s);
				field(s, "Price Per Share").setText("50");
				field(s, "Transaction Costs").setText("abc");
				refused(s);
				field(s, "Transaction Costs").setText("5");
				ok(s);
			});
			controller.openDetails();
			// Waits at most ten seconds for any LoadChartThread still alive, dispatching
			// meanwhile, before its chart shell is disposed.
			long end = System.currentTimeMillis() + 10000;
			while (Thread.getAllStackTraces().keySet().stream().anyMatch(x -> x instanceof LoadChartThread && x.isAlive()) && System.currentTimeMillis() < end) {
				dispatch();
			}
			chartHost.dispose();
			PortfolioPosition ibm = (PortfolioPosition) controller.getPortfolio().findBySymbol("IBM").iterator().next();
			assertEquals(20f, ibm.getShares(), 0.001, "10 more shares");
			// Ten more shares at 50 lower the cash by exactly 500, since the costs stay at 5.
			assertEquals(cash - 500f, controller.getPortfolio().getCash(), 0.001, "10 more shares at 50");
		});
	}

	/**
	 * Position Details: a bad buy price is refused with the dialog left open; the edit confirmed
	 * after it reaches the position's buy transaction too.
	 */
	@Test
	void aPositionEditConfirmedAfterARefusedPrice() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			PortfolioTransaction3 t = bookedBuy(controller);
			Tree prices = (Tree) ((PortfolioContext) controller.getView()).getWidget(PreferenceIds.PF_PRICES_TREE);
			prices.setFocus();
			prices.notifyListeners(SWT.FocusIn, new org.eclipse.swt.widgets.Event());
			prices.setSelection(prices.getItem(0));
			prices.notifyListeners(SWT.Selection, eventFor(prices.getItem(0)));
			when("Portfolio Position Details", s -> {
				field(s, "Number of Shares").setText("20");
				field(s, "Price:").setText("abc");
				refused(s);
				field(s, "Price:").setText("50");
				ok(s);
			});
			controller.openDetails();
			// t is the transaction bookedBuy returned, so the position edit must have changed that
			// same object.
			assertEquals(20f, t.getShares(), 0.001, "the buy transaction has the shares of the position");
		});
	}

	/** A buy of 10 IBM at 50 booked as New Transaction does, with its position. */
	PortfolioTransaction3 bookedBuy(PortfolioController controller) {
		// Unlike bought, no parent id is set and nothing is saved here: saveTransaction stores the
		// buy as New Transaction does.
		PortfolioTransaction2 buy = new PortfolioTransaction2();
		buy.setTransactionType(TransactionType2.BUY);
		buy.setSymbol("IBM");
		buy.setShares(10);
		buy.setSharePrice(50);
		buy.setAmount(500);
		buy.setCosts(5);
		buy.setFlag(true);
		PortfolioTransaction3 t = controller.getPortfolio().createTransaction(buy);
		controller.saveTransaction(t);
		controller.applyTransaction(t, true);
		dispatch();
		return t;
	}

	/** OK on a form with a bad field: the message over it is closed, and the form stays open. */
	void refused(Shell form) {
		// Set before ok, because the error message opens during ok and runs its own event loop, in
		// which this timer still fires. The timer checks every 100 ms for a visible shell parented
		// to the form, closes it, and reschedules itself until one shows.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell s : display.getShells()) {
					if (s.isVisible() && s.getParent() == form) {
						s.close();
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
		ok(form);
		assertFalse(form.isDisposed());
	}

	@Test
	void aSplitAndADividendOfTheSelectedPosition() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioController controller = show();
			bought(controller);
			// The split dialog is confirmed with its defaults, which the checks below read as 2
			// for 1: 10 shares at 50 become 20 at 25.
			when("Stock Split", PortfolioViewTest::ok);
			controller.addSplitFromItem();
			PortfolioPosition ibm = (PortfolioPosition) controller.getPortfolio().findBySymbol("IBM").iterator().next();
			assertEquals(20f, ibm.getShares(), 0.001, "2 for 1");
			assertEquals(25f, ibm.getBuyPrice(), 0.001);

			when("Distribution Declaration", s -> {
				field(s, "Distribution Amount / Share").setText("0.5");
				// FocusOut is sent by hand so the field's value is taken in before OK.
				field(s, "Distribution Amount / Share").notifyListeners(SWT.FocusOut, new org.eclipse.swt.widgets.Event());
				ok(s);
			});
			float cash = controller.getPortfolio().getCash();
			controller.addTransactionFromItem();
			// 0.5 per share on 20 split shares adds 10 to the cash.
			assertEquals(cash + 10f, controller.getPortfolio().getCash(), 0.001, "0.5 on 20 shares");
		});
	}
}
