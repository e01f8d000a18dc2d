/*
 * Exposes one series of indicator values as chart data. X values are the time of the quote date at
 * an index, and y values are read from the values array shifted by offset minus offset2. The
 * display and label accessors return the same x and y values.
 */
package com.portfolio;

import java.util.List;

/**
 * Dataset that lines up an indicator's computed values with the chart's points.
 */
public abstract class IndicatorResult extends IndicatorOutput {

    protected double[] values;
    private int offset2;

    protected IndicatorResult(List<? extends HistoricalQuote> points, int offsetPoint, long valueTimeSeries, TimeFrame priceBounds, int priceCount, double[] quotes) {
        super(points, offsetPoint, valueTimeSeries, priceBounds);
        this.offset2 = priceCount;
        this.values = quotes;
    }

    @Override
    public int getSeriesCount() {
        return 1;
    }

    public Number getXValue(int series, int values) {
        return pointAt(values).getDate().getTime();
    }

    public Number getYValue(int series, int values) {
        return valueAt(values, this.values);
    }

    public Number getDisplayX(int series, int values) {
        return getXValue(series, values);
    }

    public Number getDisplayY(int series, int values) {
        return getYValue(series, values);
    }

    public Number getLabelX(int series, int values) {
        return getXValue(series, values);
    }

    public Number getLabelY(int series, int values) {
        return getYValue(series, values);
    }

    protected final Number valueAt(int index, double[] value) {
        // Maps a chart index to an array index, and positions outside the array give null so
        // points without a value have no y. For example, offset 0 and offset2 13 make index 20
        // read value[7], while index 5 gives -8 and returns null.
        index = index + this.offset - this.offset2;
        if ((index >= value.length) || (index < 0)) {
            return null;
        }
        return value[index];
    }
}
