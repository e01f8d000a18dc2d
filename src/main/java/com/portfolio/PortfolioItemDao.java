/*
 * Stores Transaction objects as portfolio item rows and reads them back with
 * PortfolioItemRowMapper. save inserts when no row has the object's id and otherwise updates every
 * column. The finders return one item, the items of a portfolio, the distinct symbols, and the row
 * count for a symbol.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

public final class PortfolioItemDao extends AbstractQueryProvider implements ListItemDao {
	private PortfolioItemRowMapper rowMapper = new PortfolioItemRowMapper();

	public PortfolioItemDao(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}
	

	public final void save(Transaction t) {
		if (connectionHelper.queryForInt(getQuery("selectCount"), t.getId2()) == 0) {
			// The symbol is cut to 24 characters and the comment to 2048; the update branch uses
			// the same limits.
			connectionHelper.update(getQuery("insert"),
					t.getPortfolioId(),
					t.getPosition2(),
					truncate(t.getSymbol(), 24),
					t.type.name(),
					t.getDateAdded2(),
					t.getCurrency2().name(),
					t.price,
					t.amount,
					truncate(t.getComment(), 2048),
					t.label	
			);
			// The highest id is taken as this item's id and reused as its position. updatePosition
			// then writes that position back, because the insert stored the old one.
			int id = connectionHelper.queryForInt(getQuery("selectMaxId"));
			t.setId(id);
			t.setPosition(id);
			updatePosition(t);
		} else {
			connectionHelper.update(getQuery("update"),
					t.getPortfolioId(),
					t.getPosition2(),
					truncate(t.getSymbol(), 24),
					t.type.name(),
					t.getDateAdded2(),
					t.getCurrency2().name(),
					t.price,
					t.amount,
					truncate(t.getComment(), 2048),
					t.label,
					t.getId2()
			);
		}
	}

	/**
	 * Unlike PortfolioDao2.findByName, this catches no NoResultException, so a missing id
	 * propagates whatever queryForObject throws.
	 */
	public final Transaction findById(int id) {
		return (Transaction) connectionHelper.queryForObject(
				getQuery("selectById"),
				rowMapper,
				id
		);
	}

	public final List findByPortfolioId(int portfolioId) {
		return connectionHelper.queryForList(
				getQuery("selectByPortfolioId"),
				rowMapper,
				portfolioId
		);
	}
	
	public final List findDistinctSymbols() {
		return connectionHelper.queryForList(
				getQuery("selectDistinctSymbols"),
				new StringRowMapper()
		);
	}
	
	public final int countBySymbol(String symbol) {
		return connectionHelper.queryForInt(
				getQuery("selectCountSymbol"),
				symbol
		);
	}
	
	public final int updatePosition(Transaction t) {
		return connectionHelper.update(
				getQuery("updatePosition"),
				t.getPosition2(),
				t.getId2()
		);
	}

	public final int deleteById(Transaction t) {
		return connectionHelper.update(
				getQuery("deleteById"),
				t.getId2()
		);
	}

}
