package com.portfolio;

/**
 * How a column's value is shown: TableLabelProvider picks the formatter by this type.
 */
public enum ColumnType {
	STRING,
	DATE,
	DECIMAL,
	INTEGER,
	CURRENCY,
	PERCENT,
	LONGACK
}
