package com.portfolio;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
 * Thread-local pattern decimal format instance
 * 
 * @see DecimalFormat
 */
public final class PatternDecimalFormatLocal extends ThreadLocal {

	/**
	 * decimal format
	 */
	private final DecimalFormat createFormat() {
		// The cast assumes NumberFormat returns a DecimalFormat for this locale.
		DecimalFormat format = (DecimalFormat)NumberFormat.getInstance(locale);
		// A null pattern keeps the locale's standard number pattern.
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
	 * Creates a new instance of <code>PatternDecimalFormatLocal</code>.
	 * 
	 */
	public PatternDecimalFormatLocal() {
		super();
		this.pattern = null;
	}
	
  /**
	 * Creates a new instance of <code>PatternDecimalFormatLocal</code>.
	 * 
	 */
	public PatternDecimalFormatLocal(String pattern) {
		super();
		this.pattern = pattern;
	}


	/*
	 * @see java.lang.ThreadLocal#initialValue()
	 */
	protected final Object initialValue() {
		// This builds a separate formatter per thread on first get(), because DecimalFormat is not
		// thread-safe.
		return createFormat();
	}

}
