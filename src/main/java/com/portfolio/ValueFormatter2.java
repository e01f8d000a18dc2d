package com.portfolio;

import java.text.SimpleDateFormat;

/**
 * A wrapper to disable formatting of values: if the format flag is passed as false or formatting is
 * frozen, values and percentages are left unformatted. Frozen formatting also writes dates as yyyy-MM-dd.
 */
public final class ValueFormatter2  extends TransactionCellFormatter {
	
	/**
	 * Fixed pattern used for every date once freeze() has been called.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private boolean formatDates = true;
	private boolean frozen = false;
	
	/**
	 * Constructs the formatter.
	 * @param format true if default formatting is used, otherwise false to leave values unformatted
	 */
	public ValueFormatter2(boolean format) {
		super(null);
		this.formatDates = format;
	}

	/**
	 * Freezes formatting: values and percentages are left unformatted and dates are written as yyyy-MM-dd.
	 */
	public final void freeze() {
		this.frozen = true;
	}

	@Override
	public final String formatValue(Object value, Currency currency) {
		// Plain output when the constructor flag was false or freeze() was called. The flag is
		// named for dates but only gates values and percentages.
		return (formatDates && !frozen) ? Fmt.format(value, currency) : Fmt.formatter.formatPlain(value);
	}
	
	@Override
	public final String formatPercent(Object value) {
		return (formatDates && !frozen) ? Fmt.formatter.formatPercent(value) : Fmt.formatter.formatPlain(value);
	}
	
	@Override
	public final String formatDate(Object value) {
		// Dates ignore the constructor flag; only freezing switches to the yyyy-MM-dd pattern.
		return frozen ? dateFormat.format(value) : Fmt.formatter.formatDate(value);
	}
}
