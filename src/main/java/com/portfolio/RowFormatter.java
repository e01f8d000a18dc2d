package com.portfolio;

/**
 * Gives the text of one cell in an export, as the view's label provider shows it.
 */
public class RowFormatter {

	private final TableLabelProvider labels;

	public RowFormatter(TableLabelProvider labels) {
		this.labels = labels;
	}

	public String format(Object row, ColumnDefinition column) {
		return labels.getColumnText((ConfigurableItem) row, column);
	}
}
