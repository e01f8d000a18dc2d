/*
 * Builds a WatchlistItem2 from the current result-set row, reading columns by name, including
 * overrides.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RowMapper for WatchlistItem.
 */
final class WatchlistItemRowMapper implements RowMapper {

  WatchlistItemRowMapper() {}
  /** @see RowMapper#mapRow(ResultSet) */
  public final Object mapRow(ResultSet r) throws SQLException {
    WatchlistItem2 i = new WatchlistItem2();
    i.setId(r.getInt("id"));
    i.setWatchlistId(r.getInt("watchlist_id"));
    i.setPosition(r.getInt("pos"));
    i.setSymbol(r.getString("symbol"));
    i.setDateAdded(r.getTimestamp("date_added"));
    // watchstart is read as a float; as with JDBC getters in general, a SQL NULL becomes 0 here
    // and a NULL important becomes false.
    i.watchStart = r.getFloat("watchstart");
    i.important = r.getBoolean("important");
    i.setComment(r.getString("comment"));
    i.setOverrides(r.getString("overrides"));
    return i;
  }

}
