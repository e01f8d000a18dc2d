/*
 * Runs the export and print-to-PDF jobs end to end, answering their modal dialogs the way a user
 * would. Because PlatformUtil opens each dialog modally inside the job, the answers are queued
 * first with when and whenLink. Those poll the display every 100 ms until a visible shell with the
 * expected title or link shows, then run a step on it. Results are checked through arguments
 * captured by stub writers or sources, and through the files written.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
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

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * The "Export..." and "Print to PDF..." jobs as PlatformUtil runs them, with their dialogs driven
 * as a user would. Runs under Xvfb.
 */
class ExportPrintJobsTest {

	/**
	 * JUnit injects a new temporary directory into this field for each test.
	 */
	@TempDir
	Path dir;
	Display display;
	Shell main;
	/**
	 * Collects the link texts of the completion dialogs for the assertions made after the job
	 * returns.
	 */
	final List<String> seen = new ArrayList<String>();

	@BeforeEach
	void open() {
		// The formatter is a static global, so it is reset before each test that renders values.
		Fmt.formatter = new ValueFormatter(false, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		main = new Shell(display);
	}

	@AfterEach
	void close() {
		main.dispose();
	}

	/**
	 * Depth-first search of the widget tree that returns the first control matching the predicate,
	 * or null.
	 */
	static Control find(Composite parent, java.util.function.Predicate<Control> test) {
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

	/** Runs the step once a visible shell with the title shows. */
	void when(final String title, final Consumer<Shell> step) {
		// The check only runs while something spins the event loop, here the modal dialogs of the
		// job. If no match is found, the method schedules itself again, so it polls until the
		// shell shows and then runs the step exactly once.
		display.timerExec(100, () -> {
			for (Shell s : display.getShells()) {
				if (s.isVisible() && title.equals(s.getText())) {
					step.accept(s);
					return;
				}
			}
			when(title, step);
		});
	}

	/** Runs the step once a visible shell holding a link shows. */
	void whenLink(final Consumer<Shell> step) {
		// Same polling as when, but the shell is matched by holding a Link widget instead of by
		// its title.
		display.timerExec(100, () -> {
			for (Shell s : display.getShells()) {
				if (s.isVisible() && find(s, c -> c instanceof org.eclipse.swt.widgets.Link) != null) {
					step.accept(s);
					return;
				}
			}
			whenLink(step);
		});
	}

	static void press(Control c) {
		// Fires Selection without changing the widget's state. choose sets the state first.
		c.notifyListeners(SWT.Selection, new Event());
	}

	static void choose(Shell s, String text) {
		Button b = (Button) find(s, c -> c instanceof Button && text.equals(((Button) c).getText()));
		assertNotNull(b, text);
		// Radio buttons are set by hand: every radio sharing the parent is cleared and this one
		// selected, because firing the event alone does not move a radio selection. Any other
		// button has its selection flipped.
		if ((b.getStyle() & SWT.RADIO) != 0) {
			for (Control c : b.getParent().getChildren()) {
				if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0) {
					((Button) c).setSelection(false);
				}
			}
			b.setSelection(true);
		} else {
			b.setSelection(!b.getSelection());
		}
		press(b);
	}

	static Text firstText(Shell s) {
		return (Text) find(s, c -> c instanceof Text);
	}

	@Test
	void exportAPortfolioViewWithSemicolons() throws Exception {
		// The name matches the default the dialog proposes for "My 401K", which the step checks
		// before replacing it.
		final File csv = dir.resolve("My 401K.csv").toFile();
		final Object[] got = new Object[3];
		// The stub writer records what the job passes in and writes one header row with the chosen
		// delimiter, so the output shows which delimiter was used.
		ExportWriter2 writer = (FileWriter out, boolean formatted, CsvOptionsBase options, PortfolioViewType view) -> {
			got[0] = formatted;
			got[1] = options.delimiter;
			got[2] = view;
			new CsvWriter(out, options.delimiter).writeRecord(new String[] {"Type", "Date", "Shares"});
		};
		// Registered before exportFile because the dialog opens modally inside that call.
		when("Export Portfolio to a CSV file", s -> {
			assertTrue(firstText(s).getText().endsWith("My 401K.csv"));
			// a harmless mistake first: no file, OK keeps the dialog open
			firstText(s).setText("");
			press(find(s, c -> c instanceof Button && "OK".equals(((Button) c).getText())));
			assertFalse(s.isDisposed());
			firstText(s).setText(csv.getPath());
			choose(s, "Transactions View only");
			// The advanced dialog opens modally inside the press on "Advanced Options...", so its
			// step has to be queued before that press.
			when("CSV Export - Advanced Options", a -> {
				choose(a, "Semicolon (;)");
				choose(a, "Write values formatted as displayed");
				press(find(a, c -> c instanceof Button && "OK".equals(((Button) c).getText())));
			});
			press(find(s, c -> c instanceof Button && "Advanced Options...".equals(((Button) c).getText())));
			press(find(s, c -> c instanceof Button && "OK".equals(((Button) c).getText())));
		});
		// The completion message shows a link with the written path. Closing it lets exportFile
		// return.
		whenLink(s -> {
			seen.add(((org.eclipse.swt.widgets.Link) find(s, c -> c instanceof org.eclipse.swt.widgets.Link)).getText());
			s.close();
		});
		PlatformUtil.exportFile(main, WatchlistType.PORTFOLIO, "My 401K", writer);

		// choose flips the check box, so the writer receives the opposite of its starting state.
		assertEquals(Boolean.FALSE, got[0]);
		assertEquals(';', got[1]);
		assertEquals(PortfolioViewType.TRANSACTIONS, got[2]);
		// The header written with ';' shows the semicolon choice reached the writer.
		assertEquals("Type;Date;Shares", Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8).get(0));
		assertTrue(seen.get(0).contains(csv.getAbsolutePath()));
	}

	@Test
	void printAWatchlistIgnoringTheProductNameAsFootnote() throws Exception {
		final File pdf = dir.resolve("Tech Watch.pdf").toFile();
		final List<Object> asked = new ArrayList<Object>();
		ReportSource source = new ReportSource() {
			// Records the column definitions asked for and returns a fixed two-row report,
			// whatever columns were requested.
			public ReportBuilder createPrintDocument(String title, List colDefs, int[] colWidths) {
				asked.add(colDefs);
				return ReportBuilderTest.report(title, Arrays.asList(new ReportBuilderTest.QuoteRow("MSFT", 412.5f),
						new ReportBuilderTest.QuoteRow("IBM", 187.25f)));
			}

			public ReportColumnSet getSettings() {
				return ReportColumnSet.WATCHLIST_REPORT;
			}

			public WatchlistType getSourceType() {
				return WatchlistType.WATCHLIST;
			}
		};
		when("Print Watchlist to a PDF file", s -> {
			assertTrue(firstText(s).getText().endsWith("Tech Watch.pdf"));
			firstText(s).setText(pdf.getPath());
			// the dialog is tall enough for its form on this platform's fonts
			Control advanced = find(s, c -> c instanceof Button && "Advanced Options...".equals(((Button) c).getText()));
			// The button's bottom edge must lie inside its parent's client area, so it is not
			// clipped on the test platform's fonts.
			assertTrue(advanced.getBounds().y + advanced.getBounds().height <= advanced.getParent().getClientArea().height);
			when("PDF Export - Advanced Options", a -> {
				// Turns on the replacement text for the footnote. The text entered next is the
				// product's own name.
				choose(a, "Replace TickerScope text with:");
				// the product's own name given as footnote is ignored
				firstText(a).setText("Folio View");
				press(find(a, c -> c instanceof Button && "OK".equals(((Button) c).getText())));
			});
			press(find(s, c -> c instanceof Button && "Advanced Options...".equals(((Button) c).getText())));
			press(find(s, c -> c instanceof Button && "OK".equals(((Button) c).getText())));
		});
		PlatformUtil.printReport(main, "Tech Watch", source);

		// "Visible Columns" is the default: the source gets no column list
		assertEquals(Arrays.asList((Object) null), asked);
		// The PDF is read back with the PDF library's text extractor, and only page 1 is checked.
		PdfReader reader = new PdfReader(pdf.getPath());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		reader.close();
		assertTrue(text.contains("Tech Watch") && text.contains("MSFT") && text.contains("IBM"), text);
		// The entered footnote is dropped, and the default PRODUCT_TEXT appears instead.
		assertFalse(text.contains("Folio View"));
		assertTrue(text.contains(PdfPageDecorator.PRODUCT_TEXT));
	}
}
