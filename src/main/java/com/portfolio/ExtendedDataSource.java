package com.portfolio;

import javax.sql.DataSource;

/**
 * A DataSource that also reports its dialect and whether its database is still to be created.
 */
public interface ExtendedDataSource extends DataSource
{
    String getDialect();

    boolean isNewDatabase();
}
