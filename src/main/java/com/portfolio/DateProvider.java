package com.portfolio;

import java.util.Calendar;
import java.util.Date;

/**
 * Date rules of the program: day-granular comparisons, points in the past counted from today,
 * and market days.
 */
public final class DateProvider {

	private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

	private DateProvider() {
	}

	public static Date now() {
		return new Date();
	}

	public static Calendar toCalendar(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return cal;
	}

	/**
	 * Midnight at the start of the date's day.
	 */
	public static Date startOfDay(Date date) {
		Calendar cal = toCalendar(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	public static Date startOfYear() {
		Calendar cal = toCalendar(startOfDay(now()));
		cal.set(Calendar.DAY_OF_YEAR, 1);
		return cal.getTime();
	}

	public static Date daysAgo(int days) {
		return ago(Calendar.DAY_OF_YEAR, days);
	}

	public static Date monthsAgo(int months) {
		return ago(Calendar.MONTH, months);
	}

	public static Date yearsAgo(int years) {
		return ago(Calendar.YEAR, years);
	}

	private static Date ago(int field, int amount) {
		Calendar cal = Calendar.getInstance();
		cal.add(field, -amount);
		return cal.getTime();
	}

	/**
	 * Whole days from the first date's day to the second's; negative when the second is earlier.
	 */
	public static int daysBetween(Date from, Date to) {
		return (int) Math.round((dayNumber(to) - dayNumber(from)) / (double) DAY_MILLIS);
	}

	private static long dayNumber(Date date) {
		Calendar cal = toCalendar(startOfDay(date));
		return cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
	}

	public static boolean isSameDay(Date a, Date b) {
		return daysBetween(a, b) == 0;
	}

	public static boolean isSameDay(Calendar a, Date b) {
		return isSameDay(a.getTime(), b);
	}

	public static boolean isSameDay(Calendar a, Calendar b) {
		return isSameDay(a.getTime(), b.getTime());
	}

	public static boolean isOnOrAfter(Calendar day, Calendar limit) {
		return daysBetween(limit.getTime(), day.getTime()) >= 0;
	}

	public static boolean isOnOrBefore(Calendar day, Calendar limit) {
		return daysBetween(day.getTime(), limit.getTime()) >= 0;
	}

	/**
	 * Saturdays and Sundays: no market trades then.
	 */
	public static boolean isClosedDay(Calendar day) {
		int weekday = day.get(Calendar.DAY_OF_WEEK);
		return weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY;
	}
}
