/*
 * Prints a two-column quote report to a PDF in a temporary directory and reads it back with
 * openpdf's text extractor, checking page count, landscape orientation, title, header, rows and
 * footer. report() builds a ReportBuilder whose addHeader only sets the column widths and whose
 * addBody adds one cell per column for each row. The formatter must be installed before any report
 * is built, which the @BeforeAll step does.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.DocumentException;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

/**
 * A report printed to PDF through ReportBuilder and its page decorator, read back with
 * openpdf's text extractor.
 */
class ReportBuilderTest {

	/** A printed row: a symbol and its last price. */
	public static class QuoteRow extends ConfigurableItem {
		private final String symbol;
		private final Float lastTrade;

		QuoteRow(String symbol, float lastTrade) {
			super(null, new ItemRecord());
			this.symbol = symbol;
			this.lastTrade = lastTrade;
		}

		public String getSymbol() {
			return symbol;
		}

		public Float getLastTrade() {
			return lastTrade;
		}

		/**
		 * Both overrides are left empty because the rows are only printed.
		 */
		@Override
		public void save() {
		}

		@Override
		public void delete() {
		}
	}

	@BeforeAll
	static void formatter() {
		// Assigns a static field, so this formatter stays in place for every later test in the
		// same JVM.
		Fmt.formatter = new ValueFormatter(false, 2, 3, 2, 2, 4);
	}

	static ReportBuilder report(String title, final List<QuoteRow> quotes) {
		final List<ColumnDefinition> cols = Arrays.<ColumnDefinition>asList(PortfolioColumn.SYMBOL, QuoteField.LAST_TRADE);
		// Keys 0 and 1 follow the order of cols, so the label provider finds each column by its
		// table position.
		Map<Integer, ColumnDefinition> byIndex = new HashMap<Integer, ColumnDefinition>();
		byIndex.put(0, cols.get(0));
		byIndex.put(1, cols.get(1));
		return new ReportBuilder(title, cols, new int[] {40, 60}, new TableLabelProvider(byIndex), WatchlistType.WATCHLIST) {
			@Override
			protected void addHeader(PdfPTable table) {
				try {
					// The two widths in columnWidths must match the two columns; otherwise
					// setWidths throws DocumentException, which is rethrown unchecked here.
					table.setWidths(columnWidths);
				} catch (DocumentException e) {
					throw new IllegalStateException(e);
				}
			}

			@Override
			protected void addBody(PdfPTable table) {
				int i = 0;
				for (QuoteRow q : quotes) {
					for (ColumnDefinition c : cols) {
						// Every cell of one row gets the same index i, so MSFT's cells get 0 and
						// IBM's cells get 1.
						table.addCell(createRowCell(c, q, valueFont, 0, 0, i));
					}
					i++;
				}
			}
		};
	}

	private static String text(File pdf, int page) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			return new PdfTextExtractor(reader).getTextFromPage(page);
		} finally {
			// Closing in finally releases the file even when extraction throws.
			reader.close();
		}
	}

	@Test
	void printsTitleHeaderRowsAndFootnote(@TempDir Path dir) throws Exception {
		ReportBuilder report = report("Tech Watch", Arrays.asList(new QuoteRow("MSFT", 412.5f), new QuoteRow("IBM", 187.25f)));
		report.setFootnote("Prepared for the club");
		File pdf = report.exportPdf(dir.resolve("tech.pdf").toFile());

		PdfReader reader = new PdfReader(pdf.getPath());
		assertEquals(1, reader.getNumberOfPages());
		// landscape letter
		assertTrue(reader.getPageSizeWithRotation(1).getWidth() > reader.getPageSizeWithRotation(1).getHeight());
		reader.close();
		String page = text(pdf, 1);
		for (String s : new String[] {"Tech Watch", "Symbol", "Last", "MSFT", "IBM", "412.5", "Prepared for the club", "Page 1"}) {
			assertTrue(page.contains(s), s + " missing in: " + page);
		}
		// With a footnote set, the footer shows the footnote instead of the product text.
		assertFalse(page.contains(PdfPageDecorator.PRODUCT_TEXT));
	}

	@Test
	void everyPageGetsTitleAndFooter(@TempDir Path dir) throws Exception {
		List<QuoteRow> many = new ArrayList<QuoteRow>();
		// Sixty rows overflow one page, so the last row, SYM59, lands on a later page.
		for (int i = 0; i < 60; i++) {
			many.add(new QuoteRow("SYM" + i, i));
		}
		File pdf = report("Long List", many).exportPdf(dir.resolve("long.pdf").toFile());

		PdfReader reader = new PdfReader(pdf.getPath());
		int pages = reader.getNumberOfPages();
		reader.close();
		assertTrue(pages >= 2);
		String last = text(pdf, pages);
		assertTrue(last.contains("Long List"));
		// Page numbers count from 1, so the last page's footer shows the total page count.
		assertTrue(last.contains("Page " + pages));
		// without a footnote the footer names the product; the header row repeats
		assertTrue(last.contains(PdfPageDecorator.PRODUCT_TEXT));
		assertTrue(last.contains("Symbol"));
		assertTrue(last.contains("SYM59"));
	}
}
