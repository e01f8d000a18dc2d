package com.portfolio;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 
 * @see java.text.DateFormat
 * 
 */
public class DateFormatLocal extends ThreadLocal {

	/**
	 * The value -1 means that no style was given, and the default date format is used.
	 */
	protected final int style;
	
	protected final Locale locale;
	
	protected final String pattern;

	/**
	 * Creates a new instance of <code>DateFormatLocal</code>.
	 * 
	 */
	public DateFormatLocal(int style, Locale locale) {
		super();
		this.style = style;
		this.locale = locale;
		this.pattern = null;
	}
	
	/**
	 * Creates a new instance of <code>DateFormatLocal</code>.
	 * 
	 */
	public DateFormatLocal(int style) {
		this(style, Locale.getDefault());
	}

	
  /**
	 * Creates a new instance of <code>DateFormatLocal</code>.
	 * 
	 */
	public DateFormatLocal(String pattern) {
		this(pattern, Locale.getDefault());
	}

	private DateFormatLocal(String pattern, Locale locale) {
	  super();
		this.pattern = pattern;
		this.style = -1;
		this.locale = locale;
	}
	
	
	/**
	 * Creates a new instance of <code>DateFormatLocal</code>.
	 * 
	 */
	public DateFormatLocal() {
		this(-1, Locale.getDefault());
	}

	/**
	 * A pattern wins over style. For a pattern, the locale field is not passed to the format.
	 */
	protected DateFormat createFormat() {
		if (pattern != null) {
			return new SimpleDateFormat(pattern);
		} else if (style == -1) {
			return DateFormat.getDateInstance();
		} else {
			return DateFormat.getDateInstance(style, locale);
		}
	}

	/**
	 * This runs once per thread, on its first get(). DateFormat instances must not be shared
	 * between threads.
	 */
	protected Object initialValue() {
		return createFormat();
	}

}
