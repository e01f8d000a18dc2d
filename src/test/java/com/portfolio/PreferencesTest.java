/*
 * Drives the Preferences dialog against a fresh database. open() fills the global Settings
 * registry with the database, a quote manager, the config directory, a shared overrides Properties
 * object, about properties and a portfolio controller built inside a display realm, then creates a
 * shell. The test opens the dialog without blocking, sets the proxy, format and splash widgets
 * directly, and presses OK through press(). It then reads the results back from AppUtil settings,
 * Fmt.formatter and the overrides file in the temp directory. close() disposes the shell and
 * clears the database entry before shutting the database down.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;
import java.text.DateFormat;
import java.util.Properties;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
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
 * The Preferences dialog (under Xvfb) on a new database: a manual proxy with a mistyped port, the
 * value formats and the splash option are saved, the global formatter is replaced and the
 * overrides file is written.
 */
class PreferencesTest {

	/**
	 * JUnit supplies a new directory for each test; it holds the database files and, being
	 * registered as the config directory too, the overrides file the dialog writes.
	 */
	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell shell;
	/**
	 * The object registered as the overrides in open(); the splash assertion reads the file on
	 * disk instead.
	 */
	Properties overrides = new Properties();

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		Settings.setValue(PreferenceIds.APP_CONFIG_DIR, dir.toFile());
		Settings.setValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES, overrides);
		Properties about = new Properties();
		about.setProperty("product.version", "1.0");
		Settings.setValue(PrefKey.APP_ABOUT_PROPERTIES, about);
		// Reset before each test because pressing OK replaces the global formatter, so the decimal
		// assertions never start from an earlier test's formatter.
		Fmt.formatter = new ValueFormatter(false, 2, DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		shell = new Shell(display);
		// The controller is created with a default Realm bound to this display, so any observables
		// it makes while being built find a realm.
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), new Runnable() {
			public void run() {
				Settings.setValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER, new PortfolioController3(db, new PortfolioTreeModel(db)));
			}
		});
	}

	@AfterEach
	void close() {
		shell.dispose();
		// Cleared before shutdown so later tests cannot reach a closed database through Settings.
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	@Test
	void manualProxyFormatsAndOptionsAreSaved() throws Exception {
		PreferencesDialog dialog = new PreferencesDialog(shell);
		// A non-blocking open returns at once, letting the test edit widgets and press OK itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		assertEquals("Preferences", dialog.getShell().getText());
		PreferencesPage page = dialog.widgets;
		((Button) page.getWidget(PreferenceIds.DLG_PREF_INT_DIRECT_BTN)).setSelection(false);
		((Button) page.getWidget(PreferenceIds.DLG_PREF_INT_MANUAL_BTN)).setSelection(true);
		((Text) page.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL)).setText(" 127.0.0.1 ");
		// a mistyped port falls back to 80
		((Text) page.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT)).setText("80a");
		((Button) page.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_BTN)).setSelection(true);
		((Text) page.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER)).setText("me");
		((Text) page.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS)).setText("secret");
		((Combo) page.getWidget(PreferenceIds.DLG_PREF_DECIMAL_FORMAT_COMBO)).select(3);
		// index 7 of the percent samples: 2 decimals without the percent sign
		((Combo) page.getWidget(PreferenceIds.DLG_PREF_PERCENT_FORMAT_COMBO)).select(7);
		((Button) page.getWidget(PreferenceIds.DLG_PREF_ENABLE_THOUSANDS_SEP_BTN)).setSelection(true);
		((Button) page.getWidget(PreferenceIds.DLG_PREF_ENABLE_SPLASH_SCREEN_BTN)).setSelection(false);
		// OK is found by its label and fired as a selection; press() drains the event queue, so
		// saving is finished before the assertions run.
		press(dialog.getShell(), IDialogConstants.OK_LABEL);

		assertEquals("manual", AppUtil.getSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE).value);
		assertEquals("127.0.0.1", AppUtil.getSetting(PrefKey.PREF_PROXY_HOST).value);
		// The port text "80a" is not a number, so the stored value is the fallback 80 rather than
		// something parsed from its digits.
		assertEquals(80, AppUtil.getSetting(PrefKey.PREF_PROXY_PORT).value);
		assertEquals(Boolean.TRUE, AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH).value);
		assertEquals("me", AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH_USER).value);
		assertEquals("secret", AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH_PASS).value);
		assertEquals(3, Fmt.formatter.decimals);
		assertEquals(2, Fmt.formatter.percentDecimals);
		// With three decimals and the thousands separator on, 1234.5678 is rounded and grouped as
		// 1,234.568.
		assertEquals("1,234.568", Fmt.formatter.formatDecimal(1234.5678f));
		String format = (String) AppUtil.getSetting(PrefKey.UI_VALUES_FORMAT).value;
		// The stored format is six tilde-separated fields: the second to fourth must be the
		// separator flag true, 3 decimals and percent combo index 7, and the other three may be
		// any single digit.
		assertTrue(format.matches("\\d~true~3~7~\\d~\\d"), format);
		Properties written = new Properties();
		try (FileInputStream in = new FileInputStream(new File(dir.toFile(), "sme_overrides.properties"))) {
			written.load(in);
		}
		// The splash option is not checked in the settings but in the overrides file under the
		// config directory, where it is written as the text false.
		assertEquals("false", written.getProperty("sme.ui.splashscreen"));
	}

	/**
	 * Walks every descendant of the shell, fires Selection on the first Button whose text equals
	 * the label exactly, then dispatches until the queue is empty; if none matches, the test fails
	 * with an AssertionError naming the label.
	 */
	void press(Shell shell, String label) {
		for (Control c : all(shell)) {
			if (c instanceof Button && label.equals(((Button) c).getText())) {
				c.notifyListeners(SWT.Selection, new Event());
				while (display.readAndDispatch()) {
				}
				return;
			}
		}
		throw new AssertionError("no button " + label);
	}

	/**
	 * Depth-first list in pre-order: each control comes before its own children, and the parent
	 * itself is not included.
	 */
	static java.util.List<Control> all(Composite parent) {
		java.util.List<Control> result = new java.util.ArrayList<Control>();
		for (Control c : parent.getChildren()) {
			result.add(c);
			if (c instanceof Composite) {
				result.addAll(all((Composite) c));
			}
		}
		return result;
	}
}
