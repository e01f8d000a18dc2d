package com.portfolio;

import java.sql.SQLException;
import org.apache.commons.httpclient.auth.CredentialsProvider;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the daily price history of symbols in the database: {@link #ensure(String)} downloads what
 * is missing up to today from the quote sources ({@link HistoricalQuoteProvider}) and stores it;
 * the stored history is read through {@link #getQuoteStore()}.
 */
public class HistoricalQuoteManager {

    private static final Logger LOG = LoggerFactory.getLogger(HistoricalQuoteManager.class);

    /** The quote sources, tried in turn. */
    protected final HistoricalQuoteProvider quoteClient;

    /** The stored history. */
    protected final Store quoteStore;

    private final DbSchemaMigrator database;
    private ConnectionSettings connectionSettings;

    public HistoricalQuoteManager(DbSchemaMigrator database) {
        this.database = database;
        this.quoteClient = new HistoricalQuoteProvider();
        this.quoteStore = new Store();
    }

    /** Connection settings (proxy) of the quote sources. */
    public final void setConnectionSettings(ConnectionSettings settings) {
        this.connectionSettings = settings;
        quoteClient.setConnectionSettings(settings);
    }

    /** Credentials of the quote sources. */
    public final void setCredentialsProvider(CredentialsProvider credentials) {
        quoteClient.setCredentialsProvider(credentials);
    }

    public final ConnectionSettings getConnectionSettings() {
        return connectionSettings;
    }

    /** The stored history. */
    public final Store getQuoteStore() {
        return quoteStore;
    }

    /**
     * Whether stored history is shown when the quote sources cannot be reached; the chart service
     * reads the user's setting.
     */
    protected boolean displayWithoutConnection() {
        return false;
    }

    /**
     * Brings the stored history of the symbol up to date: downloads the days after the last stored
     * day (all of it the first time) and stores them.
     *
     * @throws FetchException when the sources fail or do not know the symbol
     */
    public synchronized void ensure(String symbol) throws FetchException {
        HistoricalQuoteDao dao = dao();
        dao.createTable(symbol);
        Date last = dao.selectMaxDate(symbol);
        Calendar from = Calendar.getInstance();
        if (last == null) {
            from.clear();
            from.set(1950, Calendar.JANUARY, 1);
        } else {
            from.setTime(last);
            from.add(Calendar.DAY_OF_MONTH, 1);
        }
        Date to = new Date();
        if (!from.getTime().before(to)) {
            return;
        }
        LOG.debug("Fetching history of {} from {}", symbol, from.getTime());
        QuoteWriter writer = new QuoteWriter(dao.insertStatement(symbol), symbol);
        try {
            quoteClient.fetchQuotes(symbol, from.getTime(), to, writer);
        } finally {
            writer.holder.close();
        }
        writer.throwIfErrors();
    }

    /**
     * Ensures the history of the symbol before it is shown. When the sources cannot be reached and
     * stored history may be shown without a connection, what is stored is shown. The sources
     * report an unreachable host as an unknown symbol too (no source had quotes), so both count;
     * a symbol with nothing stored still ends as "not available" when the stored data is read.
     */
    protected final void checkSymbol(String symbol) throws FetchException {
        try {
            ensure(symbol);
        } catch (FetchException e) {
            if (!displayWithoutConnection()) {
                throw e;
            }
            LOG.info("Showing stored history of {}: {}", symbol, e.getMessage());
        }
    }

    private HistoricalQuoteDao dao() {
        return ((DatabaseConfig) database).getHistoricalQuoteDao();
    }

    /** The stored history, per symbol. */
    public final class Store {

        public History getHistory() {
            return new History();
        }
    }

    /** Reads and drops the stored history of symbols. */
    public final class History {

        /** Passes the stored quotes of the range, and the given number of days before it. */
        public void loadQuotesWithBackDays(String symbol, Date startDate, Date endDate, int daysBefore,
                TransactionHandler handler) {
            dao().createTable(symbol);
            dao().selectDateRangeWithDaysBefore(symbol, startDate, endDate, daysBefore, handler);
        }

        /** Passes the stored quotes of the range. */
        public void loadQuotes(String symbol, Date startDate, Date endDate, TransactionHandler handler) {
            dao().createTable(symbol);
            dao().selectDateRange(symbol, startDate, endDate, handler);
        }

        /** Drops the stored history of the symbol, so that it is downloaded again. */
        public void invalidate(String symbol) {
            dao().dropTable(symbol);
        }
    }

    /** Stores the quotes it is given. */
    private static final class QuoteWriter extends ResourceState implements TransactionHandler {

        final ConnectionHolder holder;
        private final String symbol;

        QuoteWriter(ConnectionHolder holder, String symbol) {
            this.holder = holder;
            this.symbol = symbol;
        }

        public void handleQuote(String quoteSymbol, Date date, float open, float high, float low,
                float close, long volume, float adjClose) {
            try {
                if (holder.statement == null) {
                    holder.connection = holder.dataSource.getConnection();
                    holder.statement = holder.connection.prepareStatement(holder.sql);
                }
                holder.statement.setString(1, symbol);
                holder.statement.setTimestamp(2, new Timestamp(date.getTime()));
                holder.statement.setFloat(3, open);
                holder.statement.setFloat(4, high);
                holder.statement.setFloat(5, low);
                holder.statement.setFloat(6, close);
                holder.statement.setLong(7, volume);
                holder.statement.setFloat(8, adjClose);
                holder.statement.executeUpdate();
            } catch (SQLException e) {
                LOG.warn("Could not store the quote of {} for {}", symbol, date, e);
                addError(new FetchException(e));
            }
        }
    }
}
