package com.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for intraday series.
 */
public class IntradaySeriesBase extends DualRangeSeriesBase {
    private List segmentStarts;
    protected final List segments;

    /**
     * Constructor. The interval is always one minute.
     *
     * @param points the list of points
     * @param segmentStarts the start indices of the segments
     */
    public IntradaySeriesBase(List points, int initialIndex, long spanMillis, TimeFrame adjustedPriceRange, TimeFrame timeRange, List segmentStarts) {
        // The spanMillis argument is not used; one minute is always passed up.
        super(points, initialIndex, 60 * 1000, adjustedPriceRange, timeRange);
        this.segmentStarts = segmentStarts;
        segments = new ArrayList();

        int i;
        // Each segment runs from its start index up to the next start, and the last one runs to
        // the end of points. For example, starts [0, 390] over 500 points give 0..389 and
        // 390..499. Starts must be Long values, ascending and within the list, or subList throws.
        for(i = 0; i < this.segmentStarts.size(); i++) {
            int endIndex;
            endIndex = points.size();
            if(i + 1 < this.segmentStarts.size()) {
                endIndex = ((Long)this.segmentStarts.get(i + 1)).intValue();
            }
            final List segment;
            // subList returns a view backed by points, so points must not change size while the
            // segments are in use.
            segment = points.subList(((Long)this.segmentStarts.get(i)).intValue(), endIndex);
            segments.add(segment);
        }
    }

    @Override
    public final int getSeriesCount() {
        // Each segment is its own series.
        return segments.size();
    }

    @Override
    public final int count(int i) {
        return ((List)segments.get(i)).size();
    }

    @Override
    public final String labelAt(final int series) {
        if((points != null) && (points.size() > 0)) {
            return ((HistoricalQuote)points.get(0)).getSymbol();
        } else {
            return "Share Price";
        }
    }

    /**
     * i is the segment and index is the position within it.
     */
    public final Number getXValue(int i, final int index) {
        return ((HistoricalQuote)((List)segments.get(i)).get(index)).getDate().getTime();
    }

    /**
     * Returns the adjusted closing price of an item in a segment.
     *
     * @param i index of the current series
     * @param index the item index
     *
     * @return the closing price
     */
    public Number getYValue(int i, int index) {
        HistoricalQuote bar;
        bar = (HistoricalQuote)((List)segments.get(i)).get(index);
        return bar.getClose() * MathUtil.adjustmentFactor(bar);
    }

    public final Number getLabelX(int i, final int index) {
        return MathUtil.dayLabel(((HistoricalQuote)((List)segments.get(i)).get(index)).getDate(), this.baseTime);
    }

    public final Number getDisplayX(int i, final int index) {
        return MathUtil.displayDate(((HistoricalQuote)((List)segments.get(i)).get(index)).getDate(), this.baseTime);
    }

    public final Number getLabelY(int i, final int index) {
        return getYValue(i, index);
    }

    public final Number getDisplayY(int i, final int index) {
        return getYValue(i, index);
    }

}
