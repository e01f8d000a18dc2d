/*
 * Reads and writes watchlist rows through queries named in the properties passed to the
 * constructor, mapping rows with WatchlistRowMapper.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

/**
 * Dao for watchlist.
 */
public final class WatchlistDao extends AbstractQueryProvider implements WatchlistDao2 {
	private WatchlistRowMapper rowMapper = new WatchlistRowMapper();

	public WatchlistDao(Properties queryMap) throws ConfigurationException {
		super(queryMap);
	}

	public final void save(Watchlist watchlist) {
		// A count of 0 for this id means the row is new and is inserted; otherwise it is updated.
		int c = this.connectionHelper.queryForInt(getQuery("selectCount"), watchlist.getId2());
		if (c == 0) {
			insert(watchlist);
		}
		else {
			update(watchlist);
		}
	}

	public final List findAll() {
		return this.connectionHelper.queryForList(getQuery("selectAll"), this.rowMapper);
	}

	public final Watchlist findByName(String name) {
		return (Watchlist) this.connectionHelper.queryForObject(getQuery("selectUnique"), this.rowMapper,
				new Object[] { name });
	}

	public final int insert(Watchlist obj) {
		int updated = this.connectionHelper.update(getQuery("insert"), obj.getPosition2(),
				truncate(obj.getName(), 128), truncate(obj.getDescription(), 2048));

		// The highest id is taken as the new row's id and also used as its position, and update
		// writes that position back. Name and description are cut to 128 and 2048 characters.
		int id = this.connectionHelper.queryForInt(getQuery("selectMaxId"), new Object[0]);
		obj.setId(id);
		obj.setPosition(id);
		this.update(obj);
		return updated;
	}

	private int update(Watchlist obj) {
		return this.connectionHelper.update(getQuery("update"), 
				obj.getPosition2(), 
				truncate(obj.getName(), 128),
				truncate(obj.getDescription(), 2048), 
				obj.getDateAdded2(), 
				obj.getId2());
	}

	public final int delete(Watchlist obj) {
		// The list's settings and items are removed before the list row itself.
		this.connectionHelper.update(this.getQuery("deleteSettings"), obj.getId2());
		this.connectionHelper.update(this.getQuery("deleteItems"), obj.getId2());
		return this.connectionHelper.update(this.getQuery("delete"), obj.getId2());
	}
}
