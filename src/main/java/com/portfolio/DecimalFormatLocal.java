package com.portfolio;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Thread-local decimal format instance
 * 
 * @see DecimalFormat
 */
public final class DecimalFormatLocal extends ThreadLocal {
	
	/**
	 * decimal format
	 */
	private final DecimalFormat createFormat() {
		// The cast requires the default locale's NumberFormat to be a DecimalFormat.
		DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
		// With no pattern, the locale's own default pattern stays.
		if (pattern != null)
			format.applyPattern(pattern);
		return format;
	}

	
	/**
	 * The format locale
	 */
	private final Locale locale = Locale.getDefault();
	
	/**
	 * The format pattern
	 */
	private final String pattern;

	
	/**
	 * Creates a new instance of <code>DecimalFormatLocal</code>.
	 */
	public DecimalFormatLocal() {
		super();
		this.pattern = null;
	}
	
  /**
	 * Creates a new instance of <code>DecimalFormatLocal</code>.
	 * 
	 */
	public DecimalFormatLocal(String pattern) {
		super();
		this.pattern = pattern;
	}


	/*
	 * @see java.lang.ThreadLocal#initialValue()
	 */
	protected final Object initialValue() {
		// Each thread gets its own instance, because DecimalFormat is not synchronized.
		return createFormat();
	}

}
