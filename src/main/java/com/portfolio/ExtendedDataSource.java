package com.portfolio;

import javax.sql.DataSource;

/**
 * A DataSource that also reports a name and whether it is available.
 */
public interface ExtendedDataSource extends DataSource
{
    String getDialect();

    boolean isAvailable();
}
