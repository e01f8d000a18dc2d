package com.portfolio;

/**
 * Single-series price data with open, high, low, close and volume per item.
 */
public interface OhlcDataset extends SeriesRenderState, ValueSeries {

    Number getOpen(int index);

    Number getHigh(int index);

    Number getLow(int index);

    Number getClose(int index);

    double getVolumeValue(int index);

    double getOpenValue(int index);

    double getHighValue(int index);

    double getLowValue(int index);

    double getCloseValue(int index);

    /** The close. */
    @Override
    default double getValue(int index) {
        return getCloseValue(index);
    }

    /** The open, against which the close is a gain or a loss. */
    @Override
    default double getBaseline(int index) {
        return getOpenValue(index);
    }
}
