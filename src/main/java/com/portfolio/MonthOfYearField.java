/*
 * Implements the month-of-year field over a CalendarSystem: reading, setting, adding and
 * subtracting months on millisecond instants. Each operation splits an instant into year, month
 * and day through the chronology, does month arithmetic with the year carried, clamps the day to
 * the target month's length, and rebuilds millis with the original time of day. The long add falls
 * back to the int add when the amount fits, and adds a range check on the year.
 */
package com.portfolio;

class MonthOfYearField extends DateTimeField {
    private final CalendarSystem chronology;
    private final int monthsPerYear;

    MonthOfYearField(CalendarSystem chronology) {
        super(DateTimeFieldTypes.monthOfYear(),
              chronology.getYearDuration());
        this.chronology = chronology;
        // Read once; all month arithmetic below divides by this count.
        this.monthsPerYear = CalendarSystem.getMonthsPerYear();
    }

    @Override
    public final int get(long instant) {
        return this.chronology.getMonthOfYear(instant);
    }

    @Override
    public final long add(long instant, int months) {
        // Zero returns the instant untouched, skipping the rebuild.
        if (months == 0) {
            return instant;
        }

        long timePart = CalendarSystem.getMillisOfDay(instant);

        int thisYear = this.chronology.getYear(instant);
        int thisMonth = this.chronology.getMonth(instant, thisYear);

        // Months become zero-based so division and remainder split the total into years and a
        // month.
        int month0 = thisMonth - 1;
        int newTotalMonths = month0 + months;
        int newYear;
        int newMonth;
        if (newTotalMonths >= 0) {
            newYear = thisYear + newTotalMonths / this.monthsPerYear;
            newMonth = newTotalMonths % this.monthsPerYear + 1;

        } else {
            // Java division truncates toward zero, so one extra year is subtracted. With 12
            // months, March plus -5: total -3, year y-1, remainder 3, month 12-3+1=10, October of
            // the previous year.
            newYear = thisYear + newTotalMonths / this.monthsPerYear - 1;
            int absTotalMonths = Math.abs(newTotalMonths);
            int totalMonthsInFinalYear = absTotalMonths % this.monthsPerYear;
            if (totalMonthsInFinalYear == 0) {
                totalMonthsInFinalYear = this.monthsPerYear;
            }
            newMonth = this.monthsPerYear - totalMonthsInFinalYear + 1;
            // An exact multiple lands on month 1 but the subtraction overshot by a year. From
            // January, -12: total -12, year y-2, remainder 0 becomes 12, month 1, then year y-1.
            if (newMonth == 1) {
                newYear++;
            }
        }

        int thisDay = this.chronology.getDayOfMonth(instant, thisYear, thisMonth);
        int maxDay = this.chronology.getDaysInMonth(newYear, newMonth);
        // Clamping keeps the day valid: January 31 plus one month becomes the last day of
        // February.
        if (thisDay > maxDay) {
            thisDay = maxDay;
        }
        return this.chronology.getDateMillis(newYear, newMonth, thisDay) + timePart;
    }

    @Override
    public final long add(long instant, long months) {
        int i_months = (int) months;
        // Amounts that survive the int cast take the int path; only larger ones need long
        // arithmetic.
        if (i_months == months) {
            return this.add(instant, i_months);
        }

        long timePart = CalendarSystem.getMillisOfDay(instant);

        int thisYear = this.chronology.getYear(instant);
        int thisMonth = this.chronology.getMonth(instant, thisYear);

        long month0 = (long) thisMonth - 1;
        long newTotalMonths = month0 + months;
        long newYear;
        long newMonth;
        if (newTotalMonths >= 0) {
            newYear = (long) thisYear + newTotalMonths / this.monthsPerYear;
            newMonth = newTotalMonths % this.monthsPerYear + 1;
        } else {
            newYear = (long) thisYear + newTotalMonths / this.monthsPerYear - 1;
            // The remainder is below monthsPerYear, so the int cast cannot lose digits.
            int absTotalMonths = (int) (Math.abs(newTotalMonths) % this.monthsPerYear);
            int totalMonthsInFinalYear = absTotalMonths;
            if (totalMonthsInFinalYear == 0) {
                totalMonthsInFinalYear = this.monthsPerYear;
            }
            newMonth = this.monthsPerYear - totalMonthsInFinalYear + 1;
            if (newMonth == 1) {
                newYear++;
            }
        }

        // The resulting year must lie in the calendar's supported range
        if (newYear < this.chronology.getMinYear() || newYear > this.chronology.getMaxYear()) {
            throw new IllegalArgumentException(
                    "Magnitude of add amount is too large: "
                    + months);
        }

        CalendarSystem calendar = this.chronology;
        // The year was checked against the calendar's range before these casts.
        int i_year = (int) newYear;
        int i_month = (int) newMonth;
        int thisDay = this.chronology.getDayOfMonth(instant, thisYear, thisMonth);
        int maxDay = this.chronology.getDaysInMonth(i_year, i_month);
        if (thisDay > maxDay) {
            thisDay = maxDay;
        }
        return calendar.getDateMillis(i_year, i_month, thisDay) + timePart;
    }

    @Override
    public final long difference(long minuendInstant, long subtrahendInstant) {
        // A reversed pair is negated from getDifference with swapped arguments, so the code below
        // has the minuend not earlier than the subtrahend.
        if (minuendInstant < subtrahendInstant) {
            return -this.getDifference(subtrahendInstant, minuendInstant);
        }

        int minuendYear = this.chronology.getYear(minuendInstant);
        int minuendMonth = this.chronology.getMonth(minuendInstant, minuendYear);

        int subtrahendYear = this.chronology.getYear(subtrahendInstant);
        int subtrahendMonth = this.chronology.getMonth(subtrahendInstant, subtrahendYear);

        // Raw month count from year and month alone, before checking whether the last partial
        // month is complete.
        long difference = (long) (minuendYear - subtrahendYear) * this.monthsPerYear +
                          (long) minuendMonth - (long) subtrahendMonth;

        // When the minuend is on the last day of its month, clamp the subtrahend's day to it
        int minuendDay = this.chronology.getDayOfMonth(minuendInstant, minuendYear, minuendMonth);
        if (minuendDay == this.chronology.getDaysInMonth(minuendYear, minuendMonth)) {
            int subtrahendDay = this.chronology.getDayOfMonth(subtrahendInstant, subtrahendYear, subtrahendMonth);
            if (subtrahendDay > minuendDay) {
                // Example: minuend February 28 where February has 28 days, subtrahend January 31:
                // the subtrahend moves to January 28 so the pair can count as one whole month.
                subtrahendInstant = this.chronology.getDayField().set(subtrahendInstant, minuendDay);
            }
        }

        // Compares each instant's offset from its month start; if the minuend is less far into its
        // month, the last month is incomplete and one is dropped.
        if (minuendInstant - this.chronology.getMonthStart(minuendYear, minuendMonth) < subtrahendInstant -
                                                                                        chronology.getMonthStart(subtrahendYear,
                                                                                                                 subtrahendMonth)) {
            return difference - 1;
        } else {
            return difference;
        }
    }

    @Override
    public final long set(long instant, int month) {
        // Passes the month with bounds 1 and monthsPerYear to FieldUtils.verifyValueBounds before
        // any change.
        FieldUtils.verifyValueBounds(this, month, 1, this.monthsPerYear);

        int thisYear = this.chronology.getYear(instant);
        int thisDay = this.chronology.getDayOfMonth(instant, thisYear);
        int maxDay = this.chronology.getDaysInMonth(thisYear, month);
        if (thisDay > maxDay) {
            thisDay = maxDay;
        }
        // Year and time of day are kept; only the month and a clamped day change.
        return this.chronology.getDateMillis(thisYear, month, thisDay) + CalendarSystem.getMillisOfDay(instant);
    }

    @Override
    public final DurationField getDurationField() {
        return this.chronology.getYearDurationField();
    }

    @Override
    public final boolean isLeapDay(long instant) {
        int thisYear = this.chronology.getYear(instant);
        // Returns true for any instant in month 2 of a leap year, not only one specific day.
        if (this.chronology.isLeapYear(thisYear)) {
            if (this.chronology.getMonth(instant, thisYear) == 2) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public final DurationField getRangeDurationField() {
        return this.chronology.getYearRangeField();
    }

    @Override
    public final int getMinimumValue() {
        return 1;
    }

    @Override
    public final int getMaximumValue() {
        return this.monthsPerYear;
    }

    @Override
    public final long roundFloor(long instant) {
        int thisYear = this.chronology.getYear(instant);
        int thisMonth = this.chronology.getMonth(instant, thisYear);
        return this.chronology.getMonthStart(thisYear, thisMonth);
    }

    @Override
    public final long remainder(long instant) {
        // Milliseconds elapsed since the start of the instant's month.
        return instant - this.roundFloor(instant);
    }
}
