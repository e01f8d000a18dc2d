/*
 * Ledgerly stand-in server: one small HTTP server that plays every outside host the program
 * calls, so quotes, history, symbol search, the site pages and the site API can be tried
 * without the internet.
 *
 * Start:   java stubs/StandInServer.java <port> [newest-version]     (e.g. 8089 2.0.0)
 * Use:     Preferences, Network: manual HTTP proxy 127.0.0.1 and <port>. The program keeps its
 *          own URLs (www.google.com, download.finance.yahoo.com, ...); as a proxy this server
 *          sees the full URL and answers by host and path.
 *
 * Every answer is computed from the request (symbols, dates, interval, query); nothing is read
 * from files. Prices follow a smooth made-up curve per symbol, so the same symbol and day give
 * the same bar. Symbols starting with "NOSUCH" are unknown everywhere. The licence validation
 * always refuses; the version check answers with the newest version from the command line.
 * It binds to 127.0.0.1 only.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class StandInServer {

	private static final long DAY = 86400000L;
	private static String newestVersion = "1.0.0";

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		if (args.length > 1) {
			newestVersion = args[1];
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
		server.createContext("/", StandInServer::handle);
		server.start();
		System.out.println("Stand-in server on 127.0.0.1:" + port + ", newest version " + newestVersion);
	}

	static void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "text/plain";
		String body;
		try {
			URI uri = ex.getRequestURI();
			String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceAll(":\\d+$", "").toLowerCase(Locale.ROOT);
			String path = uri.getRawPath();
			Map<String, String> q = query(uri.getRawQuery());
			if ("POST".equals(ex.getRequestMethod())) {
				q.putAll(query(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8)));
			}
			String[] answer = answer(host, path, q);
			status = Integer.parseInt(answer[0]);
			type = answer[1];
			body = answer[2];
		} catch (RuntimeException e) {
			status = 500;
			body = "stand-in error: " + e;
		}
		System.out.println(java.time.LocalTime.now().withNano(0) + " " + status + " " + ex.getRequestMethod() + " " + ex.getRequestURI());
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Status, content type and body for one request. */
	static String[] answer(String host, String path, Map<String, String> q) {
		if (host.equals("download.finance.yahoo.com") && path.equals("/d/quotes.csv")) {
			return ok(yahooQuotesCsv(split(q.get("s")), q.get("f")));
		}
		if (host.equals("ichart.finance.yahoo.com") && path.equals("/table.csv")) {
			return yahooTable(q);
		}
		if (host.equals("chartapi.finance.yahoo.com") && path.startsWith("/instrument/1.0/")) {
			return ok(yahooChart(decode(path)));
		}
		if (host.equals("query.yahooapis.com") && path.startsWith("/v1/public/yql")) {
			return new String[] { "200", "text/xml", yql(q.get("q")) };
		}
		if (host.equals("d.yimg.com") && path.startsWith("/aq/autoc")) {
			return new String[] { "200", "text/javascript", yahooAutocomplete(q.get("query")) };
		}
		if (host.equals("www.google.com") && path.equals("/finance/info")) {
			return googleInfo(split(q.get("q")));
		}
		if (host.equals("www.google.com") && path.equals("/finance/historical")) {
			return googleHistorical(q);
		}
		if (host.equals("www.google.com") && path.equals("/finance/getprices")) {
			return ok(googleGetprices(q));
		}
		if (host.equals("www.google.com") && path.equals("/finance/match")) {
			return new String[] { "200", "application/json", googleMatch(q.get("q")) };
		}
		if (host.equals("www.google.com") && path.equals("/finance")) {
			return new String[] { "200", "text/html", googleFinancePage(split(q.get("q"))) };
		}
		if (host.equals("www.dukascopy.com") && path.startsWith("/freeApplets/exp/exp.php")) {
			return ok(dukascopy(q));
		}
		if (path.startsWith("/api/ui/validate_license_key")) {
			return new String[] { "403", "text/plain", "Licence key refused." };
		}
		if (path.startsWith("/api/ui/get_current_version")) {
			return ok("com.norlanix.version.current=" + newestVersion + "\ncom.norlanix.version.status=NEED_UPDATE\n");
		}
		if (path.startsWith("/doclet/get/") || path.startsWith("/users-guide") || path.startsWith("/blog")
				|| path.startsWith("/feedback") || path.startsWith("/purchase") || path.equals("/")) {
			return new String[] { "200", "text/html", "<html><head><title>Ledgerly</title></head><body><h1>Ledgerly</h1><p>Page "
					+ esc(path) + " of the stand-in site.</p><p><a href=\"action:close\">Close</a></p></body></html>" };
		}
		return new String[] { "404", "text/plain", "Not found: " + host + path };
	}

	// ---- prices -------------------------------------------------------------------------

	static boolean unknown(String symbol) {
		return symbol.trim().toUpperCase(Locale.ROOT).startsWith("NOSUCH");
	}

	static double base(String symbol) {
		return 20 + Math.abs(symbol.toUpperCase(Locale.ROOT).hashCode() % 180);
	}

	/** Close of the symbol at the given time (any millisecond of a day gives a smooth value). */
	static double price(String symbol, long millis) {
		double t = millis / (double) DAY;
		String s = symbol.toUpperCase(Locale.ROOT);
		if (s.matches("[A-Z]{6}=X")) {
			// currency pair: the cross of made-up dollar values of its two currencies, 4 decimals
			double rate = usd(s.substring(0, 3)) / usd(s.substring(3, 6)) * (1 + 0.01 * Math.sin(t / 20));
			return Math.round(rate * 10000) / 10000.0;
		}
		return round(base(symbol) * (1 + 0.1 * Math.sin(t / 20 + base(symbol)) + 0.02 * Math.sin(t * 3)));
	}

	/** Made-up dollar value of one unit of a currency. */
	static double usd(String currency) {
		return currency.equals("USD") ? 1 : 0.3 + Math.abs(currency.hashCode() % 150) / 100.0;
	}

	static double[] bar(String symbol, long millis) {
		double close = price(symbol, millis);
		double open = price(symbol, millis - DAY / 2);
		double high = round(Math.max(open, close) * 1.01);
		double low = round(Math.min(open, close) * 0.99);
		long volume = 100000 + Math.abs((symbol.hashCode() + millis / DAY) % 900000);
		return new double[] { open, high, low, close, volume };
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static List<Long> tradingDays(long from, long to) {
		List<Long> days = new ArrayList<>();
		Calendar c = utc();
		c.setTimeInMillis(from);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		while (c.getTimeInMillis() <= to) {
			int dow = c.get(Calendar.DAY_OF_WEEK);
			if (dow != Calendar.SATURDAY && dow != Calendar.SUNDAY) {
				days.add(c.getTimeInMillis());
			}
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	static Calendar utc() {
		return Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.US);
	}

	static String fmt(String pattern, long millis) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	static long parse(String pattern, String text) {
		try {
			SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
			f.setTimeZone(TimeZone.getTimeZone("UTC"));
			return f.parse(text.trim()).getTime();
		} catch (Exception e) {
			throw new IllegalArgumentException("bad date '" + text + "' for " + pattern);
		}
	}

	static long today() {
		long now = System.currentTimeMillis();
		return now - now % DAY;
	}

	// ---- Yahoo --------------------------------------------------------------------------

	/** One CSV line per symbol with one column per field code of f (codes: letter + digits). */
	static String yahooQuotesCsv(List<String> symbols, String f) {
		List<String> codes = new ArrayList<>();
		for (int i = 0; f != null && i < f.length();) {
			int j = i + 1;
			while (j < f.length() && Character.isDigit(f.charAt(j))) {
				j++;
			}
			codes.add(f.substring(i, j));
			i = j;
		}
		StringBuilder out = new StringBuilder();
		long now = System.currentTimeMillis();
		for (String symbol : symbols) {
			boolean bad = unknown(symbol);
			double[] b = bar(symbol, now);
			double prev = price(symbol, now - DAY);
			List<String> cols = new ArrayList<>();
			for (String code : codes) {
				cols.add(bad && !code.equals("s") && !code.equals("e1") ? "N/A" : yahooField(code, symbol, b, prev, now, bad));
			}
			out.append(String.join(",", cols)).append("\r\n");
		}
		return out.toString();
	}

	static String yahooField(String code, String s, double[] b, double prev, long now, boolean bad) {
		double last = b[3];
		switch (code) {
		case "s": return "\"" + s + "\"";
		case "n": return "\"" + s.toUpperCase(Locale.ROOT) + " Corp\"";
		case "l1": case "k1": return String.valueOf(last);
		case "d1": return "\"" + fmt("M/d/yyyy", now) + "\"";
		case "t1": return "\"" + fmt("h:mma", now).toLowerCase(Locale.ROOT) + "\"";
		case "c1": case "c6": return String.format(Locale.US, "%+.2f", last - prev);
		case "p2": return String.format(Locale.US, "\"%+.2f%%\"", (last - prev) / prev * 100);
		case "v": case "a2": return String.valueOf((long) b[4]);
		case "p": return String.valueOf(prev);
		case "o": return String.valueOf(b[0]);
		case "h": return String.valueOf(b[1]);
		case "g": return String.valueOf(b[2]);
		case "b": return String.valueOf(round(last - 0.01));
		case "a": return String.valueOf(round(last + 0.01));
		case "b6": case "a5": case "k3": return "100";
		case "i": return "\"N/A\"";
		case "e1": return bad ? "\"No such ticker symbol. <a href=\\\"/l\\\">Try Symbol Lookup</a>\"" : "\"N/A\"";
		// Every symbol is reported on NYSE here, whatever its listing, whereas the public quote
		// service gives each symbol its own exchange.
		case "x": return "\"NYSE\"";
		case "w": return "\"" + round(last * 0.8) + " - " + round(last * 1.2) + "\"";
		case "e": return String.valueOf(round(last / 15));
		// The P/E ratio is 15.00 for every symbol in this stub, whereas the public quote service
		// gives each symbol its own figure.
		case "r": return "15.00";
		case "s7": return "1.50";
		case "r1": case "q": return "\"" + fmt("MMM d", now - 30 * DAY) + "\"";
		case "d": return String.valueOf(round(last * 0.02));
		case "y": return "2.00";
		case "j1": return round(last * 0.1) + "B";
		case "t8": return String.valueOf(round(last * 1.1));
		case "e7": case "e8": case "e9": return String.valueOf(round(last / 14));
		case "r6": case "r7": return "14.00";
		case "r5": return "1.20";
		case "b4": return String.valueOf(round(last / 3));
		case "p6": return "3.00";
		case "p5": return "2.00";
		case "j4": return "1.5B";
		case "m3": return String.valueOf(price(s, now - 25 * DAY));
		case "m4": return String.valueOf(price(s, now - 100 * DAY));
		case "f6": return "\"90,000,000\"";
		default: return "N/A";
		}
	}

	/** Daily history (g=d) or dividends (g=v) between a/b/c and d/e/f (months zero-based). */
	static String[] yahooTable(Map<String, String> q) {
		String symbol = q.get("s");
		if (symbol == null || unknown(symbol)) {
			return new String[] { "404", "text/html", "<html><body>Sorry, the page you requested was not found.</body></html>" };
		}
		long from = ymd(q.get("c"), q.get("a"), q.get("b"));
		long to = ymd(q.get("f"), q.get("d"), q.get("e"));
		List<Long> days = tradingDays(from, to);
		StringBuilder out = new StringBuilder();
		if ("v".equals(q.get("g"))) {
			out.append("Date,Dividends\n");
			for (int i = days.size() - 1; i >= 0; i--) {
				Calendar c = utc();
				c.setTimeInMillis(days.get(i));
				// one dividend a quarter, on the first trading day of Feb, May, Aug, Nov
				if (c.get(Calendar.MONTH) % 3 == 1 && c.get(Calendar.DAY_OF_MONTH) <= 3 && (i == 0
						|| monthOf(days.get(i - 1)) != c.get(Calendar.MONTH))) {
					out.append(fmt("yyyy-MM-dd", days.get(i))).append(',').append(round(base(symbol) / 100)).append('\n');
				}
			}
		} else {
			out.append("Date,Open,High,Low,Close,Volume,Adj Close\n");
			for (int i = days.size() - 1; i >= 0; i--) {
				double[] b = bar(symbol, days.get(i));
				out.append(fmt("yyyy-MM-dd", days.get(i))).append(',').append(b[0]).append(',').append(b[1]).append(',')
						.append(b[2]).append(',').append(b[3]).append(',').append((long) b[4]).append(',').append(b[3]).append('\n');
			}
		}
		return ok(out.toString());
	}

	static int monthOf(long millis) {
		Calendar c = utc();
		c.setTimeInMillis(millis);
		return c.get(Calendar.MONTH);
	}

	static long ymd(String y, String m0, String d) {
		Calendar c = utc();
		c.clear();
		c.set(Integer.parseInt(y.trim()), Integer.parseInt(m0.trim()), Integer.parseInt(d.trim()));
		return c.getTimeInMillis();
	}

	/** chartdata;type=quote;range=1d|5d (minute bars) or ;ys=YEAR;yz=N (daily bars). */
	static String yahooChart(String path) {
		String rest = path.substring("/instrument/1.0/".length());
		String symbol = rest.substring(0, rest.indexOf('/')).toUpperCase(Locale.ROOT);
		if (unknown(symbol)) {
			return "errorid: 2\nmessage: code Could not get quotes from DB\n";
		}
		StringBuilder out = new StringBuilder();
		out.append("uri:/instrument/1.0/").append(symbol.toLowerCase(Locale.ROOT)).append("/chartdata\n");
		out.append("ticker:").append(symbol.toLowerCase(Locale.ROOT)).append('\n');
		out.append("Company-Name:").append(symbol).append(" Corp\n");
		out.append("Timezone:UTC\ngmtoffset:0\n");
		if (path.contains("range=")) {
			int days = path.contains("range=1d") ? 1 : 5;
			List<Long> tradeDays = tradingDays(today() - 10 * DAY, today());
			List<Long> use = tradeDays.subList(Math.max(0, tradeDays.size() - days), tradeDays.size());
			out.append("values:Timestamp,close,high,low,open,volume\n");
			for (long day : use) {
				for (long t = day + 14 * 3600000L + 30 * 60000L; t < day + 21 * 3600000L; t += 60000L) {
					double[] b = minuteBar(symbol, t);
					out.append(t / 1000).append(',').append(b[3]).append(',').append(b[1]).append(',').append(b[2]).append(',')
							.append(b[0]).append(',').append((long) b[4]).append('\n');
				}
			}
			return out.toString();
		}
		int ys = Integer.parseInt(param(path, "ys"));
		int yz = Integer.parseInt(param(path, "yz"));
		out.append("first-trade:19900102\nCurrency: USD\n");
		out.append("values:Date,close,high,low,open,volume\n");
		long from = ymd(String.valueOf(ys), "0", "1");
		long to = Math.min(today(), ymd(String.valueOf(ys + yz), "11", "31"));
		for (long day : tradingDays(from, to)) {
			double[] b = bar(symbol, day);
			out.append(fmt("yyyyMMdd", day)).append(',').append(b[3]).append(',').append(b[1]).append(',').append(b[2])
					.append(',').append(b[0]).append(',').append((long) b[4]).append('\n');
		}
		return out.toString();
	}

	static double[] minuteBar(String symbol, long t) {
		double close = price(symbol, t);
		double open = price(symbol, t - 60000L);
		return new double[] { open, round(Math.max(open, close) + 0.01), round(Math.min(open, close) - 0.01), close,
				1000 + Math.abs((t / 60000L) % 5000) };
	}

	static String param(String path, String name) {
		for (String part : path.split("[;/]")) {
			if (part.startsWith(name + "=")) {
				return part.substring(name.length() + 1);
			}
		}
		throw new IllegalArgumentException("no " + name + " in " + path);
	}

	/**
	 * YQL html query of finance.yahoo.com/q?s=SYMBOL. The results element holds, with no text
	 * between them: name, last trade, time, change (strong with class up/down), previous close,
	 * open, then for "^" indices the day's range, else bid, ask, 1y target, day's range, 52-week
	 * range and volume. An unknown symbol gives empty results.
	 */
	static String yql(String query) {
		String symbol = query == null ? "" : query.replaceAll("(?s).*q\\?s=([^\"&]*).*", "$1");
		symbol = decode(symbol);
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query><results>");
		if (!unknown(symbol) && symbol.length() > 0) {
			long now = System.currentTimeMillis();
			double[] b = bar(symbol, now);
			double prev = price(symbol, now - DAY);
			out.append("<h1>").append(esc(symbol)).append(" Corp</h1>");
			out.append("<td>").append(b[3]).append("</td>");
			out.append("<td>").append(fmt("h:mma", now)).append("</td>");
			out.append("<td><strong class=\"").append(b[3] < prev ? "down" : "up").append("\">").append(round(Math.abs(b[3] - prev)))
					.append("</strong></td>");
			out.append("<td>").append(prev).append("</td><td>").append(b[0]).append("</td>");
			if (symbol.matches("[A-Z0-9]+[0-9]{6}[PC][0-9]{8}")) {
				// option: bid, ask, day's range, contract range, volume, open interest, strike, expiry
				String digits = symbol.replaceAll("^[A-Z0-9]*?([0-9]{6})[PC]([0-9]{8})$", "$1 $2");
				long expiry = parse("yyMMdd", digits.substring(0, 6));
				double strike = Integer.parseInt(digits.substring(7)) / 1000.0;
				out.append("<td>").append(round(b[3] - 0.01)).append("</td><td>").append(round(b[3] + 0.01)).append("</td>");
				out.append("<td>").append(b[2]).append(" - ").append(b[1]).append("</td>");
				out.append("<td>").append(round(b[3] * 0.5)).append(" - ").append(round(b[3] * 1.5)).append("</td>");
				out.append("<td>").append((long) b[4] / 100).append("</td><td>").append(String.format(Locale.US, "%,d", 1200))
						.append("</td><td>").append(strike).append("</td><td>").append(fmt("dd-MMM-yy", expiry)).append("</td>");
			} else if (symbol.startsWith("^")) {
				out.append("<td>").append(b[2]).append(" - ").append(b[1]).append("</td>");
			} else {
				out.append("<td>").append(round(b[3] - 0.01)).append(" x 100</td><td>").append(round(b[3] + 0.01)).append(" x 100</td>");
				out.append("<td>").append(round(b[3] * 1.1)).append("</td><td>").append(b[2]).append(" - ").append(b[1]).append("</td>");
				out.append("<td>").append(round(b[3] * 0.8)).append(" - ").append(round(b[3] * 1.2)).append("</td>");
				out.append("<td>").append(String.format(Locale.US, "%,d", (long) b[4])).append("</td>");
			}
		}
		return out.append("</results></query>\n").toString();
	}

	/** Autocomplete: up to three made-up matches built from the query. */
	static String yahooAutocomplete(String query) {
		String q = query == null ? "" : query.trim().toUpperCase(Locale.ROOT);
		StringBuilder out = new StringBuilder("YAHOO.util.ScriptNodeDataSource.callbacks({\"ResultSet\":{\"Query\":\"")
				.append(json(q.toLowerCase(Locale.ROOT))).append("\",\"Result\":[");
		if (!q.isEmpty() && !unknown(q)) {
			String[] symbols = { q, q + ".L", q + "-B" };
			String[] exchanges = { "NYSE", "LSE", "NYSE" };
			for (int i = 0; i < symbols.length; i++) {
				out.append(i == 0 ? "" : ",").append("{\"symbol\":\"").append(json(symbols[i])).append("\",\"name\":\"")
						.append(json(q)).append(" Corp\",\"exch\":\"").append(exchanges[i]).append("\",\"type\":\"S\",\"exchDisp\":\"")
						.append(exchanges[i]).append("\",\"typeDisp\":\"Equity\"}");
			}
		}
		return out.append("]}})\n").toString();
	}

	// ---- Google -------------------------------------------------------------------------

	static String googleName(String requested) {
		String s = requested.trim();
		return s.indexOf(':') >= 0 ? s.substring(s.indexOf(':') + 1) : s;
	}

	static String googleExchange(String requested) {
		String s = requested.trim();
		return s.indexOf(':') >= 0 ? s.substring(0, s.indexOf(':')) : "NYSE";
	}

	/** Live quotes as the JSON quote server: "// [ {...}, ... ]"; 400 when none is known. */
	static String[] googleInfo(List<String> symbols) {
		long now = System.currentTimeMillis();
		StringBuilder out = new StringBuilder("// [\n");
		int n = 0;
		for (String requested : symbols) {
			String t = googleName(requested);
			if (unknown(t)) {
				continue;
			}
			double[] b = bar(t, now);
			double prev = price(t, now - DAY);
			out.append(n++ == 0 ? "" : ",\n").append("{\"t\":\"").append(json(t)).append("\",\"e\":\"")
					.append(json(googleExchange(requested))).append("\",\"name\":\"").append(json(t)).append(" Corp\",\"l\":\"")
					.append(b[3]).append("\",\"c\":\"").append(String.format(Locale.US, "%+.2f", b[3] - prev))
					.append("\",\"pcls_fix\":\"").append(prev).append("\",\"op\":\"").append(b[0]).append("\",\"hi\":\"").append(b[1])
					.append("\",\"lo\":\"").append(b[2]).append("\",\"vo\":\"").append((long) b[4]).append("\",\"lt_dts\":\"")
					.append(fmt("yyyy-MM-dd'T'HH:mm:ss'Z'", now)).append("\"}");
		}
		if (n == 0) {
			return new String[] { "400", "text/plain", "Bad Request" };
		}
		return ok(out.append("\n]\n").toString());
	}

	/** Historical CSV between startdate and enddate ("MMM d, yyyy"), newest first. */
	static String[] googleHistorical(Map<String, String> q) {
		String symbol = googleName(q.getOrDefault("q", ""));
		if (unknown(symbol)) {
			return new String[] { "400", "text/html", "<html><body>Bad request</body></html>" };
		}
		long from = parse("MMM d, yyyy", q.get("startdate"));
		long to = parse("MMM d, yyyy", q.get("enddate"));
		StringBuilder out = new StringBuilder("\uFEFFDate,Open,High,Low,Close,Volume\n");
		List<Long> days = tradingDays(from, to);
		for (int i = days.size() - 1; i >= 0; i--) {
			double[] b = bar(symbol, days.get(i));
			out.append(fmt("d-MMM-yy", days.get(i))).append(',').append(b[0]).append(',').append(b[1]).append(',').append(b[2])
					.append(',').append(b[3]).append(',').append((long) b[4]).append('\n');
		}
		return ok(out.toString());
	}

	/** getprices: i seconds a bar, p = nY or nd back from ts; rows "a<unix>" then offsets. */
	static String googleGetprices(Map<String, String> q) {
		String symbol = q.getOrDefault("q", "");
		StringBuilder out = new StringBuilder("EXCHANGE%3D").append(q.getOrDefault("x", "NYSE")).append('\n');
		out.append("MARKET_OPEN_MINUTE=570\nMARKET_CLOSE_MINUTE=960\n");
		int interval = Integer.parseInt(q.getOrDefault("i", "86400"));
		out.append("INTERVAL=").append(interval).append('\n');
		out.append("COLUMNS=DATE,CLOSE,HIGH,LOW,OPEN,VOLUME\nDATA=\n");
		if (unknown(symbol)) {
			return out.toString();
		}
		out.append("TIMEZONE_OFFSET=0\n");
		String p = q.getOrDefault("p", "1Y");
		int n = Integer.parseInt(p.substring(0, p.length() - 1));
		long end = q.containsKey("ts") ? Long.parseLong(q.get("ts")) : System.currentTimeMillis();
		long endDay = end - end % DAY;
		if (interval >= 86400) {
			long from = Math.max(0, p.endsWith("Y") ? endDay - n * 365L * DAY : endDay - n * DAY); // no bars before 1970
			List<Long> days = tradingDays(from, endDay);
			long anchor = 0;
			for (long day : days) {
				double[] b = bar(symbol, day);
				String key;
				if (anchor == 0) {
					anchor = day;
					key = "a" + (day / 1000);
				} else {
					key = String.valueOf((day - anchor) / DAY);
				}
				out.append(key).append(',').append(b[3]).append(',').append(b[1]).append(',').append(b[2]).append(',')
						.append(b[0]).append(',').append((long) b[4]).append('\n');
			}
		} else {
			List<Long> days = tradingDays(endDay - 10 * DAY, endDay);
			List<Long> use = days.subList(Math.max(0, days.size() - n), days.size());
			for (long day : use) {
				long open = day + 14 * 3600000L + 30 * 60000L;
				for (int k = 0; open + k * interval * 1000L < day + 21 * 3600000L; k++) {
					long t = open + k * interval * 1000L;
					double[] b = minuteBar(symbol, t);
					out.append(k == 0 ? "a" + (t / 1000) : String.valueOf(k)).append(',').append(b[3]).append(',').append(b[1])
							.append(',').append(b[2]).append(',').append(b[0]).append(',').append((long) b[4]).append('\n');
				}
			}
		}
		return out.toString();
	}

	/** Symbol match: {"matches":[{"t":..,"n":..,"e":..},...]}. */
	static String googleMatch(String query) {
		String q = query == null ? "" : query.trim().toUpperCase(Locale.ROOT);
		StringBuilder out = new StringBuilder("{\"matches\":[");
		if (!q.isEmpty() && !unknown(q)) {
			out.append("{\"t\":\"").append(json(q)).append("\",\"n\":\"").append(json(q)).append(" Corp &amp; Co\",\"e\":\"NASDAQ\",\"id\":\"1\"},");
			out.append("{\"t\":\"").append(json(q)).append("\",\"n\":\"").append(json(q)).append(" Holdings\",\"e\":\"LON\",\"id\":\"2\"}");
		}
		return out.append("],\"all_flag\":\"\"}\n").toString();
	}

	/**
	 * The finance page for a list of symbols. Its script line "google.finance.data = {...}" holds
	 * the "related" table the fundamentals scraper reads: one row of 34 values per symbol
	 * (symbol, name, exchange, currency, shares, treasury shares, -, EPS, P/E, P/B, P/S, market cap,
	 * dividend, yield, ratios, beta, margins, employees, revenue, net income and EBITDA in millions).
	 */
	static String googleFinancePage(List<String> symbols) {
		StringBuilder rows = new StringBuilder();
		long now = System.currentTimeMillis();
		for (String requested : symbols) {
			String t = googleName(requested);
			if (unknown(t)) {
				continue;
			}
			double last = price(t, now);
			String[] v = { t, t + " Corp", googleExchange(requested), "USD", "1,000,000,000", "50,000,000", "-",
					"" + round(last / 15), "15.00", "3.00", "2.00", round(last) + "B", "" + round(last / 50), "2.00", "1.50",
					"0.20", "0.30", "0.40", "0.50", "8.00", "18.00", "12.00", "1.10", "15.00", "45.00", "30.00", "25.00",
					"12,000", "50,000", "5,000", "9,000", "-", "-", "-" };
			StringBuilder values = new StringBuilder();
			for (String value : v) {
				values.append(values.length() == 0 ? "" : ",").append('"').append(json(value)).append('"');
			}
			rows.append(rows.length() == 0 ? "" : ",").append("{id:").append(Math.abs(t.hashCode() % 100000))
					.append(",values:[").append(values).append("]}");
		}
		return "<html><head><script>\ngoogle.finance.data = {common:{},related:{cols:[0,1,2],rows:[" + rows
				+ "]},visible:true};\n</script></head><body>Ledgerly stand-in finance page</body></html>\n";
	}

	// ---- Dukascopy ----------------------------------------------------------------------

	/** np daily rows ending at fromD (MM.dd.yyyy), for the pair with the given Stock id. */
	static String dukascopy(Map<String, String> q) {
		String id = q.getOrDefault("Stock", "0");
		int np = Integer.parseInt(q.getOrDefault("np", "250"));
		long end = parse("MM.dd.yyyy", q.get("fromD"));
		String pair = "FX" + id;
		StringBuilder out = new StringBuilder("DATE,TIME,VOLUME,OPEN,CLOSE,MIN,MAX\n");
		List<Long> days = tradingDays(end - (np * 7L / 5 + 5) * DAY, end);
		for (long day : days.subList(Math.max(0, days.size() - np), days.size())) {
			double scale = 1 + Math.abs(id.hashCode() % 100) / 100.0;
			double close = round(scale * price(pair, day) / base(pair) * 1.2 * 100) / 100;
			double open = round(scale * price(pair, day - DAY / 2) / base(pair) * 1.2 * 100) / 100;
			out.append(fmt("dd-MM-yyyy", day)).append(",00:00:00,").append(0).append(',').append(open).append(',').append(close)
					.append(',').append(Math.min(open, close)).append(',').append(Math.max(open, close)).append('\n');
		}
		return out.toString();
	}

	// ---- helpers ------------------------------------------------------------------------

	static String[] ok(String body) {
		return new String[] { "200", "text/plain", body };
	}

	static List<String> split(String list) {
		List<String> out = new ArrayList<>();
		if (list != null) {
			for (String s : list.split(",")) {
				if (!s.trim().isEmpty()) {
					out.add(s.trim());
				}
			}
		}
		return out;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> out = new LinkedHashMap<>();
		if (raw == null || raw.isEmpty()) {
			return out;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = decode(eq < 0 ? pair : pair.substring(0, eq));
			String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
			out.put(key, value);
		}
		return out;
	}

	static String decode(String s) {
		String once = URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
		return once.contains("%") ? URLDecoder.decode(once.replace("+", "%2B"), StandardCharsets.UTF_8) : once;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	static String json(String s) {
		return s.replace("\\", "\\\\").replace("\"", "\\\"");
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
