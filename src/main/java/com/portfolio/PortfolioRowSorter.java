/*
 * Sorts portfolio table rows when a column header is clicked. With no direction, rows keep their
 * stored positions; otherwise regular rows compare by column value, multiplied by the direction's
 * sign.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionListener;

public final class PortfolioRowSorter extends SortableTableComparator {
	public PortfolioRowSorter(Filter sortSelection, Controller controller, ColumnViewer tableViewer, ColumnItem tableColumn, ColumnDefinition columnDef) {
		super(sortSelection, controller, tableViewer, tableColumn, columnDef);
	}

	@Override
	protected final void attachHeaderListener(ColumnItem column, SelectionListener listener) {
		((TableViewColumn) column).getColumn().addSelectionListener(listener);
	}

	// The empty spacer row and the totals row always stay at the bottom.
	private static boolean isSummaryRow(PortfolioModel row) {
		if (row instanceof EmptyPortfolioRow || row instanceof SumTotalItem) {
			return true;
		}
		return false;
	}

	@Override
	protected final int compareRows(SortDirection direction, ColumnDefinition column, Positioned first, Positioned second) {
		PortfolioModel firstRow = (PortfolioModel) first;
		PortfolioModel secondRow = (PortfolioModel) second;
		// Summary rows sort last here too, because PortfolioTopLevelModel gives them the two
		// largest int positions.
		if (direction == SortDirection.NONE) {
			return Integer.valueOf(firstRow.getPosition()).compareTo(Integer.valueOf(secondRow.getPosition()));
		}
		boolean firstIsSummary = isSummaryRow(firstRow);
		boolean secondIsSummary = isSummaryRow(secondRow);
		// Two summary rows keep the spacer above the totals row: 2147483646 - 2147483647 = -1.
		if (firstIsSummary && secondIsSummary) {
			return firstRow.getPosition() - secondRow.getPosition();
		}
		// The fixed 1 and -1 are not multiplied by the direction sign, so a descending sort still
		// keeps summary rows at the bottom.
		if (firstIsSummary) {
			return 1;
		}
		if (secondIsSummary) {
			return -1;
		}
		return direction.getSign() * compareColumnValues(column, firstRow, secondRow);
	}
}
