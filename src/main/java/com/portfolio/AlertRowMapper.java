/*
 * Builds an Alert from one result row. The date_added timestamp is copied into a java.util.Date; a
 * SQL NULL there makes getTimestamp return null and getTime throw.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

final class AlertRowMapper implements RowMapper {
	AlertRowMapper() {}
	
	@Override
	public final Object mapRow(ResultSet sr) throws SQLException {
		Alert alert = new Alert();
		alert.setId(sr.getInt("id"));
		alert.setPosition(sr.getInt("pos"));
		alert.setDateAdded(new Date(sr.getTimestamp("date_added").getTime()));
		alert.setSymbol(sr.getString("symbol"));
		alert.column = sr.getString("column");
		alert.comparator = sr.getString("comparison");
		alert.value = sr.getDouble("value");
		alert.setComment(sr.getString("comment"));
		return alert;
	}
}
