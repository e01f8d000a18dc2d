package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The portfolio rules of Portfolio3 (cash, lots, sales, splits) and the values of a position, on
 * transactions stored in a new database as a sync pull replays them.
 */
class PortfolioRulesTest {

	@TempDir
	Path dir;
	DatabaseConfig db;
	Portfolio3 portfolio;

	static final Date DAY1 = new GregorianCalendar(2020, 0, 6).getTime();
	static final Date DAY2 = new GregorianCalendar(2020, 1, 3).getTime();
	static final Date DAY3 = new GregorianCalendar(2020, 2, 2).getTime();

	@BeforeEach
	void open() {
		QuoteHistory.reset();
		db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Portfolio p = new Portfolio();
		p.setName("Rules");
		p.setCurrency(Currency.USD);
		db.getPortfolioDao().save(p);
		portfolio = new Portfolio3(db, p);
	}

	@AfterEach
	void close() {
		DbSchemaMigratorTest.shutdown(db);
	}

	/** A stored transaction of this portfolio. */
	PortfolioTransaction2 stored(TransactionType2 type, String symbol, Date date, float shares, float price,
			float amount, float costs) {
		PortfolioTransaction2 t = new PortfolioTransaction2();
		t.setParentId(portfolio.getId());
		t.setTransactionType(type);
		t.setSymbol(symbol);
		t.setTransactionDate(date);
		t.setShares(shares);
		t.setSharePrice(price);
		t.setAmount(amount);
		t.setCosts(costs);
		t.setFlag(true);
		db.getTransactionDao().save(t);
		return t;
	}

	/** The duplicate check of File > New Portfolio: a free name is stored, a taken one is refused. */
	@Test
	void aNewPortfolioNeedsAFreeName() {
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		PortfolioModel created = new PortfolioModel(db);
		created.setName("Retirement");
		created.setDescription("");
		assertFalse(created.nameExists("Retirement"));
		created.markModified();
		assertEquals("Retirement", db.getPortfolioDao().findByName("Retirement").getName());
		assertTrue(new PortfolioModel(db).nameExists("Rules"));
	}

	@Test
	void cashMovesByAmountLessCostsInAndAmountPlusCostsOut() {
		portfolio.processTransaction(stored(TransactionType2.CASH_IN, null, DAY1, 0, 0, 1000, 10), true);
		assertEquals(990f, portfolio.getCash(), 0.001);

		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 5), true);
		assertEquals(485f, portfolio.getCash(), 0.001);

		// A dividend in another currency is booked at its rate.
		PortfolioTransaction2 dividend = stored(TransactionType2.DIVIDEND, "IBM", DAY2, 0, 0, 100, 0);
		dividend.setRate(1.5f);
		portfolio.processTransaction(dividend, true);
		assertEquals(635f, portfolio.getCash(), 0.001);

		portfolio.processTransaction(stored(TransactionType2.CASH_OUT, null, DAY2, 0, 0, 100, 1), true);
		assertEquals(534f, portfolio.getCash(), 0.001);

		// Without cash, or for a split, the balance stays.
		portfolio.processTransaction(stored(TransactionType2.CASH_IN, null, DAY3, 0, 0, 50, 0), false);
		portfolio.processTransaction(stored(TransactionType2.SPLIT, "IBM", DAY3, 2, 0, 0, 0), true);
		assertEquals(534f, portfolio.getCash(), 0.001);

		// A sale of a symbol the portfolio does not hold moves no cash.
		portfolio.processTransaction(stored(TransactionType2.SELL, "XYZ", DAY3, 5, 10, 50, 1), true);
		assertEquals(534f, portfolio.getCash(), 0.001);
	}

	@Test
	void aSaleTakesTheOldestLotsFirstAndChargesCostsOnce() {
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 5), true);
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY2, 5, 60, 300, 5), true);
		PortfolioPosition group = portfolio.findItem("IBM");
		assertTrue(group instanceof PositionGroup);
		assertEquals(15f, group.getShares(), 0.001);
		assertEquals(-810f, portfolio.getCash(), 0.001);

		PortfolioTransaction3 sale = portfolio.wrapTransaction(stored(TransactionType2.SELL, "IBM", DAY3, 12, 70, 840, 7));
		List result = portfolio.reduceItem(group, sale, false);

		assertEquals(2, result.size());
		PortfolioTransaction3 first = (PortfolioTransaction3) result.get(0);
		PortfolioTransaction3 second = (PortfolioTransaction3) result.get(1);
		assertEquals(10f, first.getShares(), 0.001);
		assertEquals(7f, first.getCosts(), 0.001);
		assertEquals(700f, first.getAmount(), 0.001);
		assertEquals(2f, second.getShares(), 0.001);
		assertEquals(0f, second.getCosts(), 0.001);
		assertEquals(TransactionType2.SELL, second.getTransactionType());

		// The newer lot keeps 3 shares and, alone, replaces the group.
		PortfolioPosition left = portfolio.findItem("IBM");
		assertFalse(left instanceof PositionGroup);
		assertEquals(3f, left.getShares(), 0.001);
		assertEquals(60f, left.getBuyPrice(), 0.001);
	}

	@Test
	void aSplitScalesTheSharesAndPriceOfPositionsOfItsDay() {
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 0), true);
		portfolio.processTransaction(stored(TransactionType2.BUY, "AAPL", DAY1, 4, 100, 400, 0), true);
		portfolio.processTransaction(stored(TransactionType2.SPLIT, "IBM", DAY1, 2, 0, 0, 0), true);
		assertEquals(20f, portfolio.findItem("IBM").getShares(), 0.001);
		assertEquals(25f, portfolio.findItem("IBM").getBuyPrice(), 0.001);
		assertEquals(4f, portfolio.findItem("AAPL").getShares(), 0.001);

		// A split already recorded applies to a position of its day added later.
		portfolio.addTransaction(portfolio.wrapTransaction(stored(TransactionType2.SPLIT, "MSFT", DAY2, 3, 0, 0, 0)));
		portfolio.processTransaction(stored(TransactionType2.BUY, "MSFT", DAY2, 10, 90, 900, 0), true);
		assertEquals(30f, portfolio.findItem("MSFT").getShares(), 0.001);
		assertEquals(30f, portfolio.findItem("MSFT").getBuyPrice(), 0.001);

		// Undoing it restores the position.
		portfolio.unapplySplit(stored(TransactionType2.SPLIT, "IBM", DAY1, 2, 0, 0, 0));
		assertEquals(10f, portfolio.findItem("IBM").getShares(), 0.001);
	}

	/** Each lot left of a group is reached by a quote through the index, as the quote rounds deliver it. */
	@Test
	void everyLotLeftAfterASaleGetsTheSymbolsQuotes() {
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 0), true);
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY2, 2, 45, 90, 0), true);
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY3, 1, 40, 40, 0), true);
		portfolio.processTransaction(stored(TransactionType2.SELL, "IBM", DAY3, 10, 70, 700, 0), true);
		List lots = ((PositionGroup) portfolio.findItem("IBM")).getSubItems();
		assertEquals(2, lots.size());
		deliver(60f);
		for (Object lot : lots) {
			assertEquals(60f, ((PortfolioPosition) lot).getLiveQuote().getLastTrade(), 0.001);
		}

		// Down to its last lot, the group gives way to the lot, which the quotes reach too.
		portfolio.processTransaction(stored(TransactionType2.SELL, "IBM", DAY3, 2, 70, 140, 0), true);
		deliver(61f);
		assertEquals(61f, portfolio.findItem("IBM").getLiveQuote().getLastTrade(), 0.001);
	}

	/** An IBM quote handed to the rows the index holds for IBM, as LiveQuoteUpdater.onQuote does. */
	void deliver(float last) {
		BaseLiveQuote quote = new BaseLiveQuote();
		quote.setSymbol("IBM");
		quote.setLastTrade(last);
		for (Object row : portfolio.findBySymbol("IBM")) {
			((Security) row).setLiveQuote(quote, true);
		}
	}

	@Test
	void positionValuesFollowTheLastTradeAndDistributions() {
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 5), true);
		PortfolioPosition position = portfolio.findItem("IBM");
		BaseLiveQuote quote = new BaseLiveQuote();
		quote.setLastTrade(60f);
		position.setLiveQuote(quote, true);

		assertEquals(500f, position.getBuyValue(), 0.001);
		assertEquals(600f, position.getTotalValue(), 0.001);
		assertEquals(95f, position.getTotalValueChange(), 0.001);
		assertEquals(95f / 505f * 100f, position.getTotalPercentChange(), 0.01);

		// A later dividend adds to the total return; a return of capital lowers the cost basis.
		portfolio.addTransaction(portfolio.wrapTransaction(stored(TransactionType2.DIVIDEND, "IBM", DAY2, 0, 0, 20, 0)));
		PortfolioTransaction3 roc = portfolio.wrapTransaction(stored(TransactionType2.RETURN_OF_CAPITAL, "IBM", DAY3, 0, 0, 30, 0));
		portfolio.addTransaction(roc);
		assertEquals(475f, position.getCostBasis(), 0.001);
		assertEquals(600f + 20f - 475f, position.getTotalReturnValue(), 0.001);
	}

	@Test
	void aShortPositionShowsNegativeSharesAndGainsWhenThePriceFalls() {
		portfolio.processTransaction(stored(TransactionType2.SELL_SHORT, "IBM", DAY1, 10, 20, 200, 0), true);
		PortfolioPosition position = portfolio.findItem("IBM");
		assertEquals(TransactionType.SHORT, position.getPositionType());
		assertEquals(-10f, position.getSharesDisplayable(), 0.001);
		assertEquals(200f, portfolio.getCash(), 0.001);
		BaseLiveQuote quote = new BaseLiveQuote();
		quote.setLastTrade(15f);
		position.setLiveQuote(quote, true);
		assertEquals(25f, position.getTotalPercentChange(), 0.01);
	}

	@Test
	void valueBarsAndTheChangeThisYearComeFromTheStoredHistory() {
		HistoricalQuoteDao history = db.getHistoricalQuoteDao();
		history.createTable("IBM");
		Date[] days = { DAY1, DAY2, DAY3 };
		float[] closes = { 50f, 55f, 60f };
		for (int i = 0; i < days.length; i++) {
			db.getConnectionHelper().update(history.insertStatement("IBM").sql, "IBM", days[i], closes[i] - 1,
					closes[i] + 1, closes[i] - 2, closes[i], 1000L, closes[i]);
		}
		portfolio.processTransaction(stored(TransactionType2.CASH_IN, null, DAY1, 0, 0, 1000, 0), true);
		portfolio.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 0), true);

		Calendar day = Calendar.getInstance();
		day.setTime(DAY2);
		HistoricalQuote bar = portfolio.calculateValue(day, true);
		assertEquals(550f + 500f, bar.getClose(), 0.001);
		assertEquals(560f + 500f, bar.getHigh(), 0.001);
		assertEquals(530f + 500f, bar.getLow(), 0.001);
		assertEquals(550f, portfolio.calculateValue(day, false).getClose(), 0.001);

		// The change this year is measured from the last stored close before 1 January.
		PortfolioPosition position = portfolio.findItem("IBM");
		BaseLiveQuote quote = new BaseLiveQuote();
		quote.setLastTrade(65f);
		position.setLiveQuote(quote, true);
		assertEquals(650f - 600f, position.getValueChangeYTD(), 0.001);
	}


	@Test
	void aSettingIsThePortfoliosElseTheApplicationsElseTheDefault() {
		assertEquals("default", portfolio.loadSettingWithFallback("PF_TEST", String.class, "default").value);
		db.getSettingsDao().save(new NamedValue("PF_TEST", "application"));
		assertEquals("application", portfolio.loadSettingWithFallback("PF_TEST", String.class, "default").value);
		portfolio.saveSetting("PF_TEST", "portfolio");
		assertEquals("portfolio", portfolio.loadSettingWithFallback("PF_TEST", String.class, "default").value);
		assertEquals("portfolio", portfolio.loadSetting("PF_TEST", String.class).value);

		// Without a fallback a missing setting is an error; a deleted one falls back again.
		assertThrows(KeyNotFoundException.class, () -> portfolio.loadSetting("PF_OTHER", String.class));
		assertEquals(1, portfolio.deleteSetting("PF_TEST"));
		assertEquals("application", portfolio.loadSettingWithFallback("PF_TEST", String.class, "default").value);
	}


	@Test
	void aStoredSplitFactorReadsBackAsWholeNumbers() throws SplitRatioException {
		assertEquals(2f, new SplitRatio(2, 1).floatValue(), 0.0001);
		SplitRatio threeForTwo = new SplitRatio(1.5f, (byte) 0);
		assertEquals(3, threeForTwo.getFrom());
		assertEquals(2, threeForTwo.getTo());
		SplitRatio reverse = new SplitRatio(new SplitRatio(1, 3).floatValue(), (byte) 0);
		assertEquals(1, reverse.getFrom());
		assertEquals(3, reverse.getTo());
		assertThrows(SplitRatioException.class, () -> new SplitRatio(0f, (byte) 0));
	}


	/**
	 * Editing a stored cash transaction (TransactionDialog, inline edit) moves cash by the
	 * difference: an outflow by amount plus costs, an inflow by amount less costs.
	 */
	@Test
	void anEditedCashTransactionMovesCashByTheDifference() {
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		PortfolioModel model = new PortfolioModel(db, portfolio);
		PortfolioTransaction3 in = model.createTransaction(stored(TransactionType2.CASH_IN, null, DAY1, 0, 0, 1000, 10));
		model.processTransaction((PortfolioTransaction2) in.getBacker(), true);
		PortfolioTransaction3 out = model.createTransaction(stored(TransactionType2.CASH_OUT, null, DAY2, 0, 0, 100, 1));
		model.processTransaction((PortfolioTransaction2) out.getBacker(), true);
		assertEquals(889f, model.getCash(), 0.001);

		PortfolioTransaction2 before = ((PortfolioTransaction2) out.getBacker()).copy();
		out.setAmount(150f);
		out.setCosts(2f);
		model.applyTransaction(out, before);
		assertEquals(889f - 51f, model.getCash(), 0.001);

		before = ((PortfolioTransaction2) in.getBacker()).copy();
		in.setAmount(1200f);
		model.applyTransaction(in, before);
		assertEquals(1038f, model.getCash(), 0.001);
		assertEquals(PortfolioTransaction3.describe(in), in.getDescription());
	}

	/**
	 * A portfolio opened from the database (the folder tree's load): its positions find their stored
	 * buy transactions, so the costs count in the purchase basis.
	 */
	@Test
	void aLoadedPositionFindsItsBuyTransaction() {
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		PortfolioTransaction2 buy = stored(TransactionType2.BUY, "IBM", DAY1, 10, 50, 500, 5);
		portfolio.processTransaction(buy, true);
		PortfolioPosition position = (PortfolioPosition) portfolio.getItems().get(0);
		position.save();
		buy.setPortfolioItemId(position.getId());
		db.getTransactionDao().save(buy);

		PortfolioModel loaded = new PortfolioModel(db, db.getPortfolioDao().findByName("Rules"));
		PortfolioPosition again = (PortfolioPosition) loaded.findBySymbol("IBM").iterator().next();
		assertEquals(5f, again.getTransactionCosts(), 0.001);
		assertEquals(505f, again.getPurchaseBasis(), 0.001);
		assertEquals(1, loaded.getTransactionModel().size());
	}

	/**
	 * A sync pull saves each rebuilt position under a new id: the portfolio's own buy row follows
	 * it, so the rebuilt position keeps its costs without a restart.
	 */
	@Test
	void aPulledPositionKeepsItsCosts() {
		aLoadedPositionFindsItsBuyTransaction();
		PortfolioModel model = new PortfolioModel(db, db.getPortfolioDao().findByName("Rules"));
		PortfolioModel source = new PortfolioModel(db, db.getPortfolioDao().findByName("Rules"));
		PortfolioPosition rebuilt = (PortfolioPosition) source.findBySymbol("IBM").iterator().next();
		rebuilt.getBuyTransaction();
		((ItemRecord) rebuilt.getBacker()).setId(0);
		rebuilt.save();
		// The combined view loses the old lot and keeps the cash once.
		model.setCash(300f);
		PortfolioTreeModel tree = new PortfolioTreeModel(db);
		model.setPortfolioAddRemoveListener(tree);
		model.clearItems();
		model.setPortfolioAddRemoveListener(null);
		assertTrue(tree.getPortfolioCombinedModel().getRawItems().isEmpty());
		assertEquals(300f, tree.getPortfolioCombinedModel().getCash(), 0.001);
		new SyncPullRefreshTask(source, new java.util.HashMap(), model).run();
		PortfolioPosition again = (PortfolioPosition) model.findBySymbol("IBM").iterator().next();
		assertEquals(5f, again.getTransactionCosts(), 0.001);
	}

	/** Delete Portfolio: the portfolio leaves the database with its settings and transactions. */
	@Test
	void aDeletedPortfolioIsGoneFromTheDatabase() {
		aLoadedPositionFindsItsBuyTransaction();
		PortfolioTreeModel tree = new PortfolioTreeModel(db);
		PortfolioModel model = new PortfolioModel(db, db.getPortfolioDao().findByName("Rules"));
		model.setCash(300f);
		org.eclipse.core.databinding.observable.Realm.runWithDefault(DisplayDispatcher.forDisplay(org.eclipse.swt.widgets.Display.getDefault()), () -> {
			tree.getObservableModel();
			tree.addPortfolio(model);
			tree.removePortfolio(model);
		});
		// its cash leaves the combined view at once
		assertEquals(0f, tree.getPortfolioCombinedModel().getCash(), 0.001);
		assertEquals(null, db.getPortfolioDao().findByName("Rules"));
		assertTrue(db.getTransactionDao().findByPortfolioId(model.getId()).isEmpty());
	}

	/**
	 * A portfolio left out of the totals buys and changes its cash apart from the combined view;
	 * taken back in with its cash (both boxes of one Settings), it counts once.
	 */
	@Test
	void aPortfolioOutOfTheTotalsCountsOnceWhenTakenBackIn() {
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		PortfolioModel model = new PortfolioModel(db, db.getPortfolioDao().findByName("Rules"));
		PortfolioTreeModel tree = new PortfolioTreeModel(db);
		PortfolioCombinedModel combined = tree.getPortfolioCombinedModel();
		model.setPortfolioAddRemoveListener(tree);
		model.setSettingIncludeInTotals(false);
		model.applyCashAmount(1000f, true);
		assertEquals(0f, combined.getCash(), 0.001);
		model.processTransaction(stored(TransactionType2.BUY, "IBM", DAY1, 1, 40, 40, 5), true);
		model.setSettingIncludeCash(false);
		model.updateCashItem();
		assertEquals(0f, combined.getCash(), 0.001);

		model.setSettingIncludeCash(true);
		model.updateCashItem();
		model.setSettingIncludeInTotals(true);
		assertEquals(955f, combined.getCash(), 0.001);
		assertEquals(1f, combined.findItem("IBM").getShares(), 0.001);
	}

	/**
	 * A sync pull clears the portfolio's rows before the rebuilt positions come back: the
	 * placeholder, cash and total rows are there again, and looking a buy up among them finds none.
	 */
	@Test
	void aClearedPortfolioKeepsItsCashRowAndMatchesNoBuyAmongItsOwnRows() {
		Settings.setValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER, new HistoricalQuoteManager(db));
		PortfolioModel model = new PortfolioModel(db, db.getPortfolioDao().findByName("Rules"));
		assertTrue(model.getSettingIncludeCash());
		model.clearItems();
		long cashRows = model.getItems().stream().filter(row -> row instanceof PortfolioCashRow).count();
		assertEquals(1, cashRows);
		assertEquals(null, model.findItemById(42));
		// The push's cash adjustment has no symbol: symbol lookups pass over it.
		model.addTransaction(model.createCashAdjustment(500f, 300f));
		assertTrue(model.findTransactionsOfTypes("IBM", TransactionType2.SPLIT).isEmpty());
	}
}
