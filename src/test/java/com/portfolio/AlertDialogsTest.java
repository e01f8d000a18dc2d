/*
 * Opens the alert dialogs against a fresh database in a temporary folder and plays a user through
 * them with timed callbacks. Each callback waits for a visible shell or message, acts on its
 * controls through Selection events, and schedules the next step before pressing the button that
 * leads to it. What the callbacks read goes into seen, which the assertions check once the dialog
 * call returns.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The alert dialogs driven as a user would: "Alert Management" for a security, its add button,
 * "Configure Alert" with a mistyped value first. Runs under Xvfb.
 */
class AlertDialogsTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell main;
	AlertManager manager;
	final List<String> seen = new ArrayList<>();

	@BeforeEach
	void open() {
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		// Each platform call goes to a proxy that does nothing and returns null.
		Settings.setValue(PreferenceIds.APP_PLATFORM_MGR, Proxy.newProxyInstance(Platform.class.getClassLoader(),
				new Class[] { Platform.class }, (proxy, method, args) -> null));
		Fmt.formatter = new ValueFormatter(true, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		main = new Shell(display);
		Settings.setValue(PreferenceIds.UI_SHELL, main);
		manager = new AlertManager(db);
	}

	@AfterEach
	void close() {
		main.dispose();
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/**
	 * Depth-first: a control is tested before its children, and the first match in child order
	 * wins; null when none matches.
	 */
	static Control find(Composite parent, Predicate<Control> test) {
		for (Control c : parent.getChildren()) {
			if (test.test(c)) {
				return c;
			}
			if (c instanceof Composite) {
				Control found = find((Composite) c, test);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Only a visible shell whose title is exactly the text counts; a hidden one is not returned.
	 */
	static Shell shell(Display display, String text) {
		for (Shell s : display.getShells()) {
			if (s.isVisible() && text.equals(s.getText())) {
				return s;
			}
		}
		return null;
	}

	/**
	 * Fires the Selection listeners directly with an empty event instead of a real click.
	 */
	static void press(Control button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Mnemonic ampersands are dropped before comparing, so "&OK" matches "OK"; null if no button
	 * matches.
	 */
	static Button button(Shell shell, String text) {
		return (Button) find(shell, c -> c instanceof Button && text.equals(((Button) c).getText().replace("&", "")));
	}

	/** Runs the step once the shell with the title shows. */
	void when(String title, java.util.function.Consumer<Shell> step) {
		// Keeps rescheduling itself every 100 ms while the shell is missing; timers fire only
		// while an event loop runs, here the one of the open dialog.
		display.timerExec(100, () -> {
			Shell s = shell(display, title);
			if (s == null) {
				when(title, step);
			} else {
				step.accept(s);
			}
		});
	}

	/**
	 * Any control whose getText() returns a String gives that text; a control without such a
	 * method, or a failed call, gives an empty string.
	 */
	static String text(Control c) {
		try {
			Object t = c.getClass().getMethod("getText").invoke(c);
			return t instanceof String ? (String) t : "";
		} catch (ReflectiveOperationException e) {
			return "";
		}
	}

	/** Records the message shown in a dialog, closes that dialog, then runs the next step. */
	void whenMessage(String part, Runnable next) {
		// Searches every visible shell, whatever its title, for a control containing the text;
		// only the first match is recorded and its shell closed.
		display.timerExec(100, () -> {
			for (Shell s : display.getShells()) {
				Control message = s.isVisible() ? find(s, c -> text(c).contains(part)) : null;
				if (message != null) {
					seen.add(text(message));
					s.close();
					next.run();
					return;
				}
			}
			whenMessage(part, next);
		});
	}

	@Test
	void addAnAlertAfterAMistypedValue() {
		WatchlistItem2 record = new WatchlistItem2();
		record.setSymbol("NVDA");
		WatchlistItem nvda = new WatchlistItem(db, record);
		BaseLiveQuote quote = new BaseLiveQuote();
		quote.setSymbol("NVDA");
		quote.setName("Nvidia");
		quote.setLastTrade(120f);
		nvda.setLiveQuote(quote, true);

		when("Alert Management", management -> {
			seen.add(((Label) find(management, c -> c instanceof Label && ((Label) c).getText().startsWith("NVDA"))).getText());
			when("Configure Alert", configure -> {
				Text value = (Text) find(configure, c -> c instanceof Text);
				seen.add("start " + value.getText());
				value.setText("abc");
				// The check keeps the dialog open and shows why; then a valid value is saved.
				whenMessage("valid number", () -> {
					value.setText("150");
					press(button(configure, "OK"));
					when("Alert Management", done -> {
						seen.add("rows " + ((Table) find(done, c -> c instanceof Table)).getItemCount());
						press(button(done, "Close"));
					});
				});
				// Pressing OK with "abc" brings up the message, which the whenMessage step
				// scheduled above answers.
				press(button(configure, "OK"));
			});
			// The add button is found by its tooltip rather than its label.
			press(find(management, c -> c instanceof Button && "Add new Alert".equals(((Button) c).getToolTipText())));
		});
		// Opens Alert Management for the row; the callbacks scheduled above run inside its event
		// loop, and the assertions rely on this call returning only after the last dialog is
		// closed.
		manager.showConfigDialog(nvda);

		assertEquals("NVDA - Nvidia", seen.get(0));
		assertEquals("start " + Fmt.formatter.format(Double.valueOf(120.0)), seen.get(1));
		assertTrue(seen.contains("'Value' does not contain a valid number."), seen.toString());
		assertTrue(seen.contains("rows 1"), seen.toString());
		// A new manager reads the alert back from the database: column and comparator were never
		// changed in the dialog, so they are its starting Last Price and Greater Than, and 150 is
		// the corrected value.
		RaisedAlertRow stored = (RaisedAlertRow) new AlertManager(db).getAlertsForSymbol("NVDA").get(0);
		assertEquals(QuoteColumn.LAST_PRICE, stored.getColumnEnum());
		assertEquals(ComparatorType.GREATER_THAN, stored.getComparatorEnum());
		assertEquals(150.0, stored.getValue());
	}

	@Test
	void cancelPutsBackTheComparisonTheComboChanged() {
		RaisedAlertRow alert = manager.createAlert("IBM", 100);
		manager.addAlert(alert);
		when("Configure Alert", configure -> {
			// The second combo is the comparison; picking "Less Than" changes the alert at once.
			Combo comparison = (Combo) find(configure, c -> c instanceof Combo && ((Combo) c).indexOf("Less Than") >= 0);
			comparison.select(comparison.indexOf("Less Than"));
			comparison.notifyListeners(SWT.Selection, new Event());
			seen.add(alert.getComparatorEnum().toString());
			press(button(configure, "Cancel"));
		});
		// Opened directly, without the management dialog; after Cancel, open returns 1 and the
		// comparison goes back to Greater Than.
		int code = new AlertConfigDialog2(main, alert, QuoteColumn.ALL_COLUMNS).open();

		assertEquals(1, code);
		assertEquals(List.of("Less Than"), seen);
		assertEquals(ComparatorType.GREATER_THAN, alert.getComparatorEnum());
	}
}
