package com.portfolio;

import java.util.List;

/**
 * Base class for data set of OHLCV.
 */
public class PriceSeriesBase extends DualRangeSeriesBase implements OhlcDataset {

    /**
     * Creates a new instance.
     *
     * @param points the list of points
     * @param spanMillis the interval in milliseconds
     */
    public PriceSeriesBase(List points, int initialIndex, long spanMillis, TimeFrame adjustedPriceRange, TimeFrame timeRange) {
        super(points, initialIndex, spanMillis, adjustedPriceRange, timeRange);
    }

    /**
     * Returns the high price as a <code>Number</code>.
     *
     * @param index the index of the item in the series.
     *
     * @return The high value.
     */
    public final Number getHigh(final int index) {
        // The Number getters are final and delegate to the overridable value getters. A subclass
        // therefore changes both forms by overriding only the getXxxValue methods.
        return getHighValue(index);
    }

    /**
     * Returns the high price.
     *
     * @param index the item index
     *
     * @return the high price
     */
    public double getHighValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        // Prices are scaled by the bar's adjustment factor. Volume below is not scaled.
        return bar.getHigh() * MathUtil.adjustmentFactor(bar);
    }

    /**
     * Returns the low price as a <code>Number</code>.
     *
     * @param index the index of the item in the series.
     *
     * @return The low value.
     */
    public final Number getLow(final int index) {
        return getLowValue(index);
    }

    /**
     * Returns the low price.
     *
     * @param index the item index
     *
     * @return the low price
     */
    public double getLowValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        return bar.getLow() * MathUtil.adjustmentFactor(bar);
    }

    /**
     * Returns the opening price as a <code>Number</code>.
     *
     * @param index the index of the item in the series.
     *
     * @return The opening value.
     */
    public final Number getOpen(final int index) {
        return getOpenValue(index);
    }

    /**
     * Returns the opening price.
     *
     * @param index the item index
     *
     * @return the opening price
     */
    public double getOpenValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        return bar.getOpen() * MathUtil.adjustmentFactor(bar);
    }

    /**
     * Returns the closing price as a <code>Number</code>.
     *
     * @param index the index of the item in the series.
     *
     * @return The closing value.
     */
    public final Number getClose(final int index) {
        return getCloseValue(index);
    }

    /**
     * Returns the closing price.
     *
     * @param index the item index
     *
     * @return the closing price
     */
    public double getCloseValue(int index) {
        HistoricalQuote bar;
        bar = pointAt(index);
        return bar.getClose() * MathUtil.adjustmentFactor(bar);
    }

    public final double getVolumeValue(final int index) {
        // Volume is returned raw, with no adjustment factor.
        return pointAt(index).getVolume();
    }

    @Override
    public final int getSeriesCount() {
        // There is always exactly one series, so the series argument of the X and Y getters is
        // ignored.
        return 1;
    }

    @Override
    public final String labelAt(final int series) {
        // The first bar's symbol names the series. A fixed label is used when points is null or
        // empty.
        if((points != null) && (points.size() > 0)) {
            return ((HistoricalQuote)points.get(0)).getSymbol();
        } else {
            return "Share Price";
        }
    }

    final public Number getXValue(final int series, final int index) {
        return pointAt(index).getDate().getTime();
    }

    final public Number getYValue(final int series, final int index) {
        // Y, label Y and display Y all go through getClose, so an override of getCloseValue
        // changes all three.
        return getClose(index);
    }

    final public Number getLabelX(final int series, final int index) {
        // Label and display X are both derived from the bar date relative to baseTime.
        return MathUtil.dayLabel(pointAt(index).getDate(), this.baseTime);
    }

    final public Number getDisplayX(final int series, final int index) {
        return MathUtil.displayDate(pointAt(index).getDate(), this.baseTime);
    }

    final public Number getLabelY(final int series, final int index) {
        return getClose(index);
    }

    final public Number getDisplayY(final int series, final int index) {
        return getClose(index);
    }

}
