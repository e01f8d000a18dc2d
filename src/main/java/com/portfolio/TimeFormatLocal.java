/*
 * Builds a format for each thread from the pattern, style and locale kept by DateFormatLocal, but
 * creates time formats where the parent creates date formats.
 */
package com.portfolio;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 
 * @see java.text.DateFormat
 * 
 */
public final class TimeFormatLocal extends DateFormatLocal {

	protected final DateFormat createFormat() {
		if (pattern != null) {
			return new SimpleDateFormat(pattern);
		} else if (style == -1) {
			return DateFormat.getTimeInstance();
		} else {
			return DateFormat.getTimeInstance(style, locale);
		}
	}


	protected final Object initialValue() {
		return createFormat();
	}

	/**
	 * Creates a new instance of <code>TimeFormatLocal</code>.
	 * 
	 */
	private TimeFormatLocal(Locale locale) {
		// A style of -1 makes createFormat use the default time instance.
		super(-1, locale);
	}
	
	/**
	 * Creates a new instance of <code>TimeFormatLocal</code>.
	 * 
	 */
	public TimeFormatLocal(byte t) {
		// The byte argument is ignored, and the SHORT style is used in the default locale.
		super(DateFormat.SHORT);
	}

	
	public TimeFormatLocal() {
		this(Locale.getDefault());
	}
}
