/*
 * Enumerates chart time ranges, each with a short code returned by toString, a display name and a
 * length in hours; getStartDate turns a range into the first date to chart, counting back from
 * now.
 */
package com.portfolio;

import java.util.Calendar;
import java.util.Date;

/**
 * ChartRange range enumerator.
 */
public enum TimePeriod
{
    // Time range enums in hours.
    DAY_1("1D", "1 Day", 24),
    DAY_5("5D", "5 Days", 120),
    WEEK_4("4W", "4 Weeks", 672),
    MONTH_3("3M", "3 Months", 2184),
    MONTH_6("6M", "6 Months", 4368),
    /**
     * -1 marks a range with no fixed length; getStartDate handles these ranges separately.
     */
    YTD("YTD", "Year-To-Date", -1),
    /**
     * A year counts 52 weeks, 52 × 168 = 8736 hours, so it is a day short of 365 days.
     */
    YEAR_1("1Y", "1 Year", 8736),
    YEAR_2("2Y", "2 Years", 17472),
    YEAR_5("5Y", "5 Years", 43680),
    YEAR_10("10Y", "10 Years", 87360),
    MAX("Max", "Maximum", -1);;

    
    /**
     * Time range enums
     * param String code, String name, int hours
     */
    TimePeriod(String code, String name, int hours)
    {
        this.code = code;
        this.displayName = name;
        this.hours = hours;
    }

    
    /* Local variables */
    private String code;
    private String displayName;
    private int hours;
    
        
    public final String getDisplayName()
    {
        return displayName;
    }
    
    
    @Override
    public final String toString()
    {
        return code;
    }
    
    
    public static Date getStartDate(TimePeriod range)
    {
        Date date = null;
        Calendar cal = Calendar.getInstance();
        
        switch (range)
        {
        case YTD:
            date = DateProvider.startOfYear();
            break;
            
        case MAX:
            // clear() drops the current time, so the date is midnight of 1 January 1950 in the
            // default time zone.
            cal.clear();
            cal.set(1950, 0, 1);
            date = cal.getTime();
            break;
            
        default:
            cal.add(Calendar.HOUR_OF_DAY, - range.hours);
            date = cal.getTime();
            break;
        }
        
        return date;
    }

}
