package com.portfolio;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Parses the dates of imported files, trying each known format in turn: ISO, US with slashes,
 * the QIF form with an apostrophe before the year, and the European form with dots. A two digit
 * year is read as a year near today, a longer one as written.
 */
public class DateParser {
	private static final String[] FORMATS = {
		"yyyy-MM-dd",
		"MM/dd/yy",
		"MM/dd''yy",
		"dd.MM.yy",
		"dd-MMM-yy",
		"MMM dd, yy"
	};

	/**
	 * The whole text must match one format, else a ParseException is thrown.
	 */
	public Date parseDate(String text) throws ParseException {
		String s = text.trim();
		for (String format : FORMATS) {
			SimpleDateFormat df = new SimpleDateFormat(format);
			df.setLenient(false);
			ParsePosition pos = new ParsePosition(0);
			Date d = df.parse(s, pos);
			if (d != null && pos.getIndex() == s.length()) {
				return d;
			}
		}
		throw new ParseException("Unparseable date: \"" + text + "\"", 0);
	}
}
