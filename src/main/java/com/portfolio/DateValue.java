package com.portfolio;

import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTimeZone;
import org.joda.time.base.BaseDateTime;
import org.jfree.data.time.Day;

/**
 * A Joda date-time (DateTime is final, so this shares its base) with the members the quote
 * sources call: the time in milliseconds and the calendar day in its own time zone.
 */
public class DateValue extends BaseDateTime {

	private static final long serialVersionUID = 1L;

	/** Now, in the default time zone. */
	public DateValue() {
		super();
	}

	/** The given date, in the default time zone. */
	public DateValue(Date date) {
		super(date, (DateTimeZone) null);
	}

	public DateValue(long millis, DateTimeZone zone) {
		super(millis, zone);
	}

	/** Milliseconds since 1970. */
	public long getTime() {
		return getMillis();
	}

	/** Same as getTime. */
	public long getTimestamp() {
		return getMillis();
	}

	/** The day this instant falls on in its own time zone. */
	public Day getDay() {
		return new Day(toDate(), getZone().toTimeZone(), Locale.getDefault());
	}
}
