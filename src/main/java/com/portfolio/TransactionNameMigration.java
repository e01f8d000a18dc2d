/*
 * When count is 10, fills in transaction names from live quotes. It reads the distinct symbols in
 * portfolio_transactions, fetches quotes for them through a Yahoo CSV quote resource, and updates
 * the names of all transactions for each valid symbol. With no symbols, nothing is fetched.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooCSVQuoteResourceInfo;

import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #10: fetches quotes for all transaction symbols and stores
 * their names on the transactions.
 */
public class TransactionNameMigration implements DialectListener {
	private final static Logger log = LoggerFactory.getLogger(TransactionNameMigration.class);
	private boolean disabled = false;

	@Override
	public final void onDialectAdded(Database database) {
		disabled = true;
	}

	@Override
	public final void onDialectInserted(int count, Database database) {
		if (disabled)
			return;

		if (count == 10) {
			DatabaseConfig tx = (DatabaseConfig) database;
			List<String> symbols = tx.getConnectionHelper().
					queryForList("SELECT DISTINCT symbol FROM portfolio_transactions", new StringRowMapper());
			if (symbols.size()>0) {
				YahooCSVQuoteResource streamer = new YahooCSVQuoteResourceInfo().getResourceFactory().create();
				// One ProxyCredentialProvider serves as both the connection settings and the
				// credentials provider.
				ProxyCredentialProvider proxyHost = new ProxyCredentialProvider();
				streamer.setConnectionSettings(proxyHost);
				streamer.setCredentialsProvider(proxyHost);

				QuoteMapResult resultHandler = new QuoteMapResult();
				Map<String,LiveQuote> quotes;
				try {
					streamer.subscribe(symbols, resultHandler);
					// Blocks until the result handler reports that the quotes have arrived.
					resultHandler.waitForResults();
					quotes = resultHandler.quotes;
				} catch (FetchException e) {
					log.info("Problem gettings quotes for Transaction name update. "
							+ "Transaction names will be empty.", e);
					// Returning here skips the completion log, and the transactions keep their
					// current names.
					return;
				}

				// iterate quotes and replace name in transaction
				for (String symbol : quotes.keySet()) {
					LiveQuote quote = quotes.get(symbol);
					// Symbols whose quote is invalid, or that got no quote at all, keep their
					// names.
					if (quote.isValidSymbol()) {
						tx.getTransactionDao().updateAllNames(symbol, quote.getName2());
					}
				}
			}

			log.info("Migrated data for migration #{}", count);
		}
	}
}
