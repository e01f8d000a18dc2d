/*
 * Stores Alert rows through queries looked up by key from the inherited query provider, and reads
 * them back with AlertRowMapper. save decides between insert and update by counting rows that
 * carry the alert's id.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

public final class AlertDao extends AbstractQueryProvider implements InvestmentListDao {
	private AlertRowMapper rowMapper = new AlertRowMapper();
	
	
	public AlertDao(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}
	
	
	@Override
	public final void save(Alert alert) {
		if (connectionHelper.queryForInt(getQuery("selectCount"), alert.getId2()) == 0) {
			// The symbol is cut to 24 characters, and column and comparator to 36, before they are
			// written; the update branch applies the same limits.
			connectionHelper.update(getQuery("insert"),
					alert.getPosition2(),
					truncate(alert.getSymbol(), 24),
					alert.getDateAdded2(),
					truncate(alert.column, 36),
					truncate(alert.comparator, 36),
					alert.value,
					alert.getComment()
			);
			// The new id is read back as the table's highest id, then copied into the position and
			// written with a second update, so a new alert's position equals its id.
			int id = connectionHelper.queryForInt(getQuery("selectMaxId"));
			alert.setId(id);
			alert.setPosition(id); 
			connectionHelper.update(getQuery("updatePosition"), alert.getPosition2(), alert.getId2());
		} else {
			connectionHelper.update(getQuery("update"),
					alert.getPosition2(),
					truncate(alert.getSymbol(), 24),
					alert.getDateAdded2(),
					truncate(alert.column, 36),
					truncate(alert.comparator, 36),
					alert.value,
					alert.getComment(),
					alert.getId2()
			);
		}
	}

	@Override
	public final List findAll() {
		return connectionHelper.queryForList(
				getQuery("selectAll"),
				rowMapper
		);
	}
	
	@Override
	public final int delete(Alert l) {
		return connectionHelper.update(
				getQuery("deleteById"),
				l.getId2()
		);
	}
}
