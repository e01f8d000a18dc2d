/*
 * Maps between real time and a compressed timeline in which each visible point gets a slot of
 * equal width, so stretches with no data take no space. The constructor divides the span from
 * getStartMillis to getEndMillis by the visible count. toDisplayTime turns a timeline position
 * into a point's real time, and toTimelineTime goes the other way. Times at or outside the mapped
 * span pass through unchanged.
 */
package com.portfolio;

import org.slf4j.LoggerFactory;
import org.jfree.data.time.RegularTimePeriod;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;

public class TimelineMapper implements Timeline {

    private static final Logger log = LoggerFactory.getLogger(TimelineMapper.class);
    private ChartDataSet source;

    protected long startTime, endTime;
    private long totalTime, segmentSize;

    public TimelineMapper(ChartDataSet set) {
        this.source = set;
        // A null or empty set gets a zero span and a slot size of 1, so the divisions in
        // toDisplayTime still have a nonzero divisor.
        if (this.source == null || this.source.getPoints().size() == 0) {
            startTime = 0;
            endTime = 0;
            totalTime = 0;
            segmentSize = 1;
            return;
        }
        this.startTime = set.getStartMillis();
        this.endTime = set.getEndMillis();
        totalTime = endTime - startTime;
        // Example: five visible days over a seven-day span give slots of 7 / 5 = 1.4 days,
        // truncated to whole milliseconds.
        segmentSize = totalTime / set.getVisibleCount();
        log.debug("sDate = {}; startDate = {}", new Date(startTime), startTime);
        log.debug("eDate = {}; endDate = {}", new Date(endTime), endTime);
        log.trace("totalTimelineTime = {}", totalTime);
        log.trace("timelineSegmentSize = {}", segmentSize);
        log.debug("baseSize = {}; baseIndex = {}", set.getVisibleCount(), set.getInitialIndex());
    }

    public boolean containsDate(Date date) {
        return source.isVisible(source.keyFor(date));
    }

    public final long toDisplayTime(long value) {
        // Example: with 1.4-day slots, a value 3.5 days after startTime is slot 2 with 0.7 days
        // left over, and maps to point 2's date plus half of one span.
        long quotient = (value - this.startTime) / segmentSize;
        long remainder = (value - this.startTime) % segmentSize;
        if (quotient >= source.getVisibleCount()) {
            return value;
        }
        if (quotient <= 0) {
            return value;
        }
        List quotes = this.source.getPoints();
        Date entryDate = ((HistoricalQuote)quotes.get(this.source.getInitialIndex() + (int)quotient)).getDate();
        return (long)(entryDate.getTime() + ((double)remainder / (double)(segmentSize)) * this.source.getSpanMillis());
    }

    public final long toTimelineTime(long displayTime) {
        if (displayTime <= startTime) {
            return displayTime;
        }
        if (displayTime >= endTime) {
            return displayTime;
        }
        RegularTimePeriod key = source.keyFor(new Date(displayTime));
        long entryRemainder = (displayTime - key.getFirstMillisecond()); 
        Long offsetIndex = source.getOffsetIndex(key);
        // Step back to the most recent period that has a point:
        while (offsetIndex == null) {
            key = key.previous();
            offsetIndex = source.getOffsetIndex(key);
        }
        // Slot start plus the elapsed fraction of one span, scaled to one slot. Example: 12 hours
        // into visible day 2 with 1.4-day slots gives startTime + 2.8 + 0.7 days. When the loop
        // stepped back, entryRemainder still counts from the original key, so a time on a day
        // without a point lands inside the previous point's slot.
        return (long)(startTime + segmentSize * offsetIndex + 
                ((double)entryRemainder / (double)source.getSpanMillis()) * segmentSize);
    }

}
