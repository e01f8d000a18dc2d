/*
 * Imports CSV and QIF files into a portfolio the way the import wizard finishes them, checks cash,
 * holdings and stored transactions, and exports the portfolio back to CSV. Each test gets a fresh
 * database with a saved "Imported" portfolio, and global settings point at that database.
 * controller() registers the further globals the portfolio controller needs and builds it into a
 * shell. The tests run inside a data-binding Realm tied to the display.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Import from CSV and QIF as the import wizard finishes it, into a portfolio of a new database,
 * and that portfolio's export back to CSV. Runs under Xvfb.
 */
class ImportJobsTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Display display;
	Shell shell;
	Portfolio record;

	@BeforeEach
	void open() {
		// Each test starts from a new database in its own temporary directory.
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		// Code under test reads the database and the quote manager from global settings, so both
		// are published before any controller is built.
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		Fmt.formatter = new ValueFormatter(false, 2, java.text.DateFormat.MEDIUM, 2, 2, 0);
		display = Display.getDefault();
		AppImages.initialize();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		record = new Portfolio();
		record.setName("Imported");
		record.setCurrency(Currency.USD);
		// Saved so that controller() can look it up by name through the DAO.
		db.getPortfolioDao().save(record);
	}

	@AfterEach
	void close() {
		shell.dispose();
		// The global database reference is cleared before shutdown.
		Settings.setValue(PrefKey.APP_DBUTIL, null);
		DbSchemaMigratorTest.shutdown(db);
	}

	/** The portfolio's controller with its trees, as the folder view builds it. */
	PortfolioController controller() {
		// These globals are set only when a controller is needed, because building the controller
		// and its trees looks them up.
		Settings.setValue(PreferenceIds.APP_ALERT_MGR, new AlertManager(db));
		Settings.setValue(PreferenceIds.APP_SYMBOLSEARCH_QT_INFO_FACTORY, new SymbolSearchResource());
		Settings.setValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY, new StreamingLiveQuoteResource());
		Settings.setValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER, new PortfolioController3(db, new PortfolioTreeModel(db)));
		PortfolioModel model = new PortfolioModel(db, db.getPortfolioDao().findByName("Imported"));
		// A starting cash of 1000 is the base of every cash assertion.
		model.setCash(1000f);
		PortfolioController pc = new PortfolioController(model, db);
		// Building into the test shell creates the trees the exports read their columns from.
		pc.build(shell, new DataBindingContext());
		return pc;
	}

	File file(String name, String text) throws Exception {
		File f = dir.resolve(name).toFile();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Reads the file as the wizard's first page does and finishes into the portfolio. */
	static ImportWizard finish(PortfolioController pc, File f, boolean cash) {
		// The wizard runs without a UI: readFile parses into context.data, returns false on
		// failure, and importInto applies the parsed transactions. The cash flag says whether they
		// move the portfolio's cash.
		ImportWizard wizard = new ImportWizard(null);
		assertTrue(wizard.readFile(f.getPath()));
		ImportWizard.importInto(pc, wizard.context.data.transactions, cash);
		return wizard;
	}

	@Test
	void csvImportAddsTransactionsKeptInTheDatabaseAndExportsBackImportCompatible() {
		// Data binding needs a default Realm, so the test body runs inside one bound to the
		// display.
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			try {
				PortfolioController pc = controller();
				// The second row has month 13 and day 45, so it cannot be parsed. The other two
				// rows are a buy and a sell of MSFT.
				File csv = file("trades.csv", "Date,Type,Security,Shares,Price,Commission\n"
						+ "2024-01-15,BUY,MSFT,10,40,5\n"
						+ "2024-13-45,BUY,AAPL,5,170,0\n"
						+ "2024-02-01,SELL,MSFT,4,50,5\n");
				ImportWizard wizard = finish(pc, csv, true);
				// the harmless mistake: the bad date is left out and counted
				assertEquals(1, wizard.context.data.errors.size());
				// 10 shares bought and 4 sold leave 6.
				assertEquals(6f, pc.getPortfolio().findItem("MSFT").getShares(), 0.001);
				// Buy 10 × 40 + 5 commission = 405 out, sell 4 × 50 − 5 commission = 195 in, so
				// 1000 − 405 + 195 = 790.
				assertEquals(1000f - 405f + 195f, pc.getPortfolio().getCash(), 0.001);
				List stored = db.getTransactionDao().findByPortfolioId(pc.getPortfolio().getId());
				// Only the two parsed rows become stored transactions. The bad row is only
				// counted.
				assertEquals(2, stored.size());

				// Transactions (import compatible), read back by the CSV import.
				File out = dir.resolve("out.csv").toFile();
				try (FileWriter w = new FileWriter(out)) {
					// The import-compatible view is exported unformatted with default options, so
					// the CSV importer can read it back without errors.
					new ReportWriter(pc).writeExport(w, false, new CsvOptionsBase(), PortfolioViewType.TRANSACTIONS_IMPORTS);
				}
				ImportData<ImportedPortfolioTransaction> back = new ImportData<ImportedPortfolioTransaction>();
				List<ImportedPortfolioTransaction> read = new CsvTransactionImporter(back.options)
						.parse(new FileInputStream(out), back);
				assertEquals("[]", back.errors.toString());
				assertEquals(TransactionType2.BUY, read.get(0).getTransactionType());
				// The buy comes back with amount 400, which is 10 × 40 without the 5 commission.
				assertEquals(400f, read.get(0).getAmount(), 0.001);
				assertTrue(read.get(0).isFlag(), "cash affected");

				// Prices and Fundamentals: both trees' columns.
				try (FileWriter w = new FileWriter(out)) {
					// The formatted prices-and-fundamentals export combines the columns of both
					// trees in one header.
					new ReportWriter(pc).writeExport(w, true, new CsvOptionsBase(), PortfolioViewType.PRICES_FUNDS);
				}
				String header = Files.readAllLines(out.toPath()).get(0);
				assertTrue(header.startsWith("Symbol,Last") && header.contains("52Wk Low"), header);
			} catch (Exception e) {
				// Checked exceptions are wrapped because the Realm body is a Runnable that cannot
				// throw them.
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void qifBuyTotalHoldsTheCommissionWhichIsChargedOnce() {
		Realm.runWithDefault(DisplayDispatcher.forDisplay(display), () -> {
			try {
				PortfolioController pc = controller();
				// a cash record has no security (Y) line
				File qif = file("money.qif", "!Type:Invst\nD01/20'24\nNBuy\nYMSFT\nI40.00\nQ5\nO4.95\nT204.95\n^\n"
						+ "D01/22'24\nNXIn\nT100.00\n^\n");
				finish(pc, qif, true);
				// Cash drops by the total only, 1000 − 204.95 + 100 = 895.05, so the commission is
				// not taken a second time.
				assertEquals(1000f - 204.95f + 100f, pc.getPortfolio().getCash(), 0.001);
				assertEquals(5f, pc.getPortfolio().findItem("MSFT").getShares(), 0.001);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
