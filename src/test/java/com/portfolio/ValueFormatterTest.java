/*
 * Checks ValueFormatter output for numbers, percentages, currencies, shares, integers and dates,
 * plus the integer converter's parsing and the static decimal samples. The JVM default locale is
 * set to US for the whole class and put back afterwards, so the expected separators, symbols and
 * short-date pattern hold on any machine.
 */
package com.portfolio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The value formatter as the preferences build it: numbers, percentages, currencies and dates in
 * the user's chosen format.
 */
class ValueFormatterTest {

	private static Locale saved;

	@BeforeAll
	static void useUsLocale() {
		// Kept so that the locale change does not leak into other test classes run in the same
		// JVM.
		saved = Locale.getDefault();
		Locale.setDefault(Locale.US);
	}

	@AfterAll
	static void restoreLocale() {
		Locale.setDefault(saved);
	}

	@Test
	void formatsWithGroupingAndChosenDecimals() {
		ValueFormatter f = new ValueFormatter(true, 2, DateFormat.MEDIUM, 1, 2, 3);
		assertEquals("1,234.57", f.formatDecimal(1234.567f));
		assertEquals("12.5%", f.formatPercent(12.5f));
		assertEquals("$1,234.50", f.formatCurrency(1234.5f, Currency.USD));
		assertEquals("1,234.500", f.formatShares(1234.5f));
		assertEquals("1,234,567", f.formatInteger(1234567));
	}

	@Test
	void codesAboveFourDropTheSymbol() {
		// 7 = 2 decimals without the percent sign, 6 = 1 decimal without the currency symbol
		ValueFormatter f = new ValueFormatter(false, 4, DateFormat.MEDIUM, 7, 6, 4);
		assertEquals("12.50", f.formatPercent(12.5f));
		assertEquals("1234.5", f.formatCurrency(1234.5f, Currency.USD));
	}

	@Test
	void unsetValuesShowNA() {
		ValueFormatter f = new ValueFormatter(false, 2, DateFormat.MEDIUM, 2, 2, 2);
		// Float.MIN_VALUE and Integer.MIN_VALUE act as the unset markers, and an unparsable date
		// string also gives "NA", while a non-numeric integer string gives "NotInt" instead.
		assertEquals("NA", f.formatDecimal(Float.MIN_VALUE));
		assertEquals("NA", f.formatInteger(Integer.MIN_VALUE));
		assertEquals("NA", f.formatDate("not a date"));
		assertEquals("NotInt", f.formatInteger("text"));
	}

	@Test
	void anIntegerCellTypedWithCurrencyAndCentsKeepsItsWholeAmount() {
		ValueConverter integers = new ConverterRegistry().getConverter(Integer.class);
		// The cents are cut off rather than rounded: 1234.56 gives 1234, not 1235.
		assertEquals(1234, integers.parse("$1,234.56"));
		assertEquals(12, integers.parse("$12.50"));
	}

	@Test
	void usShortDateIsFixedPattern() {
		ValueFormatter f = new ValueFormatter(false, 2, DateFormat.SHORT, 2, 2, 2);
		Calendar c = Calendar.getInstance();
		// clear() zeroes the time fields, so only the date decides the text: month and day
		// zero-padded, then a two-digit year.
		c.clear();
		c.set(2024, Calendar.MARCH, 5);
		assertEquals("03/05/24", f.formatDate(c.getTime()));
	}

	@Test
	void samplesCoverZeroToFourDecimals() {
		// Ten samples with zero to four decimals, first with the currency symbol and then without;
		// at zero decimals 3.8456 rounds up to 4.
		assertArrayEquals(new String[] { "$4", "$3.8", "$3.85", "$3.846", "$3.8456", "4", "3.8", "3.85", "3.846", "3.8456" },
				ValueFormatter.formatSamples(Currency.USD));
		assertEquals("3.85\u20ac", ValueFormatter.formatSamples(Currency.EUR)[2]);
	}
}
