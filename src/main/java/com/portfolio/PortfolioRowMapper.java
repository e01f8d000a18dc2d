/*
 * Builds a Portfolio from one row; the currency arrives as a string for setCurrency, and the
 * overrides column becomes the label. Under JDBC, a SQL NULL cash or default_costs reads as 0.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

final class PortfolioRowMapper implements RowMapper {
	PortfolioRowMapper() {
	}

	@Override
	public final Object mapRow(ResultSet sr) throws SQLException {
		Portfolio p = new Portfolio();
		p.setId(sr.getInt("id"));
		p.setPosition(sr.getInt("pos"));
		p.setName(sr.getString("name"));
		p.setDateAdded(sr.getTimestamp("date_added"));
		p.setDescription(sr.getString("description"));
		p.cash = sr.getFloat("cash");
		p.setCurrency(sr.getString("currency"));
		p.defaultCosts = sr.getFloat("default_costs");
		p.setLabel(sr.getString("overrides"));
		return p;
	}
}
