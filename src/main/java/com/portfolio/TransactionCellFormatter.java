/*
 * Supplies the text and sort keys for transaction table cells. getColumnText runs a chain of
 * column and transaction-type checks: it blanks cells that do not apply to a type, formats amounts
 * in the transaction's or the portfolio's currency, and leaves the remaining columns to the
 * inherited label provider. getColumnSortValue gives the two amount columns a key of 1 for
 * non-negative values and 0 for negative ones, and every other column 0.
 */
package com.portfolio;

import java.util.Map;

public class TransactionCellFormatter extends TableLabelProvider {
	public TransactionCellFormatter(Map columnsByIndex) {
		super(columnsByIndex);
	}

	@Override
	public final String getColumnText(ConfigurableItem entry, ColumnDefinition column) {
		PortfolioTransaction3 transaction = (PortfolioTransaction3)entry;
		ColumnDefinition column2 = column;
		PortfolioTransaction3 transaction2 = transaction;
		TransactionCellFormatter formatter = this;
		// SPLIT rows show blank price, cost, amount, rate, converted-amount and distribution
		// cells, and their other columns fall through to the checks below. For every other type,
		// the amount column is formatted from the calculated display amount in the transaction's
		// own currency.
		if(transaction2.getTransactionType() == TransactionType2.SPLIT) {
			if(column2.getOrdinal() == TransactionColumn.priceColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.costsColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.amountColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.rateColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.convertedAmountColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.distributionColumn.getOrdinal()) {
				return formatter.formatString("");
			}
		} else if(column2.getOrdinal() == TransactionColumn.amountColumn.getOrdinal()) {
			return formatter.formatValue(Float.valueOf(transaction2.getDisplayCalculatedAmount()), transaction2.getCurrency());
		}

		// A rate of zero or less shows blank, while a positive rate falls through to the inherited
		// text. The converted amount uses the parent portfolio's currency, not the transaction's.
		if(column2.getOrdinal() == TransactionColumn.rateColumn.getOrdinal()) {
			if(transaction2.getRate() <= 0.0F) {
				return formatter.formatString("");
			}
		} else if(column2.getOrdinal() == TransactionColumn.convertedAmountColumn.getOrdinal()) {
			return formatter.formatValue(Float.valueOf(transaction2.getDisplayCalculatedRatedAmount()), transaction2.getParentPortfolio().getCurrency());
		}

		// Dividend, capital-gain, return-of-capital, cash, interest and other rows have no price
		// or share count, so those cells are blank.
		if(column2.getOrdinal() == TransactionColumn.priceColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.sharesColumn.getOrdinal()) {
			switch(transaction2.getTransactionType()) {
			case DIVIDEND:
			case RETURN_OF_CAPITAL:
			case CAPGAIN:
			case CASH_IN:
			case CASH_OUT:
			case INTEREST_IN:
			case INTEREST_OUT:
			case OTHER_IN:
			case OTHER_OUT:
				return formatter.formatString("");
			}
		}

		// For the types that reach this point, shares are formatted as a plain decimal with no
		// currency.
		if(column2.getOrdinal() == TransactionColumn.sharesColumn.getOrdinal()) {
			Float f = transaction2.getShares();
			return Fmt.formatter.formatDecimal(f);
		} else {
			// Distribution and shares-affected cells are blank for cash, interest and other rows,
			// and for buys, sells, short sales and covers.
			if(column2.getOrdinal() == TransactionColumn.distributionColumn.getOrdinal() || column2.getOrdinal() == TransactionColumn.sharesAffectedColumn.getOrdinal()) {
				switch(transaction2.getTransactionType()) {
				case CASH_IN:
				case CASH_OUT:
				case INTEREST_IN:
				case INTEREST_OUT:
				case OTHER_IN:
				case OTHER_OUT:
				case BUY:
				case COVER_SHORT:
				case SELL:
				case SELL_SHORT:
					return formatter.formatString("");
				}
			}

			// DATE_ADDED is always blank; every other column gets the superclass text through the
			// private bridge method below.
			return column.getOrdinal() == TransactionColumn.DATE_ADDED.getOrdinal()? formatter.formatString(""): formatter.super$getColumnText(transaction2, column2);
		}
	}

	/**
	 * Example: an amount of -12.5 gives key 0 and an amount of 0.0 gives 1, so sorting on this key
	 * only splits rows into negative and non-negative.
	 */
	@Override
	public final int getColumnSortValue(ConfigurableItem entry, ColumnDefinition column) {
		PortfolioTransaction3 transaction = (PortfolioTransaction3)entry;
		if(column.getOrdinal() == TransactionColumn.amountColumn.getOrdinal()) {
			return transaction.getDisplayCalculatedAmount() >= 0.0F? 1: 0;
		} else if(column.getOrdinal() == TransactionColumn.convertedAmountColumn.getOrdinal()) {
			return transaction.getDisplayCalculatedRatedAmount() >= 0.0F? 1: 0;
		} else {
			return 0;
		}
	}

	/**
	 * Lets the formatter reach the inherited getColumnText through an ordinary private call.
	 */
	private String super$getColumnText(ConfigurableItem item, ColumnDefinition column) {
		return super.getColumnText(item, column);
	}
}
