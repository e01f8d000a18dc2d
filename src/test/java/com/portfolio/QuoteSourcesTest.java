/*
 * Runs the program's live quote, history, intraday, fundamentals, dividend, search and HTTP proxy
 * code against a local HTTP server process used as a manual proxy. startStandIn() picks a free
 * port, launches the server with the current JDK's java launcher, waits until the port accepts
 * connections and keeps ConnectionSettings for it in proxy; stopStandIn() destroys the process
 * after all tests. Most tests give proxy to a fetcher and check what its collector received.
 * Others store the proxy in the app settings and go through watchlist or portfolio view fixtures,
 * or point a fetcher at a closed port or an in-process HttpServer.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;
import com.norlanix.quotes.symbolsearch.resources.AggregateSymbolSearchResourceInfo;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.httpclient.UsernamePasswordCredentials;
import org.apache.commons.httpclient.auth.AuthScope;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The quote jobs through the program's own fetch code, against the stand-in server
 * (stubs/StandInServer.java) reached as a manual HTTP proxy on a free local port.
 */
class QuoteSourcesTest {

	/**
	 * The server process, shared by every test in the class and destroyed in stopStandIn().
	 */
	private static Process standIn;
	private static ConnectionSettings proxy;

	@BeforeAll
	static void startStandIn() throws Exception {
		int port;
		// Binding port 0 gets a free port from the OS; the socket is closed at once so the server
		// process can bind that port.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// The log file goes in the user home, so that directory is created first in case it does
		// not exist.
		new File(System.getProperty("user.home")).mkdirs();
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Run as a single-file source program with the port and 9.9.9 as arguments; stdout and
		// stderr both go to standin.log.
		standIn = new ProcessBuilder(java, "stubs/StandInServer.java", String.valueOf(port), "9.9.9")
				.redirectErrorStream(true).redirectOutput(new File(System.getProperty("user.home"), "standin.log")).start();
		long deadline = System.currentTimeMillis() + 30000;
		// Retries every 200 ms until a connection to the port succeeds; after 30 seconds the last
		// connect failure is rethrown and the class's setup fails.
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception e) {
				if (System.currentTimeMillis() > deadline) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
		proxy = settings("127.0.0.1", port, false, null);
	}

	@AfterAll
	static void stopStandIn() {
		standIn.destroy();
	}

	/**
	 * The auth flag and user are returned as given; the password is always the same fixed value.
	 */
	static ConnectionSettings settings(String host, int port, boolean auth, String user) {
		return new ConnectionSettings() {
			public String getHost() { return host; }
			public int getPort() { return port; }
			public boolean isEnabled() { return auth; }
			public String getUsername() { return user; }
			public String getPassword() { return "secret"; }
		};
	}

	/**
	 * The current time minus the given number of days, keeping the time of day.
	 */
	static Date daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		return c.getTime();
	}

	@Test
	void liveQuotesComeFromYahooCsvAndUnknownSymbolsAreLeftOut() {
		StreamingLiveQuoteSession session = new YahooFinanceResourceInfo().getResourceFactory().getSession();
		session.setConnectionSettings(proxy);
		QuoteMapResult result = new QuoteMapResult();
		session.subscribe(Arrays.asList("IBM", "MSFT", "NOSUCHCO", "IBM250117C00150000"), result);
		// Four symbols are asked for and three come back, with the unknown one left out; the
		// message supplier lists the keys received and the errors.
		assertEquals(3, result.quotes.size(), () -> result.quotes.keySet() + " " + result.errors);
		// an option symbol goes straight to YQL
		assertEquals(150f, ((LiveQuote) result.quotes.get("IBM250117C00150000")).getStrike());
		LiveQuote ibm = (LiveQuote) result.quotes.get("IBM");
		assertTrue(ibm.isValidSymbol());
		assertTrue(ibm.getLastTrade() > 0 && ibm.getDayHigh() >= ibm.getDayLow());
		assertEquals(100, ibm.getBidSize());
	}

	@Test
	void streamingSessionPushesQuotesToItsListener() throws Exception {
		StreamingLiveQuoteSession session = new YahooFinanceResourceInfo().getResourceFactory().getSession();
		session.setConnectionSettings(proxy);
		// A thread-safe list, since the test thread reads what the listener adds.
		List got = new CopyOnWriteArrayList();
		session.addListener(new QuoteMapResult() {
			@Override
			public void onQuote(LiveQuote quote) {
				got.add(quote.getSymbol());
			}
		});
		session.addSymbols(Arrays.asList("AAPL"));
		// Waits up to 10 seconds, in 100 ms steps, for the first pushed quote.
		for (int i = 0; i < 100 && got.isEmpty(); i++) {
			Thread.sleep(100);
		}
		session.close();
		assertEquals(Arrays.asList("AAPL"), got);
		assertTrue(session.isConnected());
	}

	@Test
	void dailyHistoryUsesChartapiAndReportsUnknownSymbols() {
		HistoricalQuoteProvider provider = new YahooFinanceHistoricalQuoteSourceFactory(null).create();
		provider.setConnectionSettings(proxy);
		HistoricalQuoteCollector collector = new HistoricalQuoteCollector();
		// About thirty calendar days give 18 to 23 weekday bars, depending on holidays and where
		// the weekends fall.
		provider.fetchQuotes("IBM", daysAgo(30), daysAgo(1), collector);
		assertFalse(collector.hasErrors());
		assertTrue(collector.quotes.size() >= 18 && collector.quotes.size() <= 23, "bars: " + collector.quotes.size());

		// The same collector is reused; it had no errors before, so any error now comes from the
		// unknown symbol, and the first one must be UnknownSymbolException.
		provider.fetchQuotes("NOSUCHCO", daysAgo(30), daysAgo(1), collector);
		assertTrue(collector.hasErrors());
		assertTrue(collector.errors.get(0) instanceof UnknownSymbolException);
	}

	@Test
	void currencyHistoryAndGoogleSourcesAnswer() {
		DukascopyHistoricalQuoteSource dukascopy = new com.norlanix.quotes.historical.resources.DukascopyHistoricalCurrencyQuoteResourceInfo()
				.getResourceFactory().createSource();
		dukascopy.setConnectionSettings(proxy);
		HistoricalQuoteCollector collector = new HistoricalQuoteCollector();
		// Twenty days of currency history through the same proxy.
		dukascopy.fetchQuotes("EURUSD=X", daysAgo(20), daysAgo(1), collector);
		assertFalse(collector.hasErrors(), () -> String.valueOf(collector.errors));
		assertFalse(collector.quotes.isEmpty());

		GoogleHistoricalQuoteSource google = new com.norlanix.quotes.historical.resources.GoogleCSVHistoricalQuoteResourceInfo()
				.getResourceFactory().create();
		google.setConnectionSettings(proxy);
		// The collector is reused and already holds quotes, so for this source only the error
		// check adds information.
		google.fetchQuotes("IBM", daysAgo(20), daysAgo(1), collector);
		assertFalse(collector.hasErrors(), () -> String.valueOf(collector.errors));
		assertFalse(collector.quotes.isEmpty());

		// an index goes to Google getprices
		HistoricalQuoteProvider provider = new YahooFinanceHistoricalQuoteSourceFactory(null).create();
		provider.setConnectionSettings(proxy);
		HistoricalQuoteCollector index = new HistoricalQuoteCollector();
		provider.fetchQuotes("^DJI", daysAgo(20), daysAgo(1), index);
		assertFalse(index.hasErrors(), () -> String.valueOf(index.errors));
		assertEquals("^DJI", ((HistoricalQuote) index.quotes.get(0)).getSymbol());
		// getprices is asked for the days since the start (not that many years)
		assertTrue(index.quotes.size() >= 10 && index.quotes.size() <= 16, "bars: " + index.quotes.size());
	}

	@Test
	void intradayBarsComeFromChartapi() {
		AggregateIntradayProvider provider = new AggregateIntradayProvider();
		provider.setConnectionSettings(proxy);
		List times = new ArrayList();
		// One day of minute bars; the sink records each timestamp, and more than 300 means most of
		// a trading day arrived.
		provider.fetchQuotes("IBM", IntradayPeriod.DAY_1, new IntradaySinkStub(times));
		assertTrue(times.size() > 300, "minute bars: " + times.size());
	}

	@Test
	void fundamentalsAndDividendsAreFetched() {
		QuoteCollector quotes = new QuoteCollector();
		QuoteFetcher google = new com.norlanix.quotes.fundamentals.resources.GoogleJSONFundamentalsResourceInfo().getResourceFactory().getFetcher();
		google.setConnectionSettings(proxy);
		// only symbols with a Google mapping are scraped from the finance page
		SymbolMappings.addMapping("NYSE:IBM", "IBM");
		SymbolMappings.addMapping("NYSE:KO", "KO");
		google.fetch(Arrays.asList("NYSE:IBM", "NYSE:KO", "NASDAQ:AAPL"), quotes);
		assertFalse(quotes.hasErrors(), () -> String.valueOf(quotes.errors));
		assertTrue(quotes.quotes.containsKey("NYSE:IBM") && quotes.quotes.containsKey("NYSE:KO") && quotes.quotes.size() == 2, () -> quotes.quotes.keySet().toString());

		FundamentalsQuoteSource fundamentals = new FundamentalsQuoteSource();
		fundamentals.setConnectionSettings(proxy);
		fundamentals.fetch(Arrays.asList("IBM", "KO"), quotes);
		assertFalse(quotes.hasErrors(), () -> String.valueOf(quotes.errors));
		assertEquals(2, quotes.quotes.size());

		YahooDividendFetcher dividends = new YahooHistoricalDividendInfo().getFetcher().getFetcher();
		dividends.setConnectionSettings(proxy);
		DividendCollector collector = new DividendCollector();
		// About 400 days of dividends must include at least three payments.
		dividends.fetchDividends("KO", daysAgo(400), daysAgo(1), collector);
		assertFalse(collector.hasErrors(), () -> String.valueOf(collector.errors));
		assertTrue(collector.dividends.size() >= 3);
	}

	@Test
	void symbolSearchInterleavesYahooAndGoogle() {
		QuoteFetcher2 search = new AggregateSymbolSearchResourceInfo().getResourceFactory().getFetcher();
		search.setConnectionSettings(proxy);
		SymbolResultCollector results = new SymbolResultCollector();
		search.fetch("ibm", results);
		// Five merged results come back, with IBM at index 1.
		assertEquals(5, results.results.size());
		assertEquals("IBM", ((QuoteSearchResult) results.results.get(1)).getSymbol());
	}

	@Test
	void registriesFindTheServiceInfos() {
		assertTrue(new StreamingLiveQuoteResource().findByClassName(YahooFinanceResourceInfo.class.getName()) != null);
		// The search registry must hold exactly three implementations, and an unknown class name
		// gives null.
		assertTrue(new SymbolSearchResource().getImplementationMap().size() == 3);
		assertNull(new SymbolSearchResource().findByClassName("no.such.Info"));
	}

	@Test
	void connectionStateGoesToFiltersAndFailuresStayOnTheCallback() throws Exception {
		YahooCSVQuoteResource csv = new com.norlanix.quotes.live.resources.YahooCSVQuoteResourceInfo().getResourceFactory().create();
		// a closed local port: the request fails
		int closed;
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		csv.setConnectionSettings(settings("127.0.0.1", closed, false, null));
		List states = new CopyOnWriteArrayList();
		// Every connection state change is recorded; exactly one CONNECTION_ERROR must arrive,
		// while the failure also shows in the result's errors and no quotes are stored.
		csv.addConnectionListener(states::add);
		QuoteMapResult result = new QuoteMapResult();
		csv.subscribe(Arrays.asList("IBM"), result);
		for (int i = 0; i < 50 && states.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertEquals(Arrays.asList(ConnectionState.CONNECTION_ERROR), states);
		assertTrue(result.hasErrors());
		assertTrue(result.quotes.isEmpty());
	}

	@Test
	void aTickerChangeDropsOnlyItsOwnLineOfTheBatch() throws Exception {
		// The common tail of a CSV quote row; the two rows differ only in the symbol, the name and
		// the notice column that follows.
		String tail = ",10.5,\"12/17/2026\",\"4:00pm\",0.5,\"+5%\",1000,10,10.2,10.6,9.9,10.4,10.6,\"N/A\",\"N/A\",\"N/A\",";
		// The first row carries a ticker-change notice in that column; only that row may be
		// dropped, leaving IBM.
		byte[] body = ("\"OLD\",\"Old Co\"" + tail + "\"Ticker symbol has changed to: <a href=/q?s=NEW>NEW</a>\",\"NYSE\",\"OLD\",1,\"OLD\",2,\"OLD\",3\r\n"
				+ "\"IBM\",\"IBM Corp\"" + tail + "\"N/A\",\"NYSE\",\"IBM\",1,\"IBM\",2,\"IBM\",3\r\n").getBytes("UTF-8");
		// a proxy answering the batch as the quotes host would
		com.sun.net.httpserver.HttpServer host = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same 200 response carrying the two-row body; the server, on an
		// ephemeral loopback port, acts as the proxy.
		host.createContext("/", x -> {
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		host.start();
		try {
			YahooCSVQuoteResource csv = new com.norlanix.quotes.live.resources.YahooCSVQuoteResourceInfo().getResourceFactory().create();
			csv.setConnectionSettings(settings("127.0.0.1", host.getAddress().getPort(), false, null));
			QuoteMapResult result = new QuoteMapResult();
			csv.fetch(Arrays.asList("OLD", "IBM"), result);
			assertEquals(java.util.Collections.singleton("IBM"), result.quotes.keySet());
		} finally {
			// Stopped in finally with no delay, so the port is freed even when the assertion
			// fails.
			host.stop(0);
		}
	}

	/** The manual proxy as Preferences, Network stores it. */
	static void storeProxy(int port) {
		AppUtil.setSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE, "manual");
		AppUtil.setSetting(PrefKey.PREF_PROXY_HOST, "127.0.0.1");
		AppUtil.setSetting(PrefKey.PREF_PROXY_PORT, Integer.valueOf(port));
	}

	/**
	 * Polls for up to 5 seconds for the checker to reach the state; on timeout it returns quietly
	 * and the caller's assertion decides.
	 */
	static void waitFor(VersionChecker checker, ConnectionState state) throws InterruptedException {
		for (int i = 0; i < 50 && checker.getConnectionStatus() != state; i++) {
			Thread.sleep(100);
		}
	}

	@Test
	void aListsSessionUsesTheStoredProxyAndTellsTheVersionCheckerTheConnectionState(@TempDir Path dir) throws Exception {
		DatabaseConfig db = DbSchemaMigratorTest.connect(dir.toFile(), null);
		Settings.setValue(PrefKey.APP_DBUTIL, db);
		VersionChecker checker = new VersionChecker();
		Settings.setValue(PreferenceIds.APP_GET_CURRENT_VERSION_LISTENER, checker);
		try {
			AppUtil.setSetting(PrefKey.PREF_UPDATE_CHECK, Boolean.FALSE);
			storeProxy(proxy.getPort());
			Watchlist record = new Watchlist();
			record.setName("Tech");
			record.setDescription("");
			db.getWatchlistDao().save(record);
			WatchlistModel list = new WatchlistModel(db, record);
			// ImportTarget.configHolder builds the session for the list; the subscription must
			// return IBM, and the checker must then report CONNECTION_OK.
			QuoteMapResult result = new QuoteMapResult();
			((StreamingLiveQuoteSession) ImportTarget.configHolder(new YahooFinanceResourceInfo(), list))
					.subscribe(Arrays.asList("IBM"), result);
			assertTrue(result.quotes.containsKey("IBM"), () -> String.valueOf(result.errors));
			waitFor(checker, ConnectionState.CONNECTION_OK);
			assertEquals(ConnectionState.CONNECTION_OK, checker.getConnectionStatus());

			// the stand-in gone: the next session fails and the checker hears of it
			try (ServerSocket s = new ServerSocket(0)) {
				// The port is stored while it is bound and released when the block ends, so the
				// next session finds it closed.
				storeProxy(s.getLocalPort());
			}
			QuoteMapResult failed = new QuoteMapResult();
			((StreamingLiveQuoteSession) ImportTarget.configHolder(new YahooFinanceResourceInfo(), list))
					.subscribe(Arrays.asList("IBM"), failed);
			assertTrue(failed.hasErrors() && failed.quotes.isEmpty());
			waitFor(checker, ConnectionState.CONNECTION_ERROR);
			assertEquals(ConnectionState.CONNECTION_ERROR, checker.getConnectionStatus());
		} finally {
			Settings.setValue(PreferenceIds.APP_GET_CURRENT_VERSION_LISTENER, null);
			Settings.setValue(PrefKey.APP_DBUTIL, null);
			DbSchemaMigratorTest.shutdown(db);
		}
	}

	@Test
	void theListViewsSearchFieldShowsTheSearchResults(@TempDir Path dir) {
		// Reuses the watchlist view fixture: its directory is set before open(), and close() runs
		// in finally.
		WatchlistViewTest fixture = new WatchlistViewTest();
		fixture.dir = dir;
		fixture.open();
		try {
			storeProxy(proxy.getPort());
			// The view is built and driven inside a Realm for the fixture's display.
			Realm.runWithDefault(DisplayDispatcher.forDisplay(fixture.display), () -> {
				WatchlistView view = fixture.show("KO");
				Text text = (Text) view.getView().getItem(PreferenceIds.ILV_SEARCH_TEXT);
				text.setText("ibm");
				// DefaultSelection is the text field's Enter event, which starts the search.
				text.notifyListeners(SWT.DefaultSelection, new Event());
				Table results = (Table) view.getView().getItem(PreferenceIds.ILV_SEARCH_TABLE);
				long end = System.currentTimeMillis() + 10000;
				// Dispatches events, or sleeps when none are queued, until rows arrive or 10
				// seconds pass.
				while (results.getItemCount() == 0 && System.currentTimeMillis() < end) {
					if (!fixture.display.readAndDispatch()) {
						fixture.display.sleep();
					}
				}
				assertEquals(5, results.getItemCount());
				// Column 1 of row 1 holds the symbol IBM.
				assertEquals("IBM", results.getItem(1).getText(1));
				assertTrue(results.isVisible(), "the results show beside the list");
			});
		} finally {
			fixture.close();
		}
	}

	@Test
	void aSymbolAddedWhileTheQuotesRunGetsItsFundamentalsAndStaysSubscribedWhileListedTwice(@TempDir Path dir)
			throws Exception {
		WatchlistViewTest fixture = new WatchlistViewTest();
		fixture.dir = dir;
		fixture.open();
		// Registered before the view starts its quotes, and cleared in finally.
		Settings.setValue(PreferenceIds.APP_FUNDAMENTALS_QT_INFO_FACTORY, new FundamentalsQuoteResourceType());
		try {
			storeProxy(proxy.getPort());
			Realm.runWithDefault(DisplayDispatcher.forDisplay(fixture.display), () -> {
				WatchlistView view = fixture.show("KO");
				WatchlistItem ko = (WatchlistItem) view.getPortfolio().getItems().get(0);
				// The fundamentals object before any fetch; a change of identity marks the arrival
				// of new data.
				QuoteData koNone = ko.getFundamentalsQuote();
				view.startQuotes();
				long end = System.currentTimeMillis() + 10000;
				while (ko.getFundamentalsQuote() == koNone && System.currentTimeMillis() < end) {
					if (!fixture.display.readAndDispatch()) {
						fixture.display.sleep();
					}
				}
				WatchlistItem2 record = new WatchlistItem2();
				record.setSymbol("MSFT");
				WatchlistItem msft = view.getModel().createEntry(record);
				// Same identity check for the added row: it changes only once the new row's
				// fundamentals are fetched.
				QuoteData none = msft.getFundamentalsQuote();
				view.importItem(msft); // as File > Import Symbols adds a row
				end = System.currentTimeMillis() + 10000;
				while (msft.getFundamentalsQuote() == none && System.currentTimeMillis() < end) {
					if (!fixture.display.readAndDispatch()) {
						fixture.display.sleep();
					}
				}
				assertTrue(msft.getFundamentalsQuote() != none, "the new row's fundamentals came");

				// MSFT listed twice, one row removed: the other keeps its live quotes
				WatchlistItem2 again = new WatchlistItem2();
				again.setSymbol("MSFT");
				view.importItem(view.getModel().createEntry(again));
				view.symbolSubscriptions.remove("MSFT"); // as Remove Symbol (deleteItem) does first
				try {
					// session is a private field of ImportTarget read from the view by reflection;
					// MSFT must stay subscribed because another row still lists it.
					java.lang.reflect.Field session = ImportTarget.class.getDeclaredField("session");
					session.setAccessible(true);
					assertTrue(((StreamingLiveQuoteSession) session.get(view)).getSymbols().contains("MSFT"));
				} catch (ReflectiveOperationException e) {
					throw new AssertionError(e);
				} finally {
					// Quotes are stopped in finally, so they stop even when the assertion fails.
					view.stopQuotes();
				}
			});
		} finally {
			Settings.setValue(PreferenceIds.APP_FUNDAMENTALS_QT_INFO_FACTORY, null);
			fixture.close();
		}
	}

	@Test
	void aPortfolioInAnotherCurrencyTakesItsRateFromTheQuotes(@TempDir Path dir) {
		PortfolioViewTest fixture = new PortfolioViewTest();
		fixture.dir = dir;
		fixture.open();
		try {
			// totals in EUR, the portfolio in USD
			AppUtil.setSetting(PrefKey.APP_CURRENCY, "EUR");
			Settings.setValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER,
					new PortfolioController3(fixture.db, new PortfolioTreeModel(fixture.db)));
			Realm.runWithDefault(DisplayDispatcher.forDisplay(fixture.display), () -> {
				PortfolioController controller = fixture.show();
				PortfolioModel portfolio = controller.getPortfolio();
				assertTrue(portfolio.getSymbols().contains("USDEUR=X"));
				// the totals (and the top level's through this callback) are recalculated with the rate
				List<Float> totalsAtRate = new CopyOnWriteArrayList<>();
				// Each refresh records the rate in force at that moment, so the later assertion
				// can check that a refresh used the new rate.
				portfolio.addRefreshCallback(() -> totalsAtRate.add(portfolio.getExchangeRate()));
				controller.startQuotes();
				long end = System.currentTimeMillis() + 10000;
				// Waits until the rate has moved off 1 and at least one refresh has happened, or
				// until 10 seconds pass.
				while ((portfolio.getExchangeRate() == 1f || totalsAtRate.isEmpty()) && System.currentTimeMillis() < end) {
					fixture.dispatch();
					Thread.yield();
				}
				controller.stopQuotes();
				assertTrue(portfolio.getExchangeRate() != 1f, "the pair's quote is the portfolio's rate");
				assertTrue(totalsAtRate.contains(portfolio.getExchangeRate()), totalsAtRate.toString());
			});
		} finally {
			fixture.close();
		}
	}

	@Test
	void proxySettingsAndCredentialsAreApplied() {
		// With auth enabled and port 0, the client's proxy port comes out as 80 and the proxy
		// credentials carry the user name.
		HttpClient client = HttpClientFactory.create();
		HttpClientFactory.configure(client, settings("proxy.local", 0, true, "ann"));
		assertEquals("proxy.local", client.getHostConfiguration().getProxyHost());
		assertEquals(80, client.getHostConfiguration().getProxyPort());
		assertEquals("ann", ((UsernamePasswordCredentials) client.getState().getProxyCredentials(AuthScope.ANY)).getUserName());

		// Settings with a null host remove the proxy from the same client.
		HttpClientFactory.configure(client, settings(null, 0, false, null));
		assertNull(client.getHostConfiguration().getProxyHost());
	}

	@Test
	void longParserReadsSuffixes() {
		// B scales by 10^9, K by 10^3 and M by 10^6, and commas are ignored; text that cannot be
		// read, including a suffix with no digits, yields Long.MIN_VALUE.
		assertEquals(12_500_000_000L, LongParser.parse("12.5B"));
		assertEquals(1_234_000L, LongParser.parse("1,234K"));
		assertEquals(3_000_000L, LongParser.parse("3M"));
		assertEquals(Long.MIN_VALUE, LongParser.parse("N/A"));
		assertEquals(Long.MIN_VALUE, LongParser.parse("-M"));
	}

	/** Counts the minute bars a fetch delivers. */
	static final class IntradaySinkStub extends ResourceState implements IntradayQuoteSink {
		private final List times;

		IntradaySinkStub(List times) {
			this.times = times;
		}

		public void setQuoteCount(int timeoutMillis) {
		}

		/**
		 * Only the timestamp is kept; the prices and volume are dropped.
		 */
		public void addQuote(String symbol, Date timestamp, float open, float high, float low, float close, long volume,
				float last, TimeZone timeZone) {
			times.add(timestamp);
		}
	}
}
