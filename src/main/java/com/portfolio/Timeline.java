package com.portfolio;

import java.util.Date;

/**
 * Maps the times of a dataset onto the time axis so that times without bars take no room.
 */
public interface Timeline extends org.jfree.chart.axis.Timeline {

    /** Whether the date has a bar. */
    boolean containsDate(Date date);

    /** The time at a value on the axis. */
    long toDisplayTime(long value);

    /** The value on the axis of a time. */
    long toTimelineTime(long time);

    @Override
    default long toTimelineValue(long millisecond) {
        return toTimelineTime(millisecond);
    }

    @Override
    default long toTimelineValue(Date date) {
        return toTimelineTime(date.getTime());
    }

    @Override
    default long toMillisecond(long timelineValue) {
        return toDisplayTime(timelineValue);
    }

    @Override
    default boolean containsDomainValue(long millisecond) {
        return containsDate(new Date(millisecond));
    }

    @Override
    default boolean containsDomainValue(Date date) {
        return containsDate(date);
    }

    @Override
    default boolean containsDomainRange(long fromMillisecond, long toMillisecond) {
        return true;
    }

    @Override
    default boolean containsDomainRange(Date fromDate, Date toDate) {
        return true;
    }
}
