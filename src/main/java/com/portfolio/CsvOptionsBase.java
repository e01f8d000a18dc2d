package com.portfolio;

/**
 * Options of a CSV file read by the importers or written by the exports; the advanced options
 * dialog edits them.
 */
public class CsvOptionsBase {
	/**
	 * The character between two cells; a comma unless the user picks another.
	 */
	public char delimiter = ',';

	/**
	 * Whether exported values are written as the tables show them (currency, grouping, percent
	 * signs) rather than as plain numbers.
	 */
	public boolean formatted = true;
}
