package com.portfolio;

import java.util.Properties;

/**
 * Dao to provide the id column name.
 */
public final class WatchlistIdColumn extends AbstractPropertyDao {

  public WatchlistIdColumn(Properties queryMap)
  	throws ConfigurationException {
    super(queryMap);
  }

  @Override
public final String getIdColumnName() {
    // A fixed name, matching the column read by WatchlistItemRowMapper.
    return "watchlist_id";
  }
}
