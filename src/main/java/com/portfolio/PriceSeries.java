/*
 * Collects the daily value points of a rolling portfolio and turns them into a chart data set
 * whose price ranges cover only points on or after a start date.
 */
package com.portfolio;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Builds a series of HistoricalQuotes.
 */
public final class PriceSeries extends PerPointDataBuilder {

	private Portfolio3 portfolio;

	public PriceSeries() {
		super(0);
	}

	public static void reset2() {
		
	}

	public final Portfolio3 getPortfolio() {
		return portfolio;
	}

	public final void setPortfolio(Portfolio3 portfolio) {
		this.portfolio = portfolio;
	}

	@Override
	public final ChartDataSet build(Date date) {
		// Ranges start at opposite infinities so the first counted point sets them, and they stay
		// infinite if no point qualifies. For example, highs 10 and 12 with lows 8 and 9 give a
		// range from 8 to 12.
		double high = Double.NEGATIVE_INFINITY;
		double low = Double.POSITIVE_INFINITY;
		double adjHigh = Double.NEGATIVE_INFINITY;
		double adjLow = Double.POSITIVE_INFINITY;

		Calendar endCal = DateProvider.toCalendar(date);
		for (HistoricalQuote point : (List<HistoricalQuote>) this.points) {
			HistoricalQuote quote = point;
			Calendar cal = DateProvider.toCalendar(quote.getDate());
			if (DateProvider.isOnOrAfter(cal, endCal)) {
				high = Math.max(high, quote.getHigh());
				low = Math.min(low, quote.getLow());
				adjHigh = Math.max(adjHigh, quote.getAdjustedClose());
				adjLow = Math.min(adjLow, quote.getAdjustedClose());
			}
		}

		TimeFrame timeFrame = new TimeFrame(low, high);
		// Every point goes to the data set; only the ranges depend on date.
		return new DailyChartDataSet(super.points, super.pointsByDate, super.indexByDate, date,
				timeFrame, new TimeFrame(adjLow, adjHigh), new TimeFrame(super.minVolume, super.maxVolume));
	}
}
