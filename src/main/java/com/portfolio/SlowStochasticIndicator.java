/*
 * Computes a slow stochastic oscillator, a smoothed %K and its %D average, from high, low and
 * close prices, and draws both lines in a bottom chart panel. calculate puts highs into kValues
 * and lows into dValues. computeStochastic then overwrites those arrays with %K and %D, so index k
 * of each array belongs to the same bar. updateForDate and addLabelAt find that index by
 * subtracting computeLookback, which stays cached until configure changes a period. attachToChart
 * builds the panel and its three legends and must run before the other chart callbacks.
 */
package com.portfolio;

import org.jfree.chart.block.FlowArrangement;
import java.awt.Color;
import java.awt.Paint;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Slow stochastic oscillator indicator for charts.
 */
public class SlowStochasticIndicator extends Indicator {

    private static final Logger log = LoggerFactory.getLogger(SlowStochasticIndicator.class);

    /** %K and %D periods. */
    int fastPeriod;
    int slowPeriod;
    
    /**
     * Null until computed; -1 is stored when a period lies outside 1 to 100000.
     */
    Integer cachedLookback = null; // Cached result of computeLookback().

    private ChartDataSet series = null; // Data set of the last calculation.
    double[] kValues;  // High prices on input, %K values after calculation.
    double[] dValues;  // Low prices on input, %D values after calculation.
    /**
     * The panel, legends and label layer are created by attachToChart and stay null before it
     * runs.
     */
    private ChartPanel plot = null;

    private IndicatorLegend kLine;
    private IndicatorLegend kLabel;
    private IndicatorLegend dLabel;
    private PriceMarker labelLayer;

    /**
     * Creates the indicator with the default periods.
     */
    SlowStochasticIndicator() {
        super(IndicatorType2.SLOW_STOCHASTIC);
        this.fastPeriod = 14;
        this.slowPeriod = 3;
    }
    
    /**
     * Lets subclasses reuse this calculation under their own indicator type; equals tells them
     * apart by class.
     */
    protected SlowStochasticIndicator(IndicatorType2 type, int fastPeriod, int slowPeriod) {
        super (type);
        this.fastPeriod = fastPeriod;
        this.slowPeriod = slowPeriod;
    }
    
    public SlowStochasticIndicator(int fastPeriod, int slowPeriod) {
        super (IndicatorType2.SLOW_STOCHASTIC);
        this.fastPeriod = fastPeriod;
        this.slowPeriod = slowPeriod;
    }
    
    /**
     * Set initialization properties from string.   The first element in the array is ignored.
     */
    final void configure(String[] parameters) {
        // Needs both parameters[1] and parameters[2]; each is parsed separately, so a bad value
        // keeps that period unchanged while the other still updates.
        if (parameters.length > 2) {

            try {
                fastPeriod = Integer.valueOf(parameters[1]);
            }
            catch (NumberFormatException e) {
                log.warn("Can't convert '{}' to integer. Using default fast={}", parameters[1], 14);
            }

            try {
                slowPeriod = Integer.valueOf(parameters[2]);
            }
            catch (NumberFormatException e) {
                log.warn("Can't convert '{}' to integer. Using default slow={}", parameters[2], 3);
            }

            // The cache is cleared even when both parses failed.
            cachedLookback = null;
        }
        else {
            log.error("Missing required initialization parameter. Using defaults for {}.", type.name());
        }
    }
    
    @Override
    public final String getKey() {
        // The key joins the type name and both periods with semicolons, e.g. type;14;3 for the
        // defaults.
        return type.name() + ";" + fastPeriod + ";" + slowPeriod;
    }
    
    @Override
    public String getDisplayName() {
        return "Slow STO";
    }

    public String getDescription() {
        return "Slow Stochastic: %K(" + fastPeriod + ") %D(" + slowPeriod + ")";
    }
    
    @Override
    public final int getWarmupPeriod() {
        // Warmup is four times the %K period, e.g. 56 bars for 14.
        return fastPeriod * 4;
    }
    
    public int computeLookback() {
        if (cachedLookback == null) {
            MathFunctions functions = IndicatorSerializer.getInstance();
            int optInFastK_Period = this.fastPeriod;
            MovingAverageType optInSlowK_MAType = MovingAverageType.Sma;
            int optInSlowD_Period = this.slowPeriod;
            MovingAverageType optInSlowD_MAType = MovingAverageType.Sma;
            int lookback;

            // The MIN_VALUE marker becomes 5 for %K here and 3 for %D below.
            if (optInFastK_Period == Integer.MIN_VALUE)
                optInFastK_Period = 5;
            if ((optInFastK_Period < 1) || (optInFastK_Period > 100000)) {
                lookback = -1;
            } else {
                if (optInSlowD_Period == Integer.MIN_VALUE)
                    optInSlowD_Period = 3;
                // Example with periods 14 and 3: 13 plus the serializer's lookbacks for the
                // 3-period %K average and the 3-period %D average.
                if ((optInSlowD_Period < 1) || (optInSlowD_Period > 100000)) {
                    lookback = -1;
                } else {
                    // %K is smoothed with a fixed 3-period moving average.
                    lookback = (optInFastK_Period - 1)
                            + functions.maLookback(3, optInSlowK_MAType)
                            + functions.maLookback(optInSlowD_Period, optInSlowD_MAType);
                }
            }
            cachedLookback = lookback;
        }
        return cachedLookback;
    }
    
    @Override
    public final boolean isOverlay() {
        return false;
    }
    
    /**
     * Writes slow %K into kValues and %D into dValues, reading highs from kValues, lows from
     * dValues and closes from inReal, and reports results through the holders; errors end the
     * method early without throwing.
     */
    protected void computeStochastic(MathFunctions serializer, double inReal[], IntHolder outBegIdxHolder, IntHolder outNBElementHolder) {
        
        int startIdx = 0;
        // inLow and inReal are indexed up to this end index, so they must be at least as long as
        // kValues.
        int endIdx = this.kValues.length - 1;
        double[] inHigh = kValues;
        double[] inLow = dValues;
        double[] outSlowK = kValues;
        double[] outSlowD = dValues;
        
        int optInFastK_Period = fastPeriod;
        MovingAverageType optInSlowK_MAType = MovingAverageType.Sma;
        int optInSlowD_Period = slowPeriod;
        MovingAverageType optInSlowD_MAType = MovingAverageType.Sma;

        RetCode retCode = RetCode.BadParam;

        double[] tempBuffer;
        double lowest, highest, diff, tmp;
        int trailingIdx, lookbackTotal, slowKLookback, slowDLookback;
        int today, outIdx, lowestIdx, highestIdx;
        int i;

        // An empty kValues makes endIdx -1 and leaves every array untouched.
        if( (startIdx < 0)
        ||  (endIdx < 0)
        || (endIdx < startIdx))
        {
            retCode = RetCode.OutOfRangeEndIndex;
            return;
        }

        if( optInFastK_Period == Integer.MIN_VALUE )
            optInFastK_Period = 5;
        else if( (optInFastK_Period < 1) || (optInFastK_Period > 100000) )
        {
            retCode = RetCode.BadParam;
            return;
        }

        if( optInSlowD_Period == Integer.MIN_VALUE )
            optInSlowD_Period = 3;
        else if( (optInSlowD_Period < 1) || (optInSlowD_Period > 100000) )
        {
            retCode = RetCode.BadParam;
            return;
        }

        // %K is smoothed with a fixed 3-period moving average.
        slowKLookback = serializer.maLookback( 3, optInSlowK_MAType );
        slowDLookback = serializer.maLookback( optInSlowD_Period, optInSlowD_MAType );
        // (fastK − 1) bars fill the first window, plus the lookbacks of the %K and %D averages.
        lookbackTotal = (optInFastK_Period-1) + slowDLookback + slowKLookback;

        if( startIdx < lookbackTotal )
            startIdx = lookbackTotal;

        // Check proper initialization
        if( startIdx > endIdx )
        {
            outBegIdxHolder.value = 0;
            outNBElementHolder.value = 0;
            retCode = RetCode.Success;
            return;
        }

        outIdx = 0;
        // trailingIdx..today is the window of fastPeriod bars; e.g. period 14 with trailingIdx 0
        // starts today at 13.
        trailingIdx = startIdx-lookbackTotal;
        today = trailingIdx+optInFastK_Period-1;
        lowestIdx = highestIdx = -1;
        highest = lowest = 0.0;
        diff = 0.0;

        /**
         * Fast %K calculated as:
         * 
         *   %K = 100 * (C - low) / (high - low)
         * 
         * Where:
         * 
         *   high = Highest high of the period.
         *   low  = Lowest low of the period.
         *   C    = Current closing value.
         */

        // Reuse an output array that aliases an input as buffer for the fast %K, else allocate one.
        if( (outSlowK == inHigh) || (outSlowK == inLow) || (outSlowK == inReal) )
            tempBuffer = outSlowK;
        else if( (outSlowD == inHigh) || (outSlowD == inLow) || (outSlowD == inReal) )
            tempBuffer = outSlowD;
        else
            tempBuffer = new double[endIdx - today + 1];

        // tempBuffer is the highs array itself here, and outIdx always equals trailingIdx. Each
        // fast %K is written to the bar that leaves the window on the next step, so later reads of
        // inHigh never see a %K value.
        while( today<=endIdx )
        {
           // Track the lowest low of the period.
           tmp = inLow[today];
           // When the previous lowest bar has left the window, rescan the whole window; otherwise
           // only compare the new bar. Ties move lowestIdx to the newest bar so it stays in the
           // window longer.
           if( lowestIdx < trailingIdx )
           {
              lowestIdx = trailingIdx;
              lowest = inLow[lowestIdx];
              i = lowestIdx;
              while( ++i<=today )
              {
                 tmp = inLow[i];
                 if( tmp < lowest )
                 {
                    lowestIdx = i;
                    lowest = tmp;
                 }
              }
              // diff holds one hundredth of the range, so (close − lowest) / diff is already a
              // percentage.
              diff = (highest-lowest)/100.0;
           }
           else if( tmp <= lowest )
           {
              lowestIdx = today;
              lowest = tmp;
              diff = (highest-lowest)/100.0;
           }

           // Track the highest high of the period.
           tmp = inHigh[today];
           if( highestIdx < trailingIdx )
           {
              highestIdx = trailingIdx;
              highest = inHigh[highestIdx];
              i = highestIdx;
              while( ++i<=today )
              {
                 tmp = inHigh[i];
                 if( tmp > highest )
                 {
                    highestIdx = i;
                    highest = tmp;
                 }
              }
              diff = (highest-lowest)/100.0;
           }
           else if( tmp >= highest )
           {
              highestIdx = today;
              highest = tmp;
              diff = (highest-lowest)/100.0;
           }

           // Example: high 110, low 100, close 105 give diff 0.1 and %K 50; a flat window has diff
           // 0 and gets 0.
           if( diff != 0.0 )
              tempBuffer[outIdx++] = (inReal[today] - lowest)/diff;
           else
              tempBuffer[outIdx++] = 0.0;
                   
           trailingIdx++;
           today++;
        }

        // Calculate the slowK.
        retCode = serializer.movingAverage( outIdx-1, tempBuffer,
                                   3, optInSlowK_MAType,
                                   outBegIdxHolder, outNBElementHolder, tempBuffer );

        // Here kValues already holds fast %K values rather than highs when the holders are
        // cleared.
        if( (retCode != RetCode.Success) || (outNBElementHolder.value == 0) )
        {
           outBegIdxHolder.value = 0;
           outNBElementHolder.value = 0;
           return;
        }

        /* kValues has been calculated. Now calculate dValues */
        retCode = serializer.movingAverage( outNBElementHolder.value-1, tempBuffer,
                                  optInSlowD_Period, optInSlowD_MAType,
                                  outBegIdxHolder, outNBElementHolder, outSlowD );

        /* Align the slowK output with the dValues output. */
        System.arraycopy(tempBuffer, slowDLookback, outSlowK, 0, outNBElementHolder.value);

        // The copy above shifts smoothed %K left by slowDLookback within kValues, since tempBuffer
        // is kValues. System.arraycopy handles overlapping ranges correctly, so %K index j lines
        // up with %D index j.
        if( retCode != RetCode.Success )
        {
           outBegIdxHolder.value = 0;
           outNBElementHolder.value = 0;
           return;
        }

        // The first output bar is startIdx; the count stays as set by the %D average.
        outBegIdxHolder.value = startIdx;
        retCode = RetCode.Success;
    }

    @Override
    public final String getColorName() {
        return "black";
    }

    @Override
    public final void setColor(ChartController config, String colorHex) {
    }

    @Override
    public final void attachToChart(ChartController config, int position) {
        final LineStyle lineStyle = new LineStyle(false);
        lineStyle.initDefaults();
        lineStyle.clear();

        TrendRule yRule = new TrendRule();
        yRule.setMargin(0.2d);
        plot = new ChartPanel(null, yRule, null);
        plot.setPosition(PlotPosition.BOTTOM); 
        // This is the style for series 0; the series colours (0 blue, 1 red) are set at the end,
        // after the panel has been added.
        plot.setStyle(0, lineStyle);
        
        PlotModel model = new PlotModel(new ChartRenderer(new FlowArrangement()));
        kLine = new IndicatorLegend(this, config.getPalette(), false);
        kLine.setColor((Paint) ChartTheme.WHITE);
        kLine.setColor(Color.black);
        model.getLegends().add(kLine);

        // Create labels for index values.
        kLabel = new IndicatorLegend(this, config.getPalette(), false, false);
        kLabel.setColor((Paint) ChartTheme.WHITE);       
        kLabel.setTitle("%K(" + fastPeriod + ")");
        model.getLegends().add(kLabel);

        dLabel = new IndicatorLegend(this, config.getPalette(), false, false);
        dLabel.setColor((Paint) ChartTheme.WHITE);
        dLabel.setTitle("%D(" + slowPeriod + ")");
        dLabel.setColor(Color.red);
        model.getLegends().add(dLabel);
        
        // One centred label layer renders all three legends from the shared model.
        labelLayer = new PlotLabel(model, LabelPosition.CENTER);
        ((MarkerStyle) labelLayer).prefix = "";
        ((MarkerStyle) labelLayer).suffix = "";
        plot.addAnnotation(labelLayer);
        
    	config.getPlotHandler().addPlot(plot, 1);
    	config.updateChart();

    	// Configure plot styles
        lineStyle.setColor(0, Color.blue);
        lineStyle.setColor(1, Color.red);
    }
    
    @Override
    public final void detachFromChart(ChartController config) {
    	config.getPlotHandler().removePlot(plot);
    }
    
    @Override
    public final void refreshChart(ChartController config, IndicatorOutput data) {
        // Refreshes series index 0 of the panel with the result, which carries both lines.
        plot.refresh(0, data);
    }
    
    @Override
    public final void onStart(TimeRange period) {
        if (period != null) plot.onStart(period);        
    }
    
    @Override
    public final void onPriceReset(TimeRange period) {
        if (period != null) {
            plot.resetRange(period);
            // Blank out label layer.
            kLine.setVolume(-1L);
            kLabel.setVolume(-1L);
            dLabel.setVolume(-1L);
        }
    }
    
    @Override
    public final void updateForDate(Date date) {
        if (series != null && date != null) {        
            // Offset barIndex to account for compute lookback period.
            int barIndex = series.getIndexAt(date).intValue() - computeLookback();
            // Example: with a lookback of 17, a date at index 40 reads slot 23 of both arrays.
            if (barIndex >= kValues.length || barIndex < 0) {
                log.debug("RSI index out of bounds. {}", date);
                // -1 blanks all three legends, as in onPriceReset, when the date has no matching
                // slot.
                kLine.setVolume(-1);
                kLabel.setVolume(-1L);
                dLabel.setVolume(-1L);                
            }
            else {
                kLabel.setValue(kValues[barIndex]);
                dLabel.setValue(dValues[barIndex]);
            }
        }
        else {
            kLine.setVolume(-1);
            kLabel.setVolume(-1L);
            dLabel.setVolume(-1L);  
        }
    }
    
    @Override
    public final SignalResult handleEvent(Account account, ChartPoint point) {

        SignalResult action = SignalResult.NONE;
        // A hit on the %K legend asks the caller to close this indicator; any other point yields
        // NONE.
        if (kLine.hitTest(point)) {
            action = SignalResult.CLOSE;
            log.debug("Close TI {}", getDisplayName());
        }
        return action;
    }

    @Override
    protected final void addDefaultLabel(List<String> breakdown, Formatter formatter) {
        // Insert breakdown line indicating indicator parameter names.
        breakdown.add(getDisplayName() + " %K(" + fastPeriod + ")");
        // The second fixed line is for %D; addLabelAt adds exactly two entries per bar to match.
        breakdown.add(getDisplayName() + " %D(" + slowPeriod + ")");
    }
    
    @Override
    protected final void addLabelAt(List<String> breakdown, int shiftIndex, Formatter formatter) {
        // Example: shiftIndex 5, initial index 30 and lookback 17 give slot 18; series must be set
        // by calculate first.
        int index = shiftIndex + series.getInitialIndex() - computeLookback();
        if (index < kValues.length && index >= 0) {
            // Insert breakdown line indicate indicator parameter values adjusting index for indicator period.
            breakdown.add(formatter.formatPrice(kValues[index]));
            breakdown.add(formatter.formatPrice(dValues[index]));
        }
        else {
            // Two empty entries keep the breakdown aligned with the two lines from
            // addDefaultLabel.
            breakdown.add("" );
            breakdown.add("" );
        }
    }
    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hash uses both periods like equals; e.g. slow 3 and fast 14 give 31 × 34 + 14 = 1068.
        result = prime * result + this.slowPeriod;
        return prime * result + this.fastPeriod;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so a subclass built with the protected constructor never
        // equals this class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        SlowStochasticIndicator other = (SlowStochasticIndicator) obj;
        if (this.slowPeriod != other.slowPeriod) {
            return false;
        }
        return this.fastPeriod == other.fastPeriod;
    }

 
	@Override
	public final IndicatorOutput calculate(ChartDataSet data) {
		// series is stored before the null check, so a null data set also clears the series that
		// updateForDate checks.
		this.series = data;
		if (this.series == null) {
			return null;
		}
		
		// Highs and lows go into the arrays computeStochastic reads and then overwrites with %K
		// and %D; closes stay in their own array.
		this.kValues = data.getHighValues();
		this.dValues = data.getLowValues();
		double[] inputData = data.getCloseValues();
		
		MathFunctions serializer = IndicatorSerializer.getInstance();
		serializer.setType(IndicatorType.Ema);

		IntHolder begDestHolder = new IntHolder();
		// Holders start at 1; computeStochastic overwrites them once it gets past its parameter
		// checks.
		begDestHolder.value = 1;
		IntHolder countDestHolder = new IntHolder();
		countDestHolder.value = 1;

		this.computeStochastic(serializer, inputData, begDestHolder, countDestHolder);
		
		// Debug-only dump of dates, holder values, lookback and %K values; the holder line is
		// logged at info level but only inside this check.
		if (log.isDebugEnabled()) {
			StringBuilder sb = new StringBuilder();
			sb.append("[");
			for (HistoricalQuote c : (List<HistoricalQuote>) data.getPoints()) {
				sb.append(c.getDate().toString());
				sb.append(",");
			}
			sb.append("]");
			log.info("a={}; b={}, lookback={}",
					new Object[] { begDestHolder.value, countDestHolder.value, this.computeLookback() });
			log.debug("dates   ={}", sb.toString());
			log.debug("kPrices={}", Arrays.toString(this.kValues));
			log.debug("baseDate={}", data.getInitialDate());
		}
		// kValues becomes the result's main series and dValues its second one, both offset by the
		// cached lookback.
		SlowStochasticResult result = new SlowStochasticResult(this, data.getPoints(), 
						data.getInitialIndex(), data.getSpanMillis(), data.getTimeRange(), 
						this.computeLookback(), this.kValues, this.dValues);
		return result;
	}
}
