package com.portfolio;

import org.jfree.data.Values;
import java.util.Date;
import java.util.List;

/**
 * This is the base for chart technical indicators. Subclasses supply the key, chart attachment,
 * event handling and per-index labels.
 */
public abstract class Indicator {
	protected IndicatorType2 type;
	/**
	 * The chart series slot. SmaIndicator sets it in attachToChart and reads it when detaching or
	 * restyling.
	 */
	int position;
	public ChartWidgetController context;
	
	protected Indicator(IndicatorType2 type) {
		this.type = type;
	} 
	
	public final IndicatorType2 getType() {
		return type;
	}
	
	/** More or less unique key for this type of indicator */
	public abstract String getKey();

	/** Return display name */
	public abstract String getDisplayName();
	
	/** Required amount of candlesticks before the indicator can start generating values */
	public abstract int getWarmupPeriod();

	/** Generates values and displays them as an overlay instead of a separate chart */
	public abstract boolean isOverlay();

	/** Calculate the indicator from the given series */
	public abstract IndicatorOutput calculate(ChartDataSet chartData);

	/** Returns name of indicator color. */
	public abstract String getColorName();

	/** Change indicator color */
	public abstract void setColor(ChartController chart, String colorName);
	
	/** Attach the indicator to the given chart */
	public abstract void attachToChart(ChartController chart, int position);

	/** Detach the indicator from the given chart */
	public abstract void detachFromChart(ChartController chart);

	/** Replace series */
	public abstract void refreshChart(ChartController chart, IndicatorOutput series);

	/** Called on start or data reset */
	public abstract void onStart(TimeRange range);

	/** Called on data reset */
	public abstract void onPriceReset(TimeRange range);
	
	/** Update indicator based on current value for supplied date */
	public abstract void updateForDate(Date date);
	
	/** Handles the supplied chart event.
	 *
	 * @return indication of how the indicator should react on event
	 */
	public abstract SignalResult handleEvent(Account account, ChartPoint event);
	
	/** Add default label to the given list */ 
	protected abstract void addDefaultLabel(List<String> labels, Formatter df);
	protected abstract void addLabelAt(List<String> labels, int label, Formatter formatter);
	
	/**
	 * Using supplied integer index add corresponding label to labels
	 * array.
	 */
	public final void addLabels(List<String> labels, int idx, Formatter formatter) {
		// A negative index selects the default label. Any other index goes to addLabelAt, which
		// must handle indexes outside its data.
		if (idx < 0) {
			addDefaultLabel(labels, formatter);
		}
		else {
			addLabelAt(labels, idx, formatter);
		}
	}
	
	@Override
	public abstract int hashCode();

	@Override
	public abstract boolean equals(Object obj);

	/**
	 * Leaves type null, so getType returns null for instances built this way.
	 */
	public Indicator() {}
	
	/**
	 * Compute the sum of a series values.
	 *
	 * @param data  the data ({@code null} not permitted).
	 *
	 * @return The sum.
	 *
	 * @throws IllegalArgumentException if {@code data} is {@code null}.
	 */
	public static double sumValues(Values data) {
		if (data == null) {
			throw new IllegalArgumentException("Null 'data' argument.");
		}
		// An empty data set sums to 0.0.
		double result = 0.0;
		int count = data.getItemCount();
		Number value;
		for (int item = 0; item < count; item++) {
			value = data.getValue(item);
			// Null values are skipped rather than counted as zero.
			if (value != null) {
				result = result + value.doubleValue();
			}
		}
		return result;
	}

}
