/*
 * Exposes the MACD histogram as one chart series, with x values at the start and end of each
 * point's period relative to baseTime. The label and display y values split the histogram by sign,
 * so the same data can be drawn as separate negative and positive parts.
 */
package com.portfolio;

import java.util.Date;
import java.util.List;

/** Represents MACD */
public final class MacdNegativeHistogramSeries extends IndicatorResult {
  
  private MacdIndicator macd;
  
	protected MacdNegativeHistogramSeries(MacdIndicator macd, List<HistoricalQuote> points, int baseDateIndex, 
			long spanMillis, TimeFrame tsf, int lookback, double[] values) {
		super(points, baseDateIndex, spanMillis, tsf, lookback, values);
		this.macd = macd;
	}

	public final @Override String labelAt(int series) {
		return macd.getDisplayName();
	}

	public final @Override Number getLabelX(int series, int item) {
		final Date xAsDate = pointAt(item).getDate();
		return MathUtil.periodStart(xAsDate, baseTime);
	}

	public final @Override Number getDisplayX(int series, int item) {
		final Date xAsDate = pointAt(item).getDate();
		return MathUtil.periodEnd(xAsDate, baseTime);
	}
	
	/**
	 * Returns the <em>y</em>-value, or zero when it is positive.
	 */
	public final @Override Number getLabelY(int series, int index) {
		Number y = getYValue(series, index);
		if (y == null) {
			return y;
		}
		// For example, 0.3 becomes 0 while -0.2 stays -0.2.
		if (y.doubleValue() > 0) {
			return new Double(0);
		} else {
			return y;
		}
	}

	/**
	 * Returns the <em>y</em>-value, or zero when it is negative.
	 */
	public final @Override Number getDisplayY(int series, int index) {
		Number y = getYValue(series, index);
		if (y == null) {
			return y;
		}
		// For example, -0.2 becomes 0 while 0.3 stays 0.3.
		if (y.doubleValue() < 0) {
			return new Double(0);
		} else {
			return y;
		}
	}
}
