/*
 * Stores and loads Portfolio rows through named queries, mapping results with PortfolioRowMapper.
 * save routes to insert or update by counting rows that carry the portfolio's id. insert also
 * assigns the id and position and then calls update to write the full row. That update includes
 * dateAdded, which the insert query does not receive.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

public final class PortfolioDao2 extends AbstractQueryProvider implements SymbolListDao {
	private PortfolioRowMapper rowMapper = new PortfolioRowMapper();
	
	public PortfolioDao2(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}
	
	@Override
	public final void save(Portfolio portfolio) {
		if (connectionHelper.queryForInt(getQuery("selectCount"), portfolio.getId2()) == 0) {
			insert(portfolio);
		} else {
			update(portfolio);
		}
	}
	
	@Override
	public final List findAll() {
		return connectionHelper.queryForList(getQuery("selectAll"), rowMapper);
	}

	/**
	 * Returns null instead of throwing when no portfolio has this name.
	 */
	public final Portfolio findByName(String name) {
		try {
			return (Portfolio) connectionHelper.queryForObject(getQuery("selectUnique"), rowMapper, name);
		} catch (NoResultException e) {
			return null;
		}
	}

	/**
	 * The name is cut to 128 characters and the description to 2048. The returned count is the
	 * insert's, not the follow-up update's. The new id is read as the table's highest id and
	 * copied into the position before update rewrites the row.
	 */
	public final int insert(Portfolio portfolio) {
		int rowCount = connectionHelper.update(getQuery("insert"),
					portfolio.getPosition2(),
					truncate(portfolio.getName(), 128),
					truncate(portfolio.getDescription(), 2048),
					portfolio.cash,
					portfolio.getCurrency2().name(),
					portfolio.defaultCosts,
					portfolio.label
		);
		int id = connectionHelper.queryForInt(getQuery("selectMaxId"));
		portfolio.setId(id);
		portfolio.setPosition(id);
		update(portfolio);
		return rowCount;
	}

	private int update(Portfolio portfolio) {
		int rowCount = connectionHelper.update(getQuery("update"),
					portfolio.getPosition2(),
					truncate(portfolio.getName(), 128),
					truncate(portfolio.getDescription(), 2048),
					portfolio.getDateAdded2(),
					portfolio.cash,
					portfolio.getCurrency2().name(),
					portfolio.defaultCosts,
					portfolio.label,
					portfolio.getId2()
		);
		return rowCount;
	}
	
	@Override
	public final int delete(Portfolio l) {
		// Settings, transactions and items for the id are deleted before the portfolio row itself;
		// only the count from that last delete is returned.
		int id = l.getId2();
		connectionHelper.update(getQuery("deleteSettings"), id);
		connectionHelper.update(getQuery("deleteTransactions"), id);
		connectionHelper.update(getQuery("deleteItems"), id);
		return connectionHelper.update(getQuery("delete"), id);
	}
	
}
