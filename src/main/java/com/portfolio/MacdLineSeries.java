/*
 * Exposes the MACD line and its signal line as two chart series over the source points, reading
 * both arrays through the inherited valueAt.
 */
package com.portfolio;

import java.util.List;

/** Represents MACD */
public final class MacdLineSeries extends IndicatorResult {
  
  private double[] signalValues;
  private MacdIndicator macd;
  
	protected MacdLineSeries(MacdIndicator macd, List<HistoricalQuote> points, int baseDateIndex, 
			long spanMillis, TimeFrame tsf, int lookback, double[] values, double[] signalValues) {
		super(points, baseDateIndex, spanMillis, tsf, lookback, values);
		this.macd = macd;
		this.signalValues = signalValues;
	}

	public final @Override String labelAt(int series) {
		return macd.getDisplayName();
	}
	
	public final @Override int getSeriesCount() {
		return 2;
	}
	
	/**
	 * Series 0 reads the MACD array passed to the parent and series 1 the signal array; any other
	 * index gives null.
	 */
	public final @Override Number getYValue(int series, int index) {
		switch (series) {
			case 0: return valueAt(index, values);
			case 1: return valueAt(index, signalValues);
		}
		return null;
	}
}
