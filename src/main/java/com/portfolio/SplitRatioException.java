package com.portfolio;

/**
 * A stored split ratio that can not be written as "X for Y" with whole numbers.
 */
public final class SplitRatioException extends Exception {
	private static final long serialVersionUID = 1L;

	public SplitRatioException(String message) {
		super(message);
	}
}
