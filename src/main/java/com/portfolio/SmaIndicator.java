/*
 * Simple moving average overlay for a price chart. calculate stores the data set, turns its
 * closing prices into averages and wraps them, together with a price range and lookback offset, in
 * an SmaSeries. updateForDate and addLabelAt later index the same array, shifted by the lookback
 * offset. attachToChart must run before setColor, onPriceReset, handleEvent or updateForDate,
 * because it creates the legend those methods use. lastValue, shared with SmaSeries, holds -1 when
 * no average applies.
 */
package com.portfolio;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import java.awt.Color;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Simple moving average
 */
public class SmaIndicator extends Indicator {
	private static final Logger log = LoggerFactory.getLogger(SmaIndicator.class);
	private int period;
	private ChartDataSet series = null;
	/**
	 * -1 marks "no current value"; SmaSeries.labelAt shows the bare name in that case.
	 */
	double lastValue = -1;
	private double maValues[];
	private IndicatorLegend overlay;
	private String colorName = "blue";
	
	SmaIndicator() {
		super(IndicatorType2.SMA);
		period = 20;
	}
	
	public SmaIndicator(int period) {
		super(IndicatorType2.SMA);
		this.period = period;
	}
	
	/**
	 * params[1] is the period and params[0] is not read. If params[1] is not an integer, period
	 * keeps its previous value, which is 20 only after the no-argument constructor.
	 */
	final void configure(String[] params) {
		if (params.length > 1) {
			try {
				this.period = Integer.valueOf(params[1]);
			}
			catch (NumberFormatException nfe) {
				log.info("Can't convert '{}' to integer. Using default days={}", params[1], 20);
			}
		}
		else {
			log.warn("Missing required initialization parameter. Using defaults for {}.", 
					type.name());
		}
	}

	/** More or less unique key for this type of indicator */
	@Override
	public final String getKey(){
		// Type name plus period, so a 20-period average gives "SMA;20".
		return this.type.name() + ";" + this.period;
	}

	/** Return display name */
	@Override
	public final String getDisplayName() {
		return "SMA(" + period + ")";
	}

	public final String getDescription() {
		return this.period + "-period SMA";
	}
	
	/** Required amount of candlesticks before the indicator can start generating values */
	@Override
	public final int getWarmupPeriod() {
		// Four times the period: a period of 20 gives 80 candlesticks.
		return period << 2;
	}
	
	/**
	 * Total number of periods "swallowed" by indicator until first valid indicator value is
	 * generated.
	 */
	private int getLookbackOffset() {
		IndicatorSerializer.getInstance();
		return MathFunctions.smaLookback(period);
	}
	/*
	 * Rendering
	 */

	/** Generates values and displays them as an overlay instead of a separate chart */
	@Override
	public final boolean isOverlay() {
		return true; 
	}
	
	@Override
	public final String getColorName() {
		return colorName;
	}
	
	@Override
	public final void setColor(ChartController chart, String colorName) {
		this.colorName = colorName; 
		Color clr = ChartTheme.colorByName(colorName);
		// position was saved by attachToChart, so this recolours the series that call styled.
		chart.getDisplayPanel().getSeriesStyle(position).setColor(clr);
		overlay.setColor(clr);
	}
	
	@Override
	public final void attachToChart(ChartController chart, int position) {
		LineStyle style = new LineStyle(false);
		style.setPaint(ChartTheme.BLUE);
		chart.getDisplayPanel().setStyle(position, style);
		this.position = position; 
		
		overlay = new IndicatorLegend(this, chart.getPalette(), true);
		chart.attachOverlay(this, overlay);
	}

	@Override
	public final void detachFromChart(ChartController chart) {
		// The casts pick which setStyle overload receives null; both calls run on the same
		// position.
		chart.getDisplayPanel().setStyle(this.position, (XYItemRenderer) null);
		chart.getDisplayPanel().setStyle(this.position, (SeriesRenderState) null);
		chart.removeIndicatorPaint(this);
	}

	@Override
	public final void refreshChart(ChartController chart, IndicatorOutput series) {
		chart.getDisplayPanel().setStyle(this.position, series);
	}

	@Override
	public final void onStart(TimeRange range) {
		// Do nothing
	}
	
	@Override
	public final void onPriceReset(TimeRange range) {
		if (range != null) {
			overlay.setVolume(-1L);
		}
	}

	private void setCurrentValue(double value) {
		this.overlay.setValue(value);
		this.lastValue = value;
	}
	
	/** Update indicator based on current value for supplied date */
	@Override
	public final void updateForDate(Date date) {
		if (series != null && date != null) {
			// Converts the date to an index in maValues by subtracting the lookback. Any index
			// outside the array yields -1, and so does a missing data set or date.
			int localIndex = series.getIndexAt(date).intValue() - getLookbackOffset();
			if (localIndex < maValues.length && localIndex >= 0) {
				setCurrentValue(maValues[localIndex]);
			}
			else {
				log.debug("SMA index out of bounds. {}", date);
				setCurrentValue(-1);
			}
		}
		else {
			setCurrentValue(-1);
		}
	}

	@Override
	public final SignalResult handleEvent(Account account, ChartPoint event) {
		log.trace("evt({},{})", new Object[] { event.getPoint().getX(), event.getPoint().getY() });
		if (overlay.hitTest(event)) {
			log.debug("Close TI {}", getDisplayName());
			return SignalResult.CLOSE;
		}
		return SignalResult.NONE;
	}

	/** Add default label to the given list */ 
	@Override
	protected final void addDefaultLabel(List<String> labels, Formatter fmt) {
		labels.add(getDisplayName());
	}
	
	@Override
	protected final void addLabelAt(List<String> labels, int idx, Formatter formatter) {
		// idx is counted from the data set's initial index; for example, idx 5, initial index 30
		// and a lookback of 19 give 16. An out-of-range index adds an empty string, so the list
		// still gets one entry.
		int localIndex = idx + series.getInitialIndex() - getLookbackOffset();
		if (localIndex < maValues.length && localIndex >= 0) {
			labels.add(formatter.formatPrice(maValues[localIndex]));			
		}
		else {
			labels.add("");
		}
	}

	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Depends only on period, matching equals: the default gives 31 * 1 + 20 = 51.
		return prime * result + this.period;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SmaIndicator other = (SmaIndicator) obj;
		if (period != other.period)
			return false;
		return true;
	}

	@Override
	public final IndicatorOutput calculate(ChartDataSet series) {
		this.series = series;
		// series is stored before the null check, so a null argument also clears the data set that
		// updateForDate later checks.
		if (series == null) return null;
		maValues = series.getCloseValues();
		IndicatorSerializer.getInstance();

		// begin and end start at 1; their values are read only by the trace log below.
		IntHolder begin = new IntHolder();
        begin.value = 1; 
        IntHolder end = new IntHolder();
        end.value = 1;

        // maValues is passed both as the input and as the output array of movingAverage.
        MathFunctions.movingAverage(0, maValues.length - 1, maValues, period, begin, end, maValues);

        double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
		// The range covers indices from initialIndex - lookback up to length - lookback, skipping
		// negatives; for example, initial index 30, lookback 19 and 100 values scan indices 11 to
		// 80. When no index is scanned, the infinities remain and the data set's own price range
		// is used.
		int start = series.getInitialIndex() - getLookbackOffset(); 
        for (int i = start; i < maValues.length - getLookbackOffset(); i++) {
        	if (i >= 0) {
	        	maxY = Math.max(maxY, maValues[i]);
	        	minY = Math.min(minY, maValues[i]);
        	}
        }        
        
        TimeFrame priceRange = (minY != Double.POSITIVE_INFINITY && maxY != Double.NEGATIVE_INFINITY) 
        		? new TimeFrame(minY, maxY) : series.getPriceRange();
        if (log.isDebugEnabled()) {
            StringBuilder dates = new StringBuilder();
            dates.append("[");
            for (HistoricalQuote p : (List<HistoricalQuote>) series.getPoints()) {
                dates.append(p.getDate().toString());
                dates.append(",");
            }
            dates.append("]");
        	
        	log.trace("a={}; b={}, lookback={}",
        			new Object[] { begin.value, end.value, MathFunctions.smaLookback(period) });
            log.debug("dates   ={}", dates.toString());
            log.debug("maPrices={}", Arrays.toString(maValues));
            log.debug("baseDate={}", series.getInitialDate());
        }
        
        return new SmaSeries(this, series.getPoints(), series.getInitialIndex(), 
        		series.getSpanMillis(),
        		priceRange, series.getTimeRange(), getLookbackOffset(), maValues);
	}
}
