package com.portfolio;

import java.util.List;

/*
 * Series implementation for the indicator
 */
final class SmaSeries extends BoundedSeriesDataset {
	/**
	 * Read for lastValue and the display name when building labels.
	 */
	private SmaIndicator indicator;
	/*
	 * Instantiate a new series supplying data arrays.
	 */
	SmaSeries(SmaIndicator indicator, List<HistoricalQuote> dataList, 
			int initialIndex, long spanMillis,
			TimeFrame priceRange, TimeFrame timeRange, int lookback,
			double data[]) {
		super(dataList, initialIndex, spanMillis, priceRange, timeRange, lookback, data);
		this.indicator = indicator;
	}
	
	/** Get label at the supplied index */
	@Override
	public final String labelAt(int index) { // whether we display current value for sma
		// The index is ignored: the label reflects the value last set by updateForDate.
		if (indicator.lastValue != -1) {
			Double value = indicator.lastValue;
			return indicator.getDisplayName() + ":" + Fmt.formatter.formatPrice(value);
		}
		else {
			return indicator.getDisplayName();
		}
	}
}
