/*
 * Wraps an Alert whose column and comparator are stored as enum constant names. The enum getters
 * convert them with valueOf, which throws for a name that matches no constant.
 */
package com.portfolio;

public final class RaisedAlertRow extends ColumnConditionItem {
	public RaisedAlertRow(DbSchemaMigrator schema, Alert alert) {
		super(schema, alert);
	}

	public final QuoteColumn getColumnEnum() {
		return QuoteColumn.valueOf(((Alert) backer).column);
	}

	public final void setColumn(QuoteColumn column) {
		((Alert) backer).column = column.name();
	}

	public final ComparatorType getComparatorEnum() {
		return ComparatorType.valueOf(((Alert) backer).comparator);
	}

	public final void setComparator(ComparatorType comparator) {
		((Alert) backer).comparator = comparator.name();
	}

	/**
	 * Semicolon-separated fields after a Raised!- prefix, with the comment last and not trimmed.
	 */
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Raised!-");
		sb.append(getSymbol()).append(";");
		sb.append(getColumn()).append(";");
		sb.append(getComparator()).append(";");
		sb.append(getValue()).append(";");
		sb.append(getComment());
		return sb.toString();
	}

	/**
	 * Builds one line from the symbol, column, comparator and formatted value. A comment that is
	 * non-blank after trimming is appended, trimmed, on a new line using the system line
	 * separator.
	 */
	public final String describe() {
		StringBuilder sb = new StringBuilder();
		sb.append(getSymbol()).append(" : ");
		sb.append(getColumnEnum().toString()).append(" is ");
		sb.append(getComparatorEnum().toString()).append(" ");
		Double value = getValue();
		sb.append(Fmt.formatter.format(value));

		if (getComment() != null && !getComment().trim().equals(""))
			sb.append(System.getProperty("line.separator")).append(getComment().trim());

		return sb.toString();
	}
}
