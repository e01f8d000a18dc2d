package com.portfolio;

/**
 * Gives the header text of a column in an export: its label.
 */
public class NameFormatter {

	public String format(ColumnDefinition column) {
		return column.getLabel();
	}
}
