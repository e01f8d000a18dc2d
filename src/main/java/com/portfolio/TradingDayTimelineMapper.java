/*
 * Restricts containsDate to weekdays within the mapped start and end, checking the span instead of
 * the data's keys.
 */
package com.portfolio;

import java.util.Calendar;
import java.util.Date;

public final class TradingDayTimelineMapper extends TimelineMapper {

    public TradingDayTimelineMapper(ChartDataSet set) {
        super(set);
    }

    @Override
    public final boolean containsDate(Date date) {
        boolean isWeekDay = true;
        Calendar cal = DateProvider.toCalendar(date);
        // Calendar.SUNDAY is 1 and Calendar.SATURDAY is 7.
        if (cal.get(Calendar.DAY_OF_WEEK) == 1 || cal.get(Calendar.DAY_OF_WEEK) == 7) {
            isWeekDay = false;
        }
        if (date.getTime() < startTime) {
            return false; 
        }
        if (date.getTime() > endTime) {
            return false;
        }
        return isWeekDay;
    }

}
