/*
 * Builds a PortfolioTransaction2 from one row, reading ids, symbol, name, type, date, amounts,
 * rate, dividend fields and texts. trans_type passes through setTransactionTypeByName. Numeric
 * columns use getFloat, so under JDBC a SQL NULL in any of them reads as 0.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

final class TransactionRowMapper implements RowMapper {
	TransactionRowMapper() {}
	
	@Override
	public final Object mapRow(ResultSet sr) throws SQLException {
		PortfolioTransaction2 transaction = new PortfolioTransaction2();
		transaction.setId(sr.getInt("id"));
		transaction.setPortfolioId(sr.getInt("portfolio_id"));
		transaction.setPortfolioItemId(sr.getInt("portfolio_item_id"));
		transaction.setPortfolioTransactionId(sr.getInt("portfolio_transaction_id"));
		transaction.setSymbol(sr.getString("symbol"));
		transaction.setName(sr.getString("name"));
		transaction.setTransactionTypeByName(sr.getString("trans_type"));
		transaction.setTransactionDate(sr.getTimestamp("trans_date"));
		transaction.setShares(sr.getFloat("shares"));
		transaction.setSharePrice(sr.getFloat("share_price"));
		transaction.setCurrency(sr.getString("currency"));
		transaction.setCosts(sr.getFloat("costs"));
		transaction.setAmount(sr.getFloat("amount"));
		transaction.setRate(sr.getFloat("rate"));
		// getBoolean returns false for SQL NULL, so wasNull is checked right after it to keep
		// three states: true, false, or null. The check must stay directly after this read,
		// because wasNull reports on the last column read.
		transaction.setFlag(Boolean.valueOf(sr.getBoolean("cash_affected")));
		if (sr.wasNull())
			transaction.setFlag((Boolean) null);
		transaction.setDivPerShare(sr.getFloat("div_per_share"));
		transaction.setDivSharesAffected(sr.getFloat("div_shares_affected"));
		transaction.setDescription(sr.getString("description"));
		transaction.setComment(sr.getString("comment"));
		return transaction;
	}
}
