/*
 * Builds a Watchlist from the current result-set row, reading id, pos, name, date_added and
 * description by name; the caller must already have positioned the cursor.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * RowMapper for Watchlist.
 */
final class WatchlistRowMapper implements RowMapper {

  WatchlistRowMapper() {}
  /** @see RowMapper#mapRow(ResultSet) */
  public final Object mapRow(ResultSet r) throws SQLException {
    Watchlist w = new Watchlist();
    w.setId(r.getInt("id"));
    w.setPosition(r.getInt("pos"));
    w.setName(r.getString("name"));
    w.setDateAdded(r.getTimestamp("date_added"));
    w.setDescription(r.getString("description"));
    return w;
  }

}
