/*
 * Builds a Transaction from one portfolio item row. Column names differ from field names:
 * position_type feeds setType, buy_price feeds price, shares feeds amount and overrides feeds the
 * label.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

final class PortfolioItemRowMapper implements RowMapper {
	PortfolioItemRowMapper() {}
	
	@Override
	public final Object mapRow(ResultSet sr) throws SQLException {
		Transaction t = new Transaction();
		t.setId(sr.getInt("id"));
		t.setPortfolioId(sr.getInt("portfolio_id"));
		t.setPosition(sr.getInt("pos"));
		t.setSymbol(sr.getString("symbol"));
		t.setType(sr.getString("position_type"));
		t.setDateAdded(sr.getTimestamp("date_added"));
		t.setCurrency(sr.getString("currency"));
		t.price = sr.getFloat("buy_price");
		t.amount = sr.getFloat("shares");
		t.setComment(sr.getString("comment"));
		t.setLabel(sr.getString("overrides"));
		return t;
	}
}
