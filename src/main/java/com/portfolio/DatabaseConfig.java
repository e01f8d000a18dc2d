/*
 * Builds the data-access objects for every table from one set of query properties and exposes them
 * through typed getters, on top of the DbSchemaMigrator base. loadQueries creates the ten DAOs,
 * keeps each in a field and returns them in a fixed order, while loadOptionalQueries returns a
 * fresh list of schema migration steps. The getters only return the stored fields, so each one
 * yields null until loadQueries has run.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Database config.
 * <br>It loads all the necessary queries to work with database.
 */
public final class DatabaseConfig extends DbSchemaMigrator {
    /**
     * Getters return these fields as stored.
     */
    private NamedPropertyDao settingsDao;
    private WatchlistDao watchlistDao;
    private WatchlistItemDao watchlistItemDao;
    private WatchlistIdColumn watchlistSettingsDao;
    private PortfolioDao2 portfolioDao;
    private PortfolioItemDao portfolioItemDao;
    private PortfolioChildDao portfolioSettingsDao;
    private TransactionDao transactionDao;
    private HistoricalQuoteDao historicalQuoteDao;
    private AlertDao alertDao;
    
    /**
     * List of mandatory queries that are loaded from the DAOs
     */
    @Override
    public final List loadQueries(Properties queryMap) throws ConfigurationException {
    	// Each DAO is built from the same queryMap and then added, so the returned list holds ten
    	// entries in the order of the fields above. If a constructor throws
    	// ConfigurationException, the method stops there: the DAOs built before it stay assigned
    	// and the rest stay null.
    	ArrayList dialect = new ArrayList();
    	this.settingsDao = new NamedPropertyDao(queryMap);
    	dialect.add(this.settingsDao);
        this.watchlistDao = new WatchlistDao(queryMap);
    	dialect.add(this.watchlistDao);
        this.watchlistItemDao = new WatchlistItemDao(queryMap);
    	dialect.add(this.watchlistItemDao);
        this.watchlistSettingsDao = new WatchlistIdColumn(queryMap);
    	dialect.add(this.watchlistSettingsDao);
        this.portfolioDao = new PortfolioDao2(queryMap);
    	dialect.add(this.portfolioDao);
        this.portfolioItemDao = new PortfolioItemDao(queryMap);
    	dialect.add(this.portfolioItemDao);
        this.portfolioSettingsDao = new PortfolioChildDao(queryMap);
    	dialect.add(this.portfolioSettingsDao);
        this.transactionDao = new TransactionDao(queryMap);
    	dialect.add(this.transactionDao);
        this.historicalQuoteDao = new HistoricalQuoteDao(queryMap);
    	dialect.add(this.historicalQuoteDao);
        this.alertDao = new AlertDao(queryMap);
    	dialect.add(this.alertDao);
        return dialect;
    }
    
    /**
     * List of optional queries that are loaded from the DAOs
     */
    @Override
    public final List loadOptionalQueries(Properties queryMap) {
    	// Sixteen migration objects are created in this fixed order on every call; only the first
    	// one and the CreatePreferencesTableMigration step receive queryMap.
    	ArrayList dialect = new ArrayList();
    	try {
	    	dialect.add(new InitialSchemaMigration(queryMap));
	    	dialect.add(new MigrationVersion2());
	    	dialect.add(new AddRateColumnMigration());
	    	dialect.add(new AddDividendColumnsMigration());
	    	dialect.add(new CreateDateIndexesMigration());
	    	dialect.add(new WidenSettingsValueMigration());
	    	dialect.add(new WidenSymbolColumnsMigration());
	    	dialect.add(new AddOverridesColumnsMigration());
	    	dialect.add(new MigrationVersion9());
	    	dialect.add(new AddTransactionNameMigration());
	    	dialect.add(new MigrationVersion11());
	    	dialect.add(new MigrationVersion12());
	    	dialect.add(new AddCashAffectedMigration());
	    	dialect.add(new CreatePreferencesTableMigration(queryMap));
	    	dialect.add(new AddPortfoliosOverridesMigration());
	    	dialect.add(new MigrationVersion16());
	        return dialect;
    	}
    	catch (ConfigurationException configEx) {
    		// This method declares no checked exception, so a ConfigurationException from a
    		// migration constructor is wrapped in TypeMismatchException, which must therefore be
    		// unchecked.
    		throw new TypeMismatchException(configEx);
    	}
    }
    
    @Override
    public final WatchlistDao getWatchlistDao() {
		return watchlistDao;
	}

	@Override
	public final WatchlistItemDao getWatchlistItemDao() {
		return watchlistItemDao;
	}

	@Override
	public final WatchlistIdColumn getWatchlistSettingsDao() {
		return watchlistSettingsDao;
	}

	@Override
	public final PortfolioDao2 getPortfolioDao() {
		return portfolioDao;
	}

	@Override
	public final PortfolioChildDao getPortfolioSettingsDao() {
		return portfolioSettingsDao;
	}

	@Override
	public final TransactionDao getTransactionDao() {
		return transactionDao;
	}

	@Override
	public final HistoricalQuoteDao getHistoricalQuoteDao() {
		return historicalQuoteDao;
	}
	
	@Override
	public final NamedPropertyDao getSettingsDao() {
		return settingsDao;
	}
	
	/**
	 * The field holds an AlertDao, returned here through the wider InvestmentListDao type that the
	 * overridden method declares.
	 */
	@Override
	public final InvestmentListDao getAlertDao() {
		return alertDao;
	}

	/**
	 * Likewise, the PortfolioItemDao is returned as a ListItemDao.
	 */
	@Override
	public final ListItemDao getPortfolioItemDao() {
		return portfolioItemDao;
	}

}
