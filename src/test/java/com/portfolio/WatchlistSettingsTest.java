/*
 * Drives the new-watchlist settings dialog and a portfolio's settings dialog through their
 * widgets. Each rejected entry raises a message box; closeMessage polls the open shells on a
 * timer, records the message, closes it and runs the next step. A test's steps are therefore
 * chained callbacks, each started before the press that opens the message. The first test stores a
 * new list under a free name with the chosen quote system; the second stores a portfolio's quote
 * system and costs and takes it out of the totals.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The settings dialog of a new watchlist ("Watchlist Settings"), driven through its widgets: an
 * empty name and a taken name are refused, then the list is stored with its live quote system;
 * a portfolio's settings are the portfolio's. Runs under Xvfb.
 */
class WatchlistSettingsTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell main;
	/**
	 * Message texts and dialog titles in the order they appeared; each test asserts the whole
	 * sequence.
	 */
	final List<String> seen = new ArrayList<>();

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, new StreamingLiveQuoteResource());
		display = Display.getDefault();
		AppImages.initialize();
		main = new Shell(display);
	}

	@AfterEach
	void close() {
		main.dispose();
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** Types into the name field, presses OK and, when a message shows, records and closes it. */
	void tryName(Shell dialog, String name, Runnable next) {
		// The first text box found is the name field.
		Text nameText = (Text) AlertDialogsTest.find(dialog, c -> c instanceof Text);
		nameText.setText(name);
		// Set before the press, since OK may open a message box whose event loop keeps the press
		// from returning.
		display.timerExec(100, () -> closeMessage(next));
		AlertDialogsTest.press(AlertDialogsTest.button(dialog, "OK"));
	}

	void closeMessage(Runnable next) {
		for (Shell s : display.getShells()) {
			// Only visible shells are searched, and a message is recognised by how its text
			// begins.
			Control message = s.isVisible() ? AlertDialogsTest.find(s, c -> AlertDialogsTest.text(c).startsWith("Please give")
					|| AlertDialogsTest.text(c).startsWith("A Watchlist")) : null;
			if (message != null) {
				seen.add(AlertDialogsTest.text(message));
				s.close();
				next.run();
				return;
			}
		}
		// No message yet, so the check repeats every 100 ms until one appears.
		display.timerExec(100, () -> closeMessage(next));
	}

	@Test
	void newWatchlistNeedsAFreeNameAndKeepsItsQuoteSystem() {
		Watchlist taken = new Watchlist();
		taken.setName("Tech");
		taken.setDescription("");
		// Saved so that the later name "Tech" is already taken.
		db.getWatchlistDao().save(taken);

		Watchlist record = new Watchlist();
		// The record is not saved here; the dialog's OK stores it, which the isBacked check
		// confirms.
		record.setName("");
		record.setDescription("");
		WatchlistModel list = new WatchlistModel(db, record);
		NewWatchlistDialog dialog = new NewWatchlistDialog(main);
		dialog.setConfig(list);
		// With blocking off, open returns at once and the test runs the event loop itself below.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		Combo system = (Combo) AlertDialogsTest.find(shell, c -> c instanceof Combo);
		system.select(system.indexOf("Randomized Dummy quotes"));
		// select() raises no event, so the Selection is sent by hand for the dialog to take the
		// choice.
		system.notifyListeners(SWT.Selection, new Event());
		// A blank name gives the first message and "Tech" the second; then the description goes
		// into the text box other than the name field, and OK is pressed with the free name
		// "Semis".
		tryName(shell, "  ", () -> tryName(shell, "Tech", () -> {
			((Text) AlertDialogsTest.find(shell, c -> c instanceof Text && c != AlertDialogsTest.find(shell, d -> d instanceof Text)))
					.setText("chips");
			((Text) AlertDialogsTest.find(shell, c -> c instanceof Text)).setText("Semis");
			AlertDialogsTest.press(AlertDialogsTest.button(shell, "OK"));
		}));
		// Runs the display until OK has stored the list and closed the dialog.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}

		assertEquals(List.of("Please give your Watchlist a name.", "A Watchlist with the same name already exists!"), seen);
		assertTrue(list.isBacked());
		Watchlist stored = db.getWatchlistDao().findByName("Semis");
		assertEquals("chips", stored.getDescription());
		assertEquals("com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo",
				new WatchlistModel(db, stored).getSetting(PrefKey.WL_LIVE_QT_INFO).value);
	}

	/**
	 * Portfolio > Settings: the dialog of the portfolio, whose quote system it keeps; costs that are
	 * no number are refused as an empty name is; "Include in totals" unticked takes the portfolio and
	 * its cash out of the totals.
	 */
	@Test
	void portfolioSettingsKeepThePortfoliosQuoteSystemAndCanLeaveTheTotals() {
		Portfolio record = new Portfolio();
		record.setName("Savings");
		record.setDescription("");
		record.setCurrency(Currency.USD);
		// This cash must drop out of the combined totals once the portfolio is excluded.
		record.cash = 500f;
		db.getPortfolioDao().save(record);
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		Fmt.formatter = new ValueFormatter(false, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, new SymbolSearchResource());
		PortfolioTreeModel tree = new PortfolioTreeModel(db);
		Settings.setValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER, new PortfolioController3(db, tree));
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			PortfolioModel model = new PortfolioModel(db, db.getPortfolioDao().findByName("Savings"));
			tree.getObservableModel();
			tree.addPortfolio(model);
			PortfolioController pc = new PortfolioController(model, db);
			pc.build(main, new DataBindingContext());
			// Set up before showSettings, which returns only after the dialog closes.
			whenSettings(shell -> {
				seen.add(shell.getText());
				Combo system = (Combo) AlertDialogsTest.find(shell, c -> c instanceof Combo);
				system.select(system.indexOf("Randomized Dummy quotes"));
				system.notifyListeners(SWT.Selection, new Event());
				Button inTotals = AlertDialogsTest.button(shell, "Include in totals");
				// The costs box is looked up next to the Include in totals checkbox.
				Text costs = (Text) AlertDialogsTest.find(inTotals.getParent(), c -> c instanceof Text);
				costs.setText("abc");
				// Started before the first OK, which raises the costs message; the follow-up
				// unticks the checkbox, enters 2.50 and presses OK again.
				display.timerExec(100, () -> closeMessage(() -> {
					inTotals.setSelection(false);
					costs.setText("2.50");
					AlertDialogsTest.press(AlertDialogsTest.button(shell, "OK"));
				}));
				AlertDialogsTest.press(AlertDialogsTest.button(shell, "OK"));
			});
			pc.showSettings();
			pc.stopQuotes();
		});
		assertEquals(List.of("Portfolio Settings", "Please give your Portfolio's default costs as a number."), seen);
		// Unticking takes the portfolio's 500 of cash out, leaving zero in the combined total.
		assertEquals(0f, tree.getPortfolioCombinedModel().getCash(), 0.001);
		PortfolioModel stored = new PortfolioModel(db, db.getPortfolioDao().findByName("Savings"));
		assertEquals("com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo", stored.getSetting(PrefKey.PF_LIVE_QT_INFO).value);
		assertFalse(stored.getSettingIncludeInTotals());
		assertEquals(2.5f, stored.getDefaultCosts(), 0.001);
	}

	void whenSettings(java.util.function.Consumer<Shell> step) {
		display.timerExec(100, () -> {
			for (Shell s : display.getShells()) {
				// The dialog is recognised by its visible title ending in " Settings"; until one
				// shows, the check repeats every 100 ms.
				if (s.isVisible() && s.getText().endsWith(" Settings")) {
					step.accept(s);
					return;
				}
			}
			whenSettings(step);
		});
	}
}
