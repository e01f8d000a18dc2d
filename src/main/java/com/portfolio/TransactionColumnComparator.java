/*
 * Orders transaction rows for a sortable table column and hooks clicks on the column header to the
 * sorter. It is built from the import target's row filter and leaves general column comparison to
 * the superclass.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionListener;

public final class TransactionColumnComparator extends SortableTableComparator {
	public TransactionColumnComparator(ImportTarget target, Controller controller, ColumnViewer viewer, ColumnItem header, ColumnDefinition column) {
		super(target.getRowFilter(), controller, viewer, header, column);
	}

	/**
	 * The header is cast to TableViewColumn, so only that kind of header can be passed in.
	 */
	@Override
	protected final void attachHeaderListener(ColumnItem header, SelectionListener listener) {
		((TableViewColumn)header).getColumn().addSelectionListener(listener);
	}

	/**
	 * With no sort direction, rows fall back to ascending transaction date whatever the column.
	 * Date and amount columns compare directly, and the result is multiplied by the direction's
	 * sign to flip the order; amounts use the display amount, not the calculated one. Other
	 * columns go through compareColumnValues, and ties are broken by date before the sign is
	 * applied, so equal values stay in date order within the chosen direction.
	 */
	@Override
	protected final int compareRows(SortDirection direction, ColumnDefinition column, Positioned first, Positioned second) {
		PortfolioTransaction3 firstTransaction = (PortfolioTransaction3)first;
		PortfolioTransaction3 secondTransaction = (PortfolioTransaction3)second;
		PortfolioTransaction3 transaction = firstTransaction;
		ColumnDefinition column2 = column;
		SortDirection direction2 = direction;
		if(direction == SortDirection.NONE) {
			return transaction.getTransactionDate().compareTo(secondTransaction.getTransactionDate());
		} else if(column2.getOrdinal() == TransactionColumn.dateColumn.getOrdinal()) {
			return direction2.getSign() * transaction.getTransactionDate().compareTo(secondTransaction.getTransactionDate());
		} else if(column2.getOrdinal() == TransactionColumn.amountColumn.getOrdinal()) {
			return direction2.getSign() * Float.compare(transaction.getDisplayAmount(), secondTransaction.getDisplayAmount());
		} else {
			int result;
			if((result = this.compareColumnValues(column2, transaction, secondTransaction)) == 0) {
				result = transaction.getTransactionDate().compareTo(secondTransaction.getTransactionDate());
			}

			return direction2.getSign() * result;
		}
	}
}
