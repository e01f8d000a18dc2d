/*
 * Computes a smoothed Relative Strength Index from a chart data set's close prices and shows it in
 * a separate bottom panel scaled 0 to 100. calculate keeps the data set in series and writes RSI
 * values into the values array. updateForDate and addLabelAt then find a bar's value by
 * subtracting computeLookback from the bar's index. attachToChart creates plot and line and must
 * run before the other chart callbacks. configure changes period and clears the cached lookback.
 */
package com.portfolio;

import java.awt.Paint;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Relative Strength Index indicator for charts.
 * 
 * The RSI is calculated in place over the close prices of the data set.
 * 
 * <i>Lookback period</i> is the number of strictly previous periods that must be available for the current period so that the
 * calculation can be performed.
 */
public class RsiIndicator extends Indicator {

    private static final Logger log = LoggerFactory.getLogger(RsiIndicator.class);

    private int period;
    /**
     * Null means not yet looked up; configure resets it so a changed period gets a fresh lookback.
     */
    private Integer cachedLookback = null; // Cached result of computeLookback().

    private ChartDataSet series = null; // Data set of the last calculation.
    private double[] values;  // Close prices on input, RSI values after calculation.
    /**
     * plot and line stay null until attachToChart runs, and refreshChart, onStart, onPriceReset,
     * updateForDate and handleEvent use them without a null check.
     */
    private ChartPanel plot = null;
    private IndicatorLegend line;

    /**
     * Creates the indicator with the default period.
     */
    RsiIndicator() {
        super(IndicatorType2.RSI);
        period = 14;
    }
    
    public RsiIndicator(int period) {
        super (IndicatorType2.RSI);
        this.period = period;
    }
    
    /**
     * Set initialization properties from string.   The first element in the array is ignored.
     */
    final void configure(String[] parameters) {
        // parameters[0] is skipped; a missing or unparsable parameters[1] leaves period and the
        // cached lookback unchanged.
        if (parameters.length > 1) {
            try {
                period = Integer.valueOf(parameters[1]);
                // Clear the cache so computeLookback asks the serializer again for the new period.
                cachedLookback = null;
            }
            catch (NumberFormatException e) {
                log.warn("Can't convert '{}' to integer. Using default days={}", parameters[1], 14);
            }
        }
        else {
            log.error("Missing required initialization parameter. Using defaults for {}.", type.name());            
        }
    }
    
    @Override
    public final String getKey() {
        // The key is the type name, a semicolon and the period, so RSIs with different periods get
        // distinct keys.
        return type.name() + ";" + this.period;
    }
    
    @Override
    public final String getDisplayName() {
        return "RSI(" + this.period + ")";
    }

    public final String getDescription() {
        return period + "-period RSI";
    }    
    
    @Override
    public final int getWarmupPeriod() {
        // Warmup equals the period itself, e.g. 14 bars for the default constructor.
        return period;
    }
    
    private int computeLookback() {
        if (this.cachedLookback == null) {
            // The lookback comes from the shared serializer instance and is fetched only once for
            // each period value.
            this.cachedLookback = IndicatorSerializer.getInstance().lookback(this.period);
        }
        return this.cachedLookback;
    }
    
    @Override
    public final boolean isOverlay() {
        return false;
    }

    @Override
    public final String getColorName() {
    	return "black";
    }
    
    @Override
    public final void setColor(ChartController config, String hex) {
    }
    
    @Override
    public final void attachToChart(ChartController config, int position) {
        final LineStyle lineStyle = new LineStyle(false);
        lineStyle.initDefaults();

        // Fixes the y axis at 0 to 100 with a tick marker at the 50 midline and a 0.2 margin.
        TrendRule yRule = new TrendRule();
        yRule.setRange(0, 100);
        AxisTick markerRule = new AxisTick();
        ValueMarker midline = new ValueMarker(50.0d); 
        markerRule.setMarker(midline);
        yRule.addTick(markerRule);
        yRule.setMargin(0.2d);
        
        plot = new ChartPanel(null, yRule, lineStyle);
        plot.setPosition(PlotPosition.BOTTOM); 
        line = new IndicatorLegend(this, config.getPalette(), false);
        line.setColor((Paint) ChartTheme.WHITE);

        MarkerStyle labelLayer = new PlotLabel(line, LabelPosition.CENTER);
        labelLayer.prefix = "";
        labelLayer.suffix = "";
        plot.addAnnotation(labelLayer);
        // Marks the band between 30 and 70 on the panel.
        IntervalMarker intervalMarker = new IntervalMarker(30, 70);
        intervalMarker.apply();
        plot.addMarker(intervalMarker);
        
    	config.getPlotHandler().addPlot(plot, 1);
    	config.updateChart();
    }
    
    @Override
    public final void detachFromChart(ChartController config) {
    	config.getPlotHandler().removePlot(plot);
    }
    
    @Override
    public final void refreshChart(ChartController config, IndicatorOutput data) {
        plot.refresh(data);
    }
    
    @Override
    public final void onStart(TimeRange period) {
        if (period != null) plot.onStart(period);        
    }
    
    @Override
    public final void onPriceReset(TimeRange period) {
        if (period != null) {
            // A null range leaves both the panel and the legend as they are.
            plot.resetRange(period);
            // Blank out label layer.
            line.setVolume(-1L);
        }
    }
    
    /**
     * Sets the value shown by the legend line.
     */
    private void setPlotValue(final double value) {
        line.setValue(value);
    }

    @Override
    public final void updateForDate(Date date) {
        if (series != null && date != null) {        
            // Offset barIndex to account for compute lookback period.
            int barIndex = series.getIndexAt(date).intValue() - computeLookback();
            // Example: a date at index 30 with a lookback of 14 reads slot 16, the slot written
            // for that bar; earlier dates give negative indexes and fall into this branch.
            if (barIndex >= values.length || barIndex < 0) {
                log.debug("RSI index out of bounds. {}", date);
                // -1 lies outside the RSI range of 0 to 100 and is passed whenever no value
                // matches the date.
                setPlotValue(-1);
            }
            else {
                setPlotValue(values[barIndex]);            
            }
        }
        else {
            setPlotValue(-1);
        }
    }
    
    @Override
    public final SignalResult handleEvent(Account account, ChartPoint point) {

        SignalResult action = SignalResult.NONE;
        // A hit on the legend line asks the caller to close this indicator; any other point yields
        // NONE.
        if (line.hitTest(point)) {
            action = SignalResult.CLOSE;
            log.debug("Close TI {}", getDisplayName());
        }
        return action;
    }

    @Override
    protected final void addDefaultLabel(List<String> breakdown, Formatter formatter) {
        breakdown.add(getDisplayName());
    }
    
    @Override
    protected final void addLabelAt(List<String> breakdown, int shiftIndex, Formatter formatter) {
        // Example: shiftIndex 5, initial index 20 and lookback 14 give slot 11; unlike
        // updateForDate there is no null check on series, so calculate must have run with data.
        int index = shiftIndex + series.getInitialIndex() - computeLookback();
        if (index < values.length && index >= 0) {
            // Insert breakdown line indicate indicator parameter values adjusting index for indicator period.
            breakdown.add(formatter.formatPrice(values[index]));
        }
        else {
            // An empty entry keeps one breakdown line per bar even where no RSI value exists.
            breakdown.add("" );            
        }        
    }    

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash uses only period, matching equals; e.g. period 14 gives 31 + 14 = 45.
        result = prime * result + this.period;
        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same class, so a subclass never equals an RsiIndicator with the same
        // period.
        if (getClass() != obj.getClass())
            return false;
        RsiIndicator other = (RsiIndicator) obj;
        if (this.period != other.period)
            return false;
        return true;
    }

	@Override
	public final IndicatorOutput calculate(ChartDataSet data) {

		// series is stored before the null check, so a null data set also clears the series that
		// updateForDate checks.
		this.series = data;
		if (this.series == null) {
			return null;
		}
		
		// Input and output share this array; RSI values overwrite it from slot 0 upward while
		// reads stay ahead of writes.
		this.values = data.getCloseValues();

		// Sets the serializer type to Rsi before its lookback and unstable-period settings are
		// used below.
		MathFunctions serializer = IndicatorSerializer.getInstance();
		serializer.setType(IndicatorType.Rsi);
		// Both holders start at 1 and receive the first output bar and the output count once
		// validation passes.
		IntHolder begDestHolder = new IntHolder();
		begDestHolder.value = 1;
		IntHolder countDestHolder = new IntHolder();
		countDestHolder.value = 1;
		// index of last element.
		int endIdx = this.values.length - 1;

		RetCode retCode = null;
		// The labelled block lets the single-seed exit jump straight to the logging and result
		// code.
		rsi: {
			MathFunctions m = serializer;
			int optInTimePeriod = this.period;
			double inReal[] = this.values;
			int startIdx = 0;
			int endIdx2 = endIdx;
			double outReal[] = this.values;
			IntHolder outBegIdx = begDestHolder;
			IntHolder outNBElement = countDestHolder;
			int today, lookbackTotal, outIdx, i;
			double tempValue1, tempValue2;
			double prevValue, prevGain, prevLoss;

			// An empty close array makes endIdx2 -1 and ends here with values untouched.
			if ((startIdx < 0) || (endIdx2 < 0) || (endIdx2 < startIdx)) {
				retCode = RetCode.OutOfRangeEndIndex;
			} else {

				// Integer.MIN_VALUE is a default marker that becomes 14; periods outside 2 to
				// 100000 are rejected and values stays as close prices.
				if (optInTimePeriod == Integer.MIN_VALUE)
					optInTimePeriod = 14;
				if ((optInTimePeriod < 2) || (optInTimePeriod > 100000)) {
					retCode = RetCode.BadParam;
				} else {

					outBegIdx.value = 0;
					outNBElement.value = 0;

					lookbackTotal = m.lookback(optInTimePeriod);

					// No output exists before lookbackTotal earlier bars are available; e.g. a
					// lookback of 14 makes bar 14 the first RSI bar.
					if (startIdx < lookbackTotal)
						startIdx = lookbackTotal;

					// Too few bars: success with zero outputs, and values keeps the close prices.
					if (startIdx > endIdx2) {
						outBegIdx.value = 0;
						outNBElement.value = 0;
						retCode = RetCode.Success;
					} else {

						if (optInTimePeriod == 1) {
							/*
							 * Copy whole data.
							 */
							outBegIdx.value = startIdx;

							outNBElement.value = endIdx2 - startIdx + 1;
							System.arraycopy(inReal, startIdx, outReal, 0, endIdx2 - startIdx + 1);
							retCode = RetCode.Success;
						} else {
							/*
							 * Default RSI calculation method used by Wells
							 * Wilder, often called "Wilder's RSI" or simply
							 * "RSI"
							 */

							outIdx = 0;
							// today starts at the first bar that feeds the window, lookbackTotal
							// bars before the first output.
							today = startIdx - lookbackTotal;

							// nothing counted before first price

							prevValue = inReal[today];
							prevGain = 0.0;
							prevLoss = 0.0;

							/*
							 * Metastock compatible initialisation, used when
							 * there is no unstable period for the RSI.
							 */
							if (m.unstablePeriods[IndicatorType.Rsi.ordinal()] == 0 && m.compatibilityMode == ExportFormat.Metastock) {
								// Compatibility seed: averages gains and losses over the first
								// period differences, writes one RSI to slot 0, then rewinds
								// today. savePrevValue preserves the first close because slot 0
								// now holds an RSI value.
								double savePrevValue = prevValue;

								for (i = optInTimePeriod; i > 0; i--) {
									tempValue1 = inReal[today++];
									tempValue2 = tempValue1 - prevValue;
									prevValue = tempValue1;
									if (tempValue2 < 0) {
										prevLoss -= tempValue2;
									} else {
										prevGain += tempValue2;
									}
								}

								prevLoss /= optInTimePeriod;
								prevGain /= optInTimePeriod;

								tempValue1 = prevGain + prevLoss;
								// A gain-plus-loss sum within ±1e-8 means flat prices and gives
								// 0.0 instead of a near-zero division; e.g. average gain 0.6 and
								// loss 0.4 give 100 × 0.6 / 1.0 = 60.
								if ((-0.00000001 < tempValue1) && (tempValue1 < 0.00000001))
									outReal[outIdx++] = 0.0;
								else
									outReal[outIdx++] = 100.0 * (prevGain / tempValue1);

								// If the seed already used the last bar, it is the only output.
								if (today > endIdx2) {
									outBegIdx.value = startIdx;
									outNBElement.value = 1;
									retCode = RetCode.Success;
									break rsi; // Success
								}

								today -= optInTimePeriod;
								prevValue = savePrevValue;

							}

							/*
							 * Default Wilder lookback (different initialization
							 * then other Wilder, but converge to same values
							 * after initialization)
							 */
							prevGain = 0.0;
							prevLoss = 0.0;
							// Step past the bar held in prevValue so the first difference is
							// between the next bar and that bar.
							today++;
							for (i = optInTimePeriod; i > 0; i--) {
								tempValue1 = inReal[today++];
								tempValue2 = tempValue1 - prevValue;
								prevValue = tempValue1;
								if (tempValue2 < 0) {
									prevLoss -= tempValue2;
								} else {
									prevGain += tempValue2;
								}
							}
							// The initial averages are plain means of the first period gains and
							// losses.
							prevLoss /= optInTimePeriod;
							prevGain /= optInTimePeriod;
							// If the first window ends before startIdx, keep smoothing without
							// output up to startIdx; otherwise the seed average belongs to the
							// first output bar and is written now.
							if (today <= startIdx) {
								while (today < startIdx) {
									tempValue1 = inReal[today];
									tempValue2 = tempValue1 - prevValue;
									prevValue = tempValue1;
									// Smoothed average = (previous × (n − 1) + current) / n; with
									// n = 14, previous gain 1.0 and a gain of 2.0 this gives (13 +
									// 2) / 14 ≈ 1.07. Each move adds only to gain or loss, and the
									// other side just decays.
									prevLoss *= (optInTimePeriod - 1);
									prevGain *= (optInTimePeriod - 1);
									if (tempValue2 < 0) {
										prevLoss -= tempValue2;
									} else {
										prevGain += tempValue2;
									}
									prevLoss /= optInTimePeriod;
									prevGain /= optInTimePeriod;
									today++;
								}
							} else {
								tempValue1 = prevGain + prevLoss;
								if ((-0.00000001 < tempValue1) && (tempValue1 < 0.00000001))
									outReal[outIdx++] = 0.0;
								else
									outReal[outIdx++] = 100.0 * (prevGain / tempValue1);
							}

							// One RSI for each remaining bar is written at outIdx, which trails
							// today, so no slot is read after it has been overwritten.
							while (today <= endIdx2) {
								tempValue1 = inReal[today++];
								tempValue2 = tempValue1 - prevValue;
								prevValue = tempValue1;
								prevLoss *= (optInTimePeriod - 1);
								prevGain *= (optInTimePeriod - 1);
								if (tempValue2 < 0) {
									prevLoss -= tempValue2;
								} else {
									prevGain += tempValue2;
								}

								prevLoss /= optInTimePeriod;
								prevGain /= optInTimePeriod;

								tempValue1 = prevGain + prevLoss;
								if ((-0.00000001 < tempValue1) && (tempValue1 < 0.00000001))
									outReal[outIdx++] = 0.0;
								else
									outReal[outIdx++] = 100.0 * (prevGain / tempValue1);
							}
							// Report the first output bar and the number of outputs written.
							outBegIdx.value = startIdx;
							outNBElement.value = outIdx;
							retCode = RetCode.Success;
						}
					}
				}
			}
		}

		// Debug-only dump of dates, holder values, lookback and values; the holder line is logged
		// at info level but only inside this debug check.
		if (log.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for (HistoricalQuote c : (List<HistoricalQuote>) data.getPoints()) {
				sb.append(c.getDate().toString());
				sb.append(",");
			}
			sb.append("]");
			log.info("a={}; b={}, lookback={}",
					new Object[] { begDestHolder.value, countDestHolder.value, serializer.lookback(period) });
			log.debug("dates   ={}", sb.toString());
			log.debug("maPrices={}", Arrays.toString(this.values));
			log.debug("baseDate={}", data.getInitialDate());
		}
		// The result receives the same values array and the cached lookback that the index mapping
		// in this class subtracts.
		return new RsiResult(this, data.getPoints(), data.getInitialIndex(), data.getSpanMillis(), data.getTimeRange(), this.computeLookback(),
				this.values);
	}

}
