/*
 * Builds a portfolio's daily value history for charting by replaying its stored transactions one
 * day at a time. seriesFor caches one built series and rebuilds it only when none exists or it was
 * marked stale. buildSeries groups transactions by day offset and ensures historical quotes for
 * each symbol and foreign currency pair. It then steps a rolling portfolio from the first
 * transaction day to today, adding one valued point per finished day. invalidate drops the cache,
 * the quote tables and the record of ensured symbols, so the next build requests them again.
 */
package com.portfolio;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builds a series of data for laying out a chart.
 */
public class HistoricalSeriesProvider implements ChartDataSource {
	
	private static final Logger log = LoggerFactory.getLogger(HistoricalSeriesProvider.class);
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Supplies the portfolio, transaction and historical quote DAOs used by every lookup here.
	 */
	private DbSchemaMigrator context;
	private HistoricalQuoteManager historicalManager;
	private DukascopyHistoricalQuoteSource quoteCache;
	/**
	 * Symbols and currency pairs already passed to historicalManager.ensure, so each is requested
	 * at most once until invalidate clears the map; failed requests are recorded too.
	 */
	private Map ensuredSymbols; // Map<String,Boolean>
	private DataSeriesBuilder currentSeries;
	/**
	 * Per portfolio name, the update-cash setting once loaded; invalidate does not clear it.
	 */
	private Map cashFlags = new HashMap(); // Map<String,Boolean>
	/**
	 * Starts true so the first seriesFor call builds a series.
	 */
	private boolean seriesStale = true;
	private boolean verbose = false;
	
	public HistoricalSeriesProvider(DbSchemaMigrator context) {
		
		this.context = context;
		// The manager comes from application settings; one credential provider serves as both
		// connection settings and credentials provider for the manager and the quote source.
		historicalManager = (HistoricalQuoteManager)Settings.getValue(PreferenceIds.APP_HISTORICAL_QUOTE_MANAGER);
		quoteCache = new DukascopyHistoricalQuoteSource();
		ProxyCredentialProvider credentials = new ProxyCredentialProvider();
		this.historicalManager.setConnectionSettings(credentials);
		this.historicalManager.setCredentialsProvider(credentials);
		this.quoteCache.setConnectionSettings(credentials);
		this.quoteCache.setCredentialsProvider(credentials);
		ensuredSymbols = new HashMap();
	}
	
	public final HistoricalQuoteManager getManager() {
		return historicalManager;
	}
	
	/**
	 * Indicates whether more verbose logging of data will be created.
	 * @param verbose True for more verbose logging.
	 */
	public final void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	
	/**
	 * Allows a mechanism to flag the series are stale and need to be rebuilt.
	 * @param stale True to indicate stale, false otherwise.
	 */
	public final void setSeriesStale(boolean stale) {
		seriesStale = stale;
	}
	
	public final ChartDataSet seriesFor(String portfolioName, TimePeriod period, int index) {
		Date start;
		
		// One series is cached whatever portfolioName is passed; a call with another name gets the
		// cached series until it is marked stale or invalidated.
		if (currentSeries == null || seriesStale) {
			currentSeries = buildSeries(portfolioName);
			seriesStale = false;
		}

		// The cached series holds every day, and only the period's start date affects what build
		// reports, so changing the period needs no rebuild.
		start = TimePeriod.getStartDate(period);
		return currentSeries.build(start);
	}
	
	/**
	 * The value series of the portfolio (same as seriesFor).
	 */
	public final ChartDataSet fetchSeries(String portfolioName, TimePeriod period, int bufferSize) {
		return seriesFor(portfolioName, period, bufferSize);
	}

	/**
	 * The chart title (same as buildKey).
	 */
	public final String getDisplayName(String symbol, String name) {
		return buildKey(name, symbol);
	}

	/**
	 * Whether the chart can be shown for the range (same as isIntradayPeriod).
	 */
	public final boolean isAvailable(TimePeriod period) {
		return isIntradayPeriod(period);
	}

	/**
	 * Drops the cached series (same as invalidate).
	 */
	public final void refresh(String portfolioName) {
		invalidate(portfolioName);
	}

	public final String buildKey(String portfolioName, String symbol) {
		return Fmt.joinWithDescription(symbol, portfolioName);
	}
	
	/**
	 * Returns false only for DAY_1 and DAY_5, and true for every other period.
	 */
	public final boolean isIntradayPeriod(TimePeriod period) {
		switch (period) {
		case DAY_1:
		case DAY_5:
			return false;
		default:
			break;
		}
		return true;

	}
	/**
	 * Invalidates all cached series of positions.
	 */
	public final void invalidate(String portfolioName) {
		this.currentSeries = null;
		// Dropping each symbol's quote table and clearing ensuredSymbols makes the next build call
		// ensure again; an unknown portfolio name only clears the caches.
		final Portfolio p = this.context.getPortfolioDao().findByName(portfolioName);
		if (p != null)
		for (String symbol : (List<String>) this.context.getTransactionDao().findSymbolsByPortfolioId(p.getId())) {
			this.context.getHistoricalQuoteDao().dropTable(symbol);
		}
		this.ensuredSymbols.clear();
	}
	
	public final boolean shouldUpdateCash(Portfolio3 portfolio, boolean includeCash, final PortfolioTransaction2 transaction) {
		// Precedence: excluded cash wins, then a flag set on the transaction, then the cached
		// portfolio setting, then the stored setting with its application default.
		if (!includeCash)
			return false;
		if (transaction.getFlag() != null) {
			return transaction.getFlag().booleanValue();
		}
		Boolean existingFlag = (Boolean) this.cashFlags.get(portfolio.getName());
		if (existingFlag != null) {
			return existingFlag.booleanValue();
		}
		final NamedValue override = portfolio
				.loadSettingWithFallback(PrefKey.PF_UPDATE_CASH.name(), Boolean.class, (Boolean) AppDefaults
						.getSetting(PrefKey.PF_UPDATE_CASH));
		// Cached by portfolio name so later transactions in the same build skip the settings
		// lookup.
		this.cashFlags.put(portfolio.getName(), override.value);
		if (((Boolean) override.value).booleanValue()) {
			this.cashFlags.put(portfolio.getName(), Boolean.TRUE);
			return true;
		}
		return false;
	}
	
	protected final PriceSeries buildSeries(String portfolioName) {
		final PriceSeries series = new PriceSeries();
		final Portfolio portfolio;
		// An unknown portfolio, or one without transactions, yields a single zero-valued point
		// dated now, so the chart still has a point.
		if ((portfolio = this.context.getPortfolioDao().findByName(portfolioName)) == null) {
			series.addDailyPoint(createEmptyQuote(portfolioName, new Date(), 0.0F));
			return series;
		}
		final List transactions = this.context.getTransactionDao().findByPortfolioId(portfolio.getId());
		PriceSeries.reset2();
		if (transactions.size() <= 0) {
			series.addDailyPoint(createEmptyQuote(portfolio.getName(), new Date(), 0.0F));
			return series;
		}
		// The first returned transaction fixes day zero at the start of its day; transactions
		// dated earlier would get negative offsets that the loop never visits.
		final PortfolioTransaction2 firstTransaction = (PortfolioTransaction2) transactions.get(0);
		Date firstDate = DateProvider.startOfDay(firstTransaction.getTransactionDate2());
		final Map transactionsByDay = this.groupByDayOffset(transactions, firstDate, portfolio);
		final Portfolio3 rolling = new Portfolio3(this.context, portfolio, false);
		series.setPortfolio(rolling);
		final NamedValue override = rolling.loadSettingWithFallback(PrefKey.PF_INCLUDE_CASH.name(),
				Boolean.class, AppDefaults.getSetting(PrefKey.PF_INCLUDE_CASH, Boolean.class));
		final boolean includeCash = ((Boolean) override.value).booleanValue();
		// Cash starts at zero so that the replayed transactions alone set the balance.
		rolling.setCash(0.0F);
		final Calendar current = Calendar.getInstance();
		current.setTime(firstDate);
		Date now = DateProvider.now();
		Calendar today = Calendar.getInstance();
		today.setTime(now);
		// If the first transaction is dated after today, the series is one point on that date
		// carrying its amount.
		if (!DateProvider.isOnOrBefore(current, today)) {
			series.addDailyPoint(createEmptyQuote(portfolio.getName(), firstDate, firstTransaction.getAmount2()));
			return series;
		}
		while (DateProvider.isOnOrBefore(current, today)) {
			// Keys are day offsets from firstDate, e.g. firstDate on the 1st and current on the
			// 4th looks up key 3.
			List dailyTransactions = (List) transactionsByDay.get(DateProvider.daysBetween(firstDate, current
					.getTime()));
			if (dailyTransactions != null) {
				// Same-day transactions are applied in transaction-type order, because
				// DateComparator compares types rather than dates.
				Collections.sort(dailyTransactions, new DateComparator());
			}
			if (dailyTransactions != null) {
				for (PortfolioTransaction2 transaction : (List<PortfolioTransaction2>) dailyTransactions) {
					rolling.processTransaction(transaction, this.shouldUpdateCash(rolling, includeCash, transaction));
				}
			}
			// Today is replayed but not valued, so the last point is the previous day; a day where
			// calculateValue returns null leaves a gap.
			if (!DateProvider.isSameDay(current, today)) {
				String defaultDate = dateFormat.format(current.getTime());
				if (defaultDate.equals("2011-03-23")) {
					log.debug("23 March 2011");
				}
				final HistoricalQuote price = rolling.calculateValue(current, includeCash);
				if (price != null) {
					if (this.verbose && dailyTransactions != null) {
						// Verbose logging reports only days that had transactions.
						log.info("\n{}:{}\n{} {}\n", new Object[] { 
								dateFormat.format(current.getTime()),
								dailyTransactions == null?"N":Integer.valueOf(dailyTransactions.size()),
										rolling.toString(), Float.valueOf(price.getAdjustedClose()) });
					}
					series.addDailyPoint(price);
				}
			}
			// Field 5 is Calendar.DATE, so this advances one day.
			current.add(5, 1);
		}
		if (this.verbose) {
			log.info("\n{}\n{} {}\n", new Object[] { dateFormat.format(current.getTime()), rolling.toString() });
		}
		// If no day produced a point, e.g. the first transaction is today, one point on firstDate
		// carries the first transaction's amount.
		if (series.points.size() <= 0) {
			series.addDailyPoint(createEmptyQuote(portfolio.getName(), firstDate, firstTransaction.getAmount2()));
		}
		return series;
	}
	/**
	 * A flat quote: open, high, low, close and adjusted close all equal value, so value 0 draws a
	 * zero line.
	 */
	private static HistoricalQuote createEmptyQuote(final String symbol, final Date date, final float value) {
		final HistoricalQuoteImpl q = new HistoricalQuoteImpl();
		q.setSymbol(symbol);
		q.setDate(date);
		q.setOpen(value);
		q.setHigh(value);
		q.setLow(value);
		q.setClose(value);
		q.setAdjustedClose(value);
		return q;
	}
	/**
	 * Maps each day offset from startDate to that day's transactions in list order, and as it goes
	 * asks the manager to ensure history for each non-blank symbol.
	 */
	private Map groupByDayOffset(final List transactions, final Date startDate, final Portfolio portfolio) {
		final Map offsets = new HashMap();
		int lastOffsetDays = 0;
		for (final PortfolioTransaction2 transaction : (List<PortfolioTransaction2>) transactions) {
			final Calendar current = Calendar.getInstance();
			current.setTime(DateProvider.startOfDay(transaction.getTransactionDate2()));
			final int days = DateProvider.daysBetween(startDate, transaction.getTransactionDate2());
			// lastOffsetDays ends equal to days on each pass, so each transaction is grouped under
			// its own offset.
			if (days != lastOffsetDays) {
				lastOffsetDays = days;
			}
			List list = (List) offsets.get(lastOffsetDays);
			if (list == null) {
				list = new ArrayList();
				offsets.put(lastOffsetDays, list);
			}
			list.add(transaction);
			if (transaction.getSymbol2() != null && !transaction.getSymbol2().trim().equals("")) {
				final String symbol = transaction.getSymbol2();
				if (this.ensuredSymbols.get(symbol) == null) {
					try {
						historicalManager.ensure(symbol);
					} 
					catch (FetchException ex) {
						HistoricalSeriesProvider.log.error("Can't ensure " + symbol, ex);
					}
					// A failed ensure is only logged, and the symbol is still marked, so it is not
					// retried before invalidate.
					this.ensuredSymbols.put(symbol, true);
				}
				// When the transaction's currency differs from the portfolio's, the pair from
				// transaction currency to portfolio currency also needs history.
				if (!transaction.getCurrency2().equals(portfolio.getCurrency2())) {
					final String currency = CurrencyUtil.currencyPair(transaction.getCurrency2(), portfolio
							.getCurrency2());
					if (this.ensuredSymbols.get(currency) == null) {
						try {
							historicalManager.ensure(currency);
						} 
						catch (FetchException ex) {
							HistoricalSeriesProvider.log.error("Can't ensure " + currency, ex);
						}
						this.ensuredSymbols.put(currency, true);
					}
				}
			}
		}
		return offsets;
	}
}
