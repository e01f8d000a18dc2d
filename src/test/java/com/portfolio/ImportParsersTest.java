/*
 * Feeds made-up CSV, QIF and watchlist text through the importers and checks both the parsed rows
 * and the rows rejected into ImportData.errors; the last test writes cells with CsvWriter and
 * reads them back with CsvReader. Each test builds its input in memory with in() and passes it to
 * a parser together with a fresh ImportData that collects the rejects. Dates are compared as day
 * strings through day(), and floats are compared with small tolerances. The tests share no state,
 * and the QIF cases show which faults are only logged and which end the whole parse.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The CSV and QIF transaction importers on made-up files.
 */
class ImportParsersTest {

	/**
	 * Encodes as UTF-8 so the parsers get the same bytes whatever the platform's default charset
	 * is.
	 */
	private static InputStream in(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}

	private static String day(ImportedPortfolioTransaction t) {
		// Formats in the JVM's default time zone, so only the calendar day of the parsed Date is
		// compared.
		return new SimpleDateFormat("yyyy-MM-dd").format(t.getTransactionDate());
	}

	@Test
	void csvImportReadsRowsAndCollectsBadOnes() throws Exception {
		// The header line is not counted as a bad row; of the seven data rows, rows four to six
		// are the ones built to fail.
		String csv = "Date,Type,Security,Shares,Price,Commission,Amount,Dividend,Affected,Memo\n"
				+ "2024-01-15,BUY,msft,10,12.5,4.95,,,,first lot\n"
				+ "02/01/2024,Div,IBM,,,,33,0.5,66,\n"
				+ "2024-02-03,CASH IN,Cash account,,,,1000\n"
				+ "2024-13-45,BUY,AAPL,1,1\n"
				+ "2024-02-05,GIFT,AAPL,1,1\n"
				+ "2024-02-06,SELL,AAPL,ten,1\n"
				+ "\"2024-02-07\",SELL,\"AAPL\",\"1,000\",\"2\",\"bad\"\n";
		ImportData<ImportedPortfolioTransaction> data = new ImportData<ImportedPortfolioTransaction>();
		// Rows that fail are appended to data.errors and the parse goes on, so parse returns only
		// the rows that were read.
		List<ImportedPortfolioTransaction> rows = new CsvTransactionImporter(new CsvOptionsBase()).parse(in(csv), data);

		// Seven data rows minus three rejected ones leave four.
		assertEquals(4, rows.size());
		ImportedPortfolioTransaction buy = rows.get(0);
		assertEquals("2024-01-15", day(buy));
		assertEquals(TransactionType2.BUY, buy.getTransactionType());
		// Symbols come back upper-cased, so "msft" becomes "MSFT".
		assertEquals("MSFT", buy.getSecurity());
		assertEquals(4.95f, buy.getCommission(), 1e-6);
		// an empty amount is shares times price
		assertEquals(125f, buy.getAmount(), 1e-4);
		assertEquals("first lot", buy.getMemo());

		ImportedPortfolioTransaction div = rows.get(1);
		// The slash date 02/01/2024 is read as month/day/year, which gives 1 February.
		assertEquals("2024-02-01", day(div));
		assertEquals(TransactionType2.DIVIDEND, div.getTransactionType());
		// The dividend per share of 0.5 and the 66 affected shares come from the Dividend and
		// Affected columns; the Amount cell holds 33, which is 0.5 × 66.
		assertEquals(0.5f, div.getDividendAmount(), 1e-6);
		assertEquals(66f, div.getSharesAffected(), 1e-6);

		// cash types carry no security
		assertEquals(TransactionType2.CASH_IN, rows.get(2).getTransactionType());
		// The "Cash account" text in the Security column becomes an empty string, not null.
		assertEquals("", rows.get(2).getSecurity());

		// a quoted cell keeps its comma; a bad commission falls back to 0
		ImportedPortfolioTransaction sell = rows.get(3);
		// The quoted "1,000" is read as 1000 shares, and with no Amount column the amount is 1000
		// × 2 = 2000.
		assertEquals(1000f, sell.getShares(), 1e-6);
		assertEquals(0f, sell.getCommission(), 1e-6);
		assertEquals(2000f, sell.getAmount(), 1e-3);

		// bad date, unknown type and bad shares are rejected rows
		assertEquals(3, data.errors.size());
		// A rejected row is kept as its raw line text, without the line break.
		assertEquals("2024-13-45,BUY,AAPL,1,1", data.errors.get(0));
		assertTrue(data.errors.get(1).contains("GIFT"));
		assertTrue(data.errors.get(2).contains("ten"));
	}

	@Test
	void csvImportUsesTheChosenDelimiter() throws Exception {
		CsvOptionsBase options = new CsvOptionsBase();
		// With ';' as the delimiter, the empty cells are kept in their places, so the ninth cell,
		// 100, lands in sharesAffected.
		options.delimiter = ';';
		ImportData<ImportedPortfolioTransaction> data = new ImportData<ImportedPortfolioTransaction>();
		List<ImportedPortfolioTransaction> rows = new CsvTransactionImporter(options)
				.parse(in("15.01.2024;SPLIT;XYZ;2;;;;;100\n"), data);
		assertEquals(1, rows.size());
		// The dotted date 15.01.2024 is read as day.month.year.
		assertEquals("2024-01-15", day(rows.get(0)));
		assertEquals(TransactionType2.SPLIT, rows.get(0).getTransactionType());
		assertEquals(100f, rows.get(0).getSharesAffected(), 1e-6);
		assertTrue(data.errors.isEmpty());
	}

	@Test
	void qifImportReadsOnlyInvestmentSections() throws Exception {
		// Only records after !Type:Invst are imported; the Bank record before it and the !Account
		// block after it are skipped, so two rows result.
		String qif = "!Type:Bank\n"
				+ "D1/2/2024\nT-10.00\nPGrocer\n^\n"
				+ "!Type:Invst\n"
				+ "D1/15'24\nNBuyX\nYMicrosoft Corp\nI12.50\nQ10\nO4.95\nT-129.95\nMfirst lot\nLChecking\n^\n"
				+ "\n"
				+ "D2/1'24\nNReinvDiv\nYIBM\nIabc\n$33.00\nX odd line\n^\n"
				+ "!Account\nNChecking\n^\n";
		QifImporter importer = new QifImporter();
		// The source name shows up in the first memo line as "Imported from money.qif".
		importer.setSourceName("money.qif");
		List<ImportedPortfolioTransaction> rows = importer.parse(in(qif), new ImportData<ImportedPortfolioTransaction>());

		assertEquals(2, rows.size());
		ImportedPortfolioTransaction buy = rows.get(0);
		// 1/15'24 is month/day with an apostrophe before a two-digit year, which gives 15 January
		// 2024.
		assertEquals("2024-01-15", day(buy));
		assertEquals(TransactionType2.BUY, buy.getTransactionType());
		assertEquals("Microsoft Corp", buy.getSecurity());
		assertEquals(12.5f, buy.getPrice(), 1e-6);
		assertEquals(10f, buy.getShares(), 1e-6);
		assertEquals(4.95f, buy.getCommission(), 1e-6);
		// The QIF total of -129.95 is stored as a positive amount: 10 × 12.50 + 4.95 = 129.95.
		assertEquals(129.95f, buy.getAmount(), 1e-4);
		// The memo joins with newlines the source, the original security name and date text, the M
		// memo and the L account.
		assertEquals("Imported from money.qif\nOriginal Security Name: Microsoft Corp\n"
				+ "Original Transaction Date: 1/15'24\nfirst lot\nChecking", buy.getMemo());

		// a bad price is only logged; the record stays
		ImportedPortfolioTransaction div = rows.get(1);
		assertEquals(TransactionType2.DIVIDEND_REINVEST, div.getTransactionType());
		assertEquals(0f, div.getPrice(), 1e-6);
		assertEquals(33f, div.getAmount(), 1e-6);
		// With no Q line in the record, no quantity override is stored.
		assertNull(div.getOverride(RecordFieldType.Q_QUANTITY));
	}

	@Test
	void qifImportStopsAtABadDateOrAction() {
		QifImporter importer = new QifImporter();
		// Unlike a bad price, an unreadable D date throws ParseException out of parse, so no list
		// comes back.
		assertThrows(ParseException.class, () -> importer.parse(in("!Type:Invst\nDyesterday\n^\n"),
				new ImportData<ImportedPortfolioTransaction>()));
		// An unknown N action also ends the parse, with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> importer.parse(in("!Type:Invst\nNSwap\n^\n"),
				new ImportData<ImportedPortfolioTransaction>()));
	}
	@Test
	void watchlistImportReadsSymbolsStartDateAndNotes() throws Exception {
		// After the header come a good row, a row with a bad start value and a bad date, a row
		// with an empty symbol, and a row holding only an over-long symbol.
		String csv = "Symbol,Watch Start,Watch Date,Notes\n"
				+ " msft ,412.50,2024-01-15, cloud \n"
				+ "ibm,abc,not a date\n"
				+ ",1,2024-01-01\n"
				+ "abcdefghijklmnopqrstuvwxyz12\n";
		List<WatchlistItem2> items = new WatchlistImporter(new CsvOptionsBase()).parse(in(csv), new ImportData<WatchlistItem2>());

		// The row with the empty symbol is dropped, which leaves three items.
		assertEquals(3, items.size());
		// Cells are trimmed before use, so " msft " gives MSFT and " cloud " gives "cloud".
		assertEquals("MSFT", items.get(0).getSymbol());
		assertEquals(412.5f, items.get(0).watchStart, 1e-6);
		assertEquals("2024-01-15", new SimpleDateFormat("yyyy-MM-dd").format(items.get(0).getDateAdded2()));
		assertEquals("cloud", items.get(0).getComment());
		// a bad start value or date keeps the defaults
		assertEquals("IBM", items.get(1).getSymbol());
		assertEquals(0f, items.get(1).watchStart, 1e-6);
		// symbols are cut to 24 characters
		assertEquals("ABCDEFGHIJKLMNOPQRSTUVWX", items.get(2).getSymbol());
	}
	@Test
	void csvWrittenByTheExportReadsBackCellForCell() throws Exception {
		java.io.StringWriter out = new java.io.StringWriter();
		CsvWriter writer = new CsvWriter(out, ';');
		// One row covers a cell with the delimiter in it, quotes inside a cell, a line break, an
		// empty string and null.
		String[] row = {"Coca-Cola; Co", "say \"hi\"", "two\nlines", "", null, "12.5"};
		writer.writeRecord(row);
		writer.writeRecord(new String[] {"plain"});
		writer.close();

		CsvReader reader = new CsvReader(new java.io.StringReader(out.toString()), ';', (byte) 0);
		String[] back = reader.readNext();
		// null is written as an empty cell and reads back as "", so null and "" are not told apart
		// after the round trip.
		assertEquals(java.util.Arrays.asList("Coca-Cola; Co", "say \"hi\"", "two\nlines", "", "", "12.5"), java.util.Arrays.asList(back));
		assertEquals("plain", reader.readNext()[0]);
		// After the last record, readNext returns null.
		assertNull(reader.readNext());
	}
}
