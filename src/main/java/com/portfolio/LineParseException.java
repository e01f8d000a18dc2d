/*
 * Checked exception that carries the rejected CSV row along with the reason.
 */
package com.portfolio;

final class LineParseException extends Exception {
	String[] line;
	public LineParseException(String message, String[] line) {
		super(message);
		this.line = line;
	}
}
