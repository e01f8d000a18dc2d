/*
 * Stores watchlist items using named queries from the properties map. save picks insert or update
 * by counting rows with the item's id, and insert reads the new id back and also makes it the
 * position. Symbols are cut to 24 characters and comments to 2048 in both insert and update.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

/**
 * Dao for Watchlist Item.
 */
public final class WatchlistItemDao extends AbstractQueryProvider implements WatchlistItemDao2 {
  private WatchlistItemRowMapper rowMapper = new WatchlistItemRowMapper();

  public WatchlistItemDao(Properties queryMap) throws ConfigurationException {
    super(queryMap);
  }

  /** @see WatchlistItemDao2#save(WatchlistItem2) */
  public final void save(WatchlistItem2 obj) {
    int c = this.connectionHelper.queryForInt(
        this.getQuery("selectCount"), obj.getId2());
    // A count of 0 for the item's id means it has no row yet.
    if (c == 0) {
    	this.insert(obj);
    }
    else {
      // The parameter order must match the "update" query. The symbol is cut to 24 characters and
      // the comment to 2048. The cast to Item is used to reach label.
      this.connectionHelper.update(this.getQuery("update"),
        obj.getWatchlistId(),
        obj.getPosition2(),
        truncate(obj.getSymbol2(), 24),
        obj.getDateAdded2(),
        obj.watchStart,
        obj.important,
        truncate(obj.getComment2(), 2048),
        ((Item) obj).label,
        obj.getId2());
    }
  }

  /** @see WatchlistItemDao2#findById(int) */
  public final WatchlistItem2 findById(int id) {
    return (WatchlistItem2) this.connectionHelper.queryForObject(
        this.getQuery("selectById"), this.rowMapper, new Object[] { id });
  }

  /** @see WatchlistItemDao2#findByWatchlistId(int) */
  public final List findByWatchlistId(int id) {
    // Returns every item of one watchlist, each mapped by WatchlistItemRowMapper.
    return this.connectionHelper.queryForList(
        this.getQuery("selectByWatchlistId"), this.rowMapper, id);
  }

  /** @see WatchlistItemDao2#findDistinctSymbols() */
  public final List findDistinctSymbols() {
    // Distinct symbols come back as strings through StringRowMapper instead of the item mapper.
    return this.connectionHelper.queryForList(
        this.getQuery("selectDistinctSymbols"), new StringRowMapper());
  }

  /** @see WatchlistItemDao2#countBySymbol(String) */
  public final int countBySymbol(String symbol) {
    return this.connectionHelper.queryForInt(
        this.getQuery("selectCountSymbol"), symbol);
  }

  /** @see WatchlistItemDao2#insert(WatchlistItem2) */
  public final int insert(WatchlistItem2 obj) {
    // The parameter order must match the "insert" query; it is the update order without the
    // trailing id.
    int updated = this.connectionHelper.update(this.getQuery("insert"),
      obj.getWatchlistId(),
      obj.getPosition2(),
      truncate(obj.getSymbol2(), 24),
      obj.getDateAdded2(),
      obj.watchStart,
      obj.important,
      truncate(obj.getComment2(), 2048),
      ((Item) obj).label);

    // The highest id is taken as the new row's id and copied into position. updatePosition then
    // writes only that position back, so position equals id after an insert.
    int id = this.connectionHelper.queryForInt(this.getQuery("selectMaxId"), new Object[0]);
    obj.setId(id);
    obj.setPosition(id);
    this.updatePosition(obj);
    return updated;
  }

  /** @see WatchlistItemDao2#updatePosition(WatchlistItem2) */
  public final int updatePosition(WatchlistItem2 obj) {
    return this.connectionHelper.update(this.getQuery("updatePosition"),
        obj.getPosition2(), obj.getId2());
  }

  /** @see WatchlistItemDao2#deleteById(WatchlistItem2) */
  public final int deleteById(WatchlistItem2 obj) {
    return this.connectionHelper.update(this.getQuery("deleteById"),
        obj.getId2());
  }
}
