package com.portfolio;

/**
 * A setting of one list (watchlist or portfolio): the list's id as code, the setting's name and
 * value.
 */
public class CodedException extends NamedValue {

	public int code;

	public CodedException(int code, String name) {
		super(name);
		this.code = code;
	}

	public CodedException(int code, String name, Object value) {
		super(name, value);
		this.code = code;
	}

	/**
	 * Wraps a global setting, which belongs to no list; a null setting gives an empty one.
	 */
	public CodedException(NamedValue setting) {
		this(-1, setting == null ? null : setting.name, setting == null ? null : setting.value);
	}
}
