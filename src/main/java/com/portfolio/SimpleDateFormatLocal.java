package com.portfolio;

import java.text.SimpleDateFormat;

/**
 * SimpleDateFormat Thread-local instance
 * 
 * @see SimpleDateFormat
 */
public final class SimpleDateFormatLocal extends ThreadLocal {

	/**
	 * The format pattern
	 */
	private final String pattern;

	
	/**
	 * Creates a new instance of <code>SimpleDateFormatLocal</code>.
	 * 
	 */
	public SimpleDateFormatLocal() {
		super();
		this.pattern = null;
	}
	
  /**
	 * Creates a new instance of <code>SimpleDateFormatLocal</code>.
	 * 
	 */
	public SimpleDateFormatLocal(String pattern) {
		super();
		this.pattern = pattern;
	}


	/*
	 * @see java.lang.ThreadLocal#initialValue()
	 */
	protected final Object initialValue() {
		// A SimpleDateFormat keeps mutable state while formatting and parsing, so each thread
		// builds its own from the pattern (or the locale default when none is given) on first get().
		return pattern == null ? new SimpleDateFormat() : new SimpleDateFormat(pattern);
	}

}
