/*
 * Base for chart series that read a shared quote list from a fixed offset, the data set's
 * initialIndex, so series index 0 is the first visible point.
 */
package com.portfolio;

import java.util.List;

public abstract class IndicatorOutput extends AbstractSeriesData 
implements SeriesRenderState, RangedSeries {

    protected final List points;
    protected final int offset;
    protected final long baseTime;
    public TimeFrame range;

    public IndicatorOutput(List points, int offset, long baseTime, TimeFrame range) {
        this.points = points;
        this.offset = offset;
        this.baseTime = baseTime;
        this.range = range;
    }

    public abstract String labelAt(int index);

    @Override
    public final Comparable getSeriesKey(int index) {
        // The series key is that series' label.
        return labelAt(index);
    }

    /**
     * Example: 10 points with offset 3 give a count of 7.
     */
    public int count(int index) {
        // All series share the same count, so the index is ignored
        return points.size() - offset; 
    }

    public final HistoricalQuote pointAt(int index) {
        // Indexes outside the list make List.get throw.
        return (HistoricalQuote)points.get(index + offset);
    }

    // Getters
    public final List getPoints() {
        return this.points;
    }

    public final int getOffset() {
        return offset;
    }

    public final HistoricalQuote firstPoint() {
        return this.pointAt(0);
    }

    public final TimeFrame getRange() {
        return range;
    }

    public final TimeFrame getDisplayRange() {
        return range;
    }

}
