/*
 * Prepares a database for use. migrate first loads the dialect's SQL properties from the classpath
 * and hands the data source to the inherited Database state. For a new database it then builds the
 * full schema. Next it applies any pending versioned migrations up to version 16. Schema creation
 * and each migration step pass SQL through addStatements and notify the registered
 * DialectListeners. Subclasses supply the DAO accessors, and an IOException is logged and ends
 * migrate.
 */
package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class DbSchemaMigrator extends Database {

    private static final Logger log4 = LoggerFactory.getLogger(DbSchemaMigrator.class);

    public final void migrate(ExtendedDataSource dataSource) {
        try {
            // STEP 1: Load the dialect's SQL properties and set the data source.
            String dialect = dataSource.getDialect();
            this.dialect = dialect;
            String name = AbstractQueryProvider.class.getName();
            // Builds an absolute classpath path. For example, dialect "h2" loads
            // "/com/portfolio/AbstractQueryProvider.h2_properties".
            String path = "/" + name.replace(".", "/");
            properties = new Properties();
            // properties is replaced by a fresh instance just before loading, so keys from an
            // earlier dialect do not remain; try-with-resources closes the stream after the load.
            try (InputStream in = getClass().getResourceAsStream(path + "." + dialect + "_properties")) {
                properties.load(in);
            }
            // Runs only after the properties have loaded, so an IOException skips this step and
            // leaves the data source unchanged by this call.
            setDataSource(dataSource);

            // STEP 2: If the database is just now being created, then this will be called.
            if (dataSource.isNewDatabase()) {
                log4.debug("Creating initial DB schema.");
                // Each query provider's create statement is queued in list order.
                for (AbstractQueryProvider table : (List<AbstractQueryProvider>) queryObjects) {
                    addStatements(table.getCreateQuery());
                }
                // Records version 16 for the new schema; step 3 runs only when the stored version
                // read back is below 16.
                defaultQueries.setVersion(16);
                for (DialectListener listener : (ArrayList<DialectListener>) listeners) {
                    listener.onDialectAdded(this);
                }
            }

            int version = defaultQueries.getVersion();
            log.debug("DBVersion={}", Integer.valueOf(version));

            // STEP 3: Perform version migration if needed.
            if (version < 16) {
                // A null result is treated as no migrations.
                List migrations = loadOptionalQueries(properties);
                List sorted;
                if (migrations == null) {
                    sorted = new ArrayList<>();
                } else {
                    // Sorts the returned list in place with MigrationComparator, so migrations are
                    // applied in that comparator's order.
                    Collections.sort(migrations, new MigrationComparator());
                    sorted = migrations;
                }
                for (Migration migration : (List<Migration>) sorted) {
                    // Only migrations above the stored version and at most 16 run; for example,
                    // stored version 13 with migrations 12, 14, 15 and 17 applies 14 and 15.
                    if (migration.getVersion().intValue() > version && migration.getVersion().intValue() <= 16) {
                        List statements = migration.getStatements(this);
                        if (statements != null) {
                            for (String sql : (List<String>) statements) {
                                addStatements(sql);
                            }
                        }
                        // The version is stored after each migration rather than once at the end,
                        // and listeners receive each migration's version in turn.
                        defaultQueries.setVersion(migration.getVersion().intValue());
                        log.debug("Migrated up to version {}", migration.getVersion());
                        for (DialectListener listener : (ArrayList<DialectListener>) listeners) {
                            listener.onDialectInserted(migration.getVersion().intValue(), this);
                        }
                    }
                }
            }
        } catch (IOException ioe) {
            log4.error("Problem setting data source. Probably bad dialect.", ioe);
        }
    }

    public abstract NamedValueDao getSettingsDao();

    public abstract PortfolioDao getHistoricalQuoteDao();

    public abstract PortfolioTransactionDao getTransactionDao();

    public abstract ListItemDao getPortfolioItemDao();

    public abstract WatchlistDao2 getWatchlistDao();

    public abstract WatchlistItemDao2 getWatchlistItemDao();

    public abstract PropertyDao getWatchlistSettingsDao();

    public abstract PropertyDao getPortfolioSettingsDao();

    public abstract SymbolListDao getPortfolioDao();

    public abstract InvestmentListDao getAlertDao();
}
