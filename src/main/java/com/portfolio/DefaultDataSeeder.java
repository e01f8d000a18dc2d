/*
 * Fills a newly created database with starter data: three watchlists with their symbols and one
 * portfolio with an opening cash deposit. onDialectAdded writes everything through the DAOs of the
 * DatabaseConfig it is handed. It inserts each watchlist before its items, because the items take
 * the watchlist id that the insert sets. onDialectInserted adds only the portfolio, and only for
 * version 1. Both paths cast the Database argument to DatabaseConfig, so any other Database type
 * fails with ClassCastException.
 */
package com.portfolio;

import java.util.Calendar;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Data pre-populated into database.
 */
public class DefaultDataSeeder implements DialectListener {
	private static final Logger log = LoggerFactory.getLogger(DefaultDataSeeder.class);
	/**
	 * Id of the "Indexes" watchlist, set by onDialectAdded; it stays 0 if only onDialectInserted
	 * has run.
	 */
	public int defaultWatchlistId;

	public void onDialectAdded(Database connectionHelper) {
		log.info("Adding default watchlists and portfolios.");
		DatabaseConfig db = (DatabaseConfig) connectionHelper;

		// Insert watchlist with most prominent global indexes
    Watchlist w = new Watchlist();
    w.setName("Indexes");
    w.setDescription("Watchlist of the most prominent Indexes.");
    // The insert must come before the items: WatchlistDao.insert assigns the id from the highest
    // stored id, and every item below reads it through getId2.
    db.getWatchlistDao().insert(w);

    // Each item repeats the same steps: link it to the list, set the symbol, set the starting
    // value and insert it. WatchlistItemDao.insert then gives it its own id and position.
    WatchlistItem2 i1 = new WatchlistItem2();
    i1.setWatchlistId(w.getId2());
    i1.setSymbol("^DJI");
    i1.watchStart = 12000;
    db.getWatchlistItemDao().insert(i1);

    WatchlistItem2 i2 = new WatchlistItem2();
    i2.setWatchlistId(w.getId2());
    i2.setSymbol("^IXIC");
    i2.watchStart = 2400;
    db.getWatchlistItemDao().insert(i2);

    WatchlistItem2 i3 = new WatchlistItem2();
    i3.setWatchlistId(w.getId2());
    i3.setSymbol("^GSPC");
    i3.watchStart = 1300;
    db.getWatchlistItemDao().insert(i3);

    WatchlistItem2 i4 = new WatchlistItem2();
    i4.setWatchlistId(w.getId2());
    i4.setSymbol("^RUT");
    i4.watchStart = 750;
    db.getWatchlistItemDao().insert(i4);

    WatchlistItem2 i5 = new WatchlistItem2();
    i5.setWatchlistId(w.getId2());
    i5.setSymbol("^GSPTSE");
    i5.watchStart = 11000;
    db.getWatchlistItemDao().insert(i5);

    WatchlistItem2 i6 = new WatchlistItem2();
    i6.setWatchlistId(w.getId2());
    i6.setSymbol("^FTSE");
    i6.watchStart = 5000;
    db.getWatchlistItemDao().insert(i6);

    WatchlistItem2 i7 = new WatchlistItem2();
    i7.setWatchlistId(w.getId2());
    i7.setSymbol("^AORD");
    i7.watchStart = 4200;
    db.getWatchlistItemDao().insert(i7);

    WatchlistItem2 i8 = new WatchlistItem2();
    i8.setWatchlistId(w.getId2());
    i8.setSymbol("^GDAXI");
    i8.watchStart = 5500;
    db.getWatchlistItemDao().insert(i8);

    WatchlistItem2 i9 = new WatchlistItem2();
    i9.setWatchlistId(w.getId2());
    i9.setSymbol("^FCHI");
    i9.watchStart = 3200;
    db.getWatchlistItemDao().insert(i9);

    WatchlistItem2 i10 = new WatchlistItem2();
    i10.setWatchlistId(w.getId2());
    i10.setSymbol("^SSMI");
    i10.watchStart = 5800;
    db.getWatchlistItemDao().insert(i10);

    WatchlistItem2 i11 = new WatchlistItem2();
    i11.setWatchlistId(w.getId2());
    i11.setSymbol("^HSI");
    i11.watchStart = 18000;
    db.getWatchlistItemDao().insert(i11);

    WatchlistItem2 i12 = new WatchlistItem2();
    i12.setWatchlistId(w.getId2());
    i12.setSymbol("^N225");
    i12.watchStart = 18000;
    db.getWatchlistItemDao().insert(i12);
    // Recorded after all twelve index items are inserted; the id itself was fixed by the watchlist
    // insert above.
    this.defaultWatchlistId = w.getId2();

    // Insert overweight watchlist
    Watchlist tw1 = new Watchlist();
    tw1.setName("Overweight");
    tw1.setDescription("Watchlist of stocks that I rate as 'overweight'.");
    db.getWatchlistDao().insert(tw1);

    WatchlistItem2 t1 = new WatchlistItem2();
    t1.setWatchlistId(tw1.getId2());
    t1.setSymbol("GOOG");
    t1.watchStart = 350;
    db.getWatchlistItemDao().insert(t1);

    WatchlistItem2 t2 = new WatchlistItem2();
    t2.setWatchlistId(tw1.getId2());
    t2.setSymbol("IBM");
    t2.watchStart = 95;
    db.getWatchlistItemDao().insert(t2);

    WatchlistItem2 t3 = new WatchlistItem2();
    t3.setWatchlistId(tw1.getId2());
    t3.setSymbol("ORCL");
    t3.watchStart = 22.55F;
    db.getWatchlistItemDao().insert(t3);

    WatchlistItem2 t4 = new WatchlistItem2();
    t4.setWatchlistId(tw1.getId2());
    t4.setSymbol("FTEK");
    t4.watchStart = 11.82F;
    db.getWatchlistItemDao().insert(t4);

    WatchlistItem2 t5 = new WatchlistItem2();
    t5.setWatchlistId(tw1.getId2());
    t5.setSymbol("BP.L");
    t5.watchStart = 646.3F;
    db.getWatchlistItemDao().insert(t5);

    WatchlistItem2 t6 = new WatchlistItem2();
    t6.setWatchlistId(tw1.getId2());
    t6.setSymbol("SU.TO");
    t6.watchStart = 40.79F;
    db.getWatchlistItemDao().insert(t6);

    /* second watchlist (underweight) */
    Watchlist tw2 = new Watchlist();
    tw2.setName("Underweight");
    tw2.setDescription("Watchlist of stocks that I rate as 'underweight'.");
    // Same pattern as above: the list is inserted first so that its items can reference
    // tw2.getId2().
    db.getWatchlistDao().insert(tw2);

    WatchlistItem2 ti1 = new WatchlistItem2();
    ti1.setWatchlistId(tw2.getId2());
    ti1.setSymbol("C");
    ti1.watchStart = 10.39F;
    db.getWatchlistItemDao().insert(ti1);

    WatchlistItem2 ti2 = new WatchlistItem2();
    ti2.setWatchlistId(tw2.getId2());
    ti2.setSymbol("BAC");
    ti2.watchStart = 21.01F;
    db.getWatchlistItemDao().insert(ti2);

    WatchlistItem2 ti3 = new WatchlistItem2();
    ti3.setWatchlistId(tw2.getId2());
    ti3.setSymbol("JPM");
    ti3.watchStart = 45.98F;
    db.getWatchlistItemDao().insert(ti3);

    WatchlistItem2 ti4 = new WatchlistItem2();
    ti4.setWatchlistId(tw2.getId2());
    ti4.setSymbol("LLOY.L");
    ti4.watchStart = 125.0F;
    db.getWatchlistItemDao().insert(ti4);

    WatchlistItem2 ti5 = new WatchlistItem2();
    ti5.setWatchlistId(tw2.getId2());
    ti5.setSymbol("RY.TO");
    ti5.watchStart = 60.55F;
    db.getWatchlistItemDao().insert(ti5);

    // The portfolio is added through the same helper that onDialectInserted uses for version 1.
    seedPortfolio(db);
	}

	public final void onDialectInserted(int version, Database db) {
		// Only version 1 triggers seeding; every other version falls to the default branch and
		// writes nothing.
		switch (version) {
		case 1:
			seedPortfolio((DatabaseConfig) db);
			break;
		default:
			break;
		}
	}
	/*
	 * Add initial portfolio.
	 */
	private static void seedPortfolio(DatabaseConfig db) {
		// Creates the "My 401K" portfolio in USD with 10000 cash and default costs of 10, then
		// records a matching 10000 USD CASH_IN transaction.
		Portfolio pf = new Portfolio();
    pf.setName("My 401K");
    pf.setDescription("My current 401K holdings."); //$NON-NLS-1$
    pf.cash = 10000;
    pf.setCurrency("USD");
    pf.defaultCosts = 10.0F;
    db.getPortfolioDao().insert(pf);

		PortfolioTransaction2 cf = new PortfolioTransaction2();
    cf.setAmount(10000);
    cf.setFlag(true);
    cf.setCurrency("USD");
    cf.setQuantity(pf.getId2());
    cf.setSymbol("");
    // The transaction date is yesterday at midnight: yesterday is moved back one day, today is
    // cleared of all fields, and then only the year, month and day are copied in. For example, a
    // run on day D at 15:30 gives day D-1 at 00:00:00.000 in the default time zone; Calendar.add
    // handles month and year boundaries.
    Calendar yesterday = Calendar.getInstance();
    yesterday.add(Calendar.DAY_OF_MONTH, -1);
    Calendar today = Calendar.getInstance();
    today.clear();
    today.set(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
    cf.setTransactionDate(today.getTime());
    cf.setTransactionType(TransactionType2.CASH_IN);
    // describe is called last, once the amount, currency, date and type are filled in.
    cf.setDescription(PortfolioTransaction2.describe(cf));
		db.getTransactionDao().insert(cf);
	}

}
