/*
 * Computes Bollinger Bands over a series' closes and shows them as a chart overlay with legends.
 * calculate checks period and deviation first. It then fills the two band arrays in place from one
 * moving-average pass and one deviation pass, and wraps them, with a value range, in a
 * BollingerBandsDataset. The series and band arrays are kept as fields, so updateForDate and
 * addLabelAt can turn a chart position into a band index by subtracting computeLookback.
 * attachToChart creates the three legends that setColor, onPriceReset, updateForDate and
 * handleEvent use, so it must run before them.
 */
package com.portfolio;

import org.jfree.chart.block.FlowArrangement;
import java.awt.Color;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Price overlay drawing Bollinger Bands: a simple moving average of the close
 * with an upper and a lower band a number of standard deviations around it.
 */
public class BollingerBandsIndicator extends Indicator 
{
  private static final Logger log = LoggerFactory.getLogger(BollingerBandsIndicator.class);
  private static final DecimalFormat formatter = new DecimalFormat("#.##");
  private int period;
  private double deviation;
  /**
   * Cached result of computeLookback. Null means not yet computed, and configure resets it when
   * parameters may have changed.
   */
  private Integer lookback = null;
  /**
   * Series last passed to calculate, possibly null. updateForDate and addLabelAt take indices from
   * it.
   */
  private ChartDataSet series = null;
  /**
   * Entry i belongs to the series bar at i plus the lookback, because output starts at the first
   * full window. Both band arrays are sized to the close series in calculate.
   */
  private double[] upperBand; 
  private double[] lowerBand;
  private String color = "blue";
  /**
   * Legend model holding the middle, upper and lower legends built in attachToChart.
   */
  private PlotModel dataset;
  private IndicatorLegend middleLine;
  private IndicatorLegend upperLine;
  private IndicatorLegend lowerLine;

  BollingerBandsIndicator() 
  {
    super(IndicatorType2.BOLLINGER_BANDS);
    this.period = 20;
    this.deviation = 2.0;
  }

  public BollingerBandsIndicator(int period, double deviation) 
  {
    super(IndicatorType2.BOLLINGER_BANDS);
    this.period = period;
    this.deviation = deviation;
  }

  /**
   * Reads the period from p[1] and the deviation from p[2]. p[0] is not read, and fewer than three
   * entries leave both fields unchanged. A value that fails to parse leaves its own field as it
   * was, while the other may still change.
   */
  final void configure(String[] p) 
  {
    if (p.length>2) 
    {
      try 
      {
        this.period = Integer.valueOf(p[1]);
      } 
      catch (NumberFormatException e) 
      {
        log.warn("Can't convert '{}' to integer. Using default period={}",p[1],20);
      }
      try 
      {
        this.deviation = Double.valueOf(p[2]);
      } 
      catch (NumberFormatException e) 
      {
        log.warn("Can't convert '{}' to integer. Using default deviation={}",p[2],2.0);
      }
      // Cleared even when parsing failed, so the next computeLookback always recomputes from the
      // current period.
      lookback=null;
    } 
    else 
    {
      log.error("Missing required initialization parameter. Using defaults for {}.",type.name());
    }
  }

  @Override
  public final String getKey() 
  {
    // With period 20 and deviation 2.5 the key ends in ;20;2.5. Formatting keeps at most two
    // decimals, so deviations that round alike give the same key.
    return type.name() + ";" + period + ";" + formatter.format(deviation);
  }

  /** Menu text of the indicator. */
  public final String getDescription() {
    return getDisplayName();
  }

  @Override
  public final String getDisplayName() 
  {
    // Period 20 and deviation 2.0 give BBands(20,2).
    return "BBands("+period+","+formatter.format(deviation)+")";
  }

  public final String getLabel() 
  {
    return "Bollinger Bands("+period+","+formatter.format(deviation)+")";
  }

  @Override
  public final int getWarmupPeriod() 
  {
    // Four times the period, so a period of 20 asks for 80 bars.
    return period << 2;
  }

  /**
   * Cached after the first call and reused until configure clears it. Yields -1 when period is
   * outside 2..100000 or a deviation is beyond ±3e37, apart from the -4e37 value.
   */
  private int computeLookback() 
  {
    // The range checks match those in calculate, so a parameter set that fails here stops
    // calculate before any band is written.
    if (lookback==null) 
    {
      MathFunctions series = IndicatorSerializer.getInstance();
      int p = this.period;
      double n = this.deviation;
      double nn = this.deviation;
      MovingAverageType type = MovingAverageType.Sma;
      int value=-1;
      // Validate the parameters.
      if (p == Integer.MIN_VALUE) { p = 5; } 
      // Integer.MIN_VALUE has just been replaced by 5, the same substitution calculate makes.
      if ((p < 2) || (p > 100000)) { value = -1; }
      else
      if ((n != -4e+37) && ((n < -3.0e+37) || (n > 3.0e+37))) { value = -1; }
      else
      if ((nn != -4e+37) && ((nn < -3.0e+37) || (nn > 3.0e+37))) { value = -1; }
      else
      value=series.lookback(p,type);
      // The result, including -1, is cached, and later calls skip validation until configure
      // clears it.
      lookback=value;
    }
    return lookback;
  }

  @Override
  public final boolean isOverlay() 
  {
    return true;
  }

  @Override
  public final String getColorName() 
  {
     return color;
  }
  
  @Override
  public final void setColor(ChartController chart, String colorName) 
  {
    this.color = colorName;
    Color color = ChartTheme.colorByName(colorName);
    // Both display series at this indicator's position take the colour, as do the three legends
    // created in attachToChart.
    chart.getDisplayPanel().getSeriesPaints(this.position).setPaint(0, color);
    chart.getDisplayPanel().getSeriesPaints(this.position).setPaint(1, color);
    middleLine.setColor(color);
    upperLine.setColor(color);
    lowerLine.setColor(color);
  }

  @Override
  public final void attachToChart(ChartController chart, int position) 
  {
    LineStyle style;
    (style = new LineStyle(false)).reset();
    style.applyDefaults();
    style.setColor(ChartTheme.BLUE);
    chart.getDisplayPanel().setSeriesStyle(position, style);
    
    this.position = position;
    // A flow-arranged legend model collects the middle, upper and lower entries in that order.
    this.dataset=new PlotModel(new ChartRenderer(new FlowArrangement()));
    this.dataset.setInsets(0, 0, 0, 0);
    middleLine = new IndicatorLegend(this, chart.getPalette(), true);
    middleLine.setPaint(ChartTheme.WHITE);
    middleLine.setColor(ChartTheme.BLUE);
    this.dataset.getSeriesList().add(middleLine);
    
    upperLine = new IndicatorLegend(this, chart.getPalette(), false, false);
    upperLine.setPaint(ChartTheme.WHITE);
    upperLine.setTitle("U");
    upperLine.setColor(ChartTheme.BLUE);
    this.dataset.getSeriesList().add(upperLine);
    
    lowerLine = new IndicatorLegend(this, chart.getPalette(), false, false);
    lowerLine.setPaint(ChartTheme.WHITE);
    lowerLine.setTitle("L");
    lowerLine.setColor(ChartTheme.BLUE);
    this.dataset.getSeriesList().add(lowerLine);
    chart.setIndicatorPaint(this, this.dataset);
    style.setColor(0,ChartTheme.BLUE);
    style.setColor(1,ChartTheme.BLUE);
  }

  @Override
  public final void detachFromChart(ChartController chart) 
  {
    // Clears the paint and stroke at the stored position and drops the legend model registered in
    // attachToChart.
    chart.getDisplayPanel().setSeriesPaint(this.position,(IndicatorLegend)null);
    chart.getDisplayPanel().setSeriesStroke(this.position,(java.awt.Stroke)null);
    chart.removeIndicatorPaint(this);
  }

  @Override
  public final void refreshChart(ChartController chart, IndicatorOutput output) 
  {
    chart.getDisplayPanel().setSeriesOutput(this.position, output);
  }

  @Override
  public final void onStart(TimeRange frame) 
  {    
  }

  @Override
  public final void onPriceReset(TimeRange frame) 
  {
    // A null frame leaves the legends as they are. Otherwise each gets the same -1 that
    // updateForDate sets when no band value applies.
    if (frame!=null) 
    {
      this.middleLine.setVolume(-1);
      this.upperLine.setVolume(-1);
      this.lowerLine.setVolume(-1);
    }
  }

  @Override
  public final void updateForDate(Date date) 
  {
    // With no series from calculate, or no date, all three legends get -1.
    if ((this.series==null)||(date==null)) 
    {
      this.middleLine.setVolume(-1);
      this.upperLine.setVolume(-1);
      this.lowerLine.setVolume(-1);
    } 
    else 
    {
      // Turns the date's series index into a band index. With lookback 19, the bar at series index
      // 25 reads band entry 6.
      int i = series.getIndexAt(date).intValue()-this.computeLookback();
      // Dates before the first full window give negative indices, and dates past the band arrays
      // give indices that are too large. Both cases reset the legends.
      if (i>=this.upperBand.length||(i<0)) 
      {
        log.debug("RSI index out of bounds. {}", date);
        this.middleLine.setVolume(-1);
        this.upperLine.setVolume(-1);
        this.lowerLine.setVolume(-1);
      } 
      else 
      {
        // Only the upper and lower legends receive values here.
        this.upperLine.setValue(this.upperBand[i]);
        this.lowerLine.setValue(this.lowerBand[i]);
      }
    }
  }

  @Override
  public final SignalResult handleEvent(Account account, ChartPoint event) 
  {
    // a hit on the middle line closes the indicator
    if (this.middleLine.hitTest(event)) 
    {
      log.debug("Close TI {}", this.getDisplayName());
      return SignalResult.CLOSE;
    }
    return SignalResult.NONE;
  }

  @Override
  protected final void addDefaultLabel(List labels, Formatter formatter) 
  {
    // Two column headers, such as BBands(20,2) U and BBands(20,2) L, matching the two cells that
    // addLabelAt adds for each row.
    labels.add( this.getDisplayName()+" U");
    labels.add( this.getDisplayName()+" L");
  }

  @Override
  protected final void addLabelAt(List labels, int index, Formatter formatter) 
  {
    // The row index is offset by the series' initial index and shifted back by the lookback. With
    // index 0, initial index 30 and lookback 19, this reads band entry 11.
    int i = index + series.getInitialIndex() - computeLookback();
    if (i>=this.upperBand.length || (i<0)) 
    {
      // empty cells for both bands
      labels.add("");
      labels.add("");
    } 
    else 
    {
      labels.add( formatter.formatPrice(this.upperBand[i]));
      labels.add( formatter.formatPrice(this.lowerBand[i]));
    }
  }

  @Override
  public final int hashCode() 
  {
    // Uses only the deviation bits and the period, the same fields equals compares, so equal
    // indicators hash alike. Colour and computed state play no part.
    final int prime = 31;
    int result = 1;
    long temp;
    temp = Double.doubleToLongBits(deviation);
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + period;
    return result;
  }

  @Override
  public final boolean equals(Object obj) 
  {
    if (this == obj) return true;
    if (obj == null) return false;
    if (getClass() != obj.getClass()) return false;
    BollingerBandsIndicator other = (BollingerBandsIndicator) obj;
    // Comparing bit patterns makes NaN equal to itself and keeps 0.0 apart from -0.0, in step with
    // hashCode.
    if (Double.doubleToLongBits(deviation) != Double.doubleToLongBits(other.deviation)) return false;
    if (period != other.period) return false;
    return true;
  }

  @Override
  public final IndicatorOutput calculate(ChartDataSet series) 
  {
    // Stored before the null check, so a null series also clears what updateForDate and addLabelAt
    // read.
    this.series=series;
    if (series==null) return null;
    // This local array also serves as the middle-band output below. After a successful pass, its
    // leading entries hold the moving average instead of closes.
    double[] closePrice = series.getCloseValues();
    // Fresh arrays sized to the closes. Entries past the computed output stay 0.0.
    upperBand=new double[closePrice.length];
    lowerBand=new double[closePrice.length];
    MathFunctions factory = IndicatorSerializer.getInstance();
    RetCode retCode;
    factory.setType(IndicatorType.Ema);
    // Both holders are handed to movingAverage, and the values they carry afterwards set where the
    // deviation loop starts and how many outputs are written.
    IntHolder outBegIdx = new IntHolder();
    outBegIdx.value=1;
    IntHolder outNbElement = new IntHolder();
    outNbElement.value=1;
    int startIdx = 0;
    int endIdx = closePrice.length-1;
    double inRealArray[] = closePrice;
    int inRange_period = period;
    double inRange_nbDevUp = deviation;
    double inRange_nbDevDn = deviation;
    MovingAverageType inRange_type = MovingAverageType.Sma;
    double[] outRealUpperBand = this.upperBand;
    double[] outRealMiddleBand = closePrice;
    double[] outRealLowerBand = this.lowerBand;
    // A single-pass block: each failed check breaks out with retCode set, and the later steps are
    // skipped.
    do
    {
       if( (endIdx < 0) || (endIdx < startIdx)) { retCode = RetCode.OutOfRangeEndIndex;break; }
       // Integer.MIN_VALUE becomes period 5 and -4e+37 becomes deviation 2. Any other value
       // outside the ranges fails with BadParam.
       if( inRange_period == Integer.MIN_VALUE ) { inRange_period = 5; }
       else if( inRange_period < 2 || inRange_period > 100000 ) { retCode = RetCode.BadParam;break; }
       if( inRange_nbDevUp == -4e+37) { inRange_nbDevUp = 2; }
       else
       if((inRange_nbDevUp < -3.0e+37 )|| (inRange_nbDevUp > 3.0e+37 )) { retCode = RetCode.BadParam;break; }
       if( inRange_nbDevDn == -4e+37) { inRange_nbDevDn = 2; }
       else
       if( (inRange_nbDevDn < -3.0e+37 )|| (inRange_nbDevDn > 3.0e+37 )) { retCode = RetCode.BadParam;break; }
       double[] localTempBuffer = null;
       double[] middleRealBuffer = null;
       // Chooses two scratch arrays that differ from the input. The input here is closePrice,
       // which is neither band, so the last branch runs: the moving average goes into lowerBand
       // and the deviations into upperBand.
       if( inRealArray == outRealUpperBand )
       {
          middleRealBuffer = outRealMiddleBand;
          localTempBuffer = outRealLowerBand;
       }
       else
       if( inRealArray == outRealLowerBand )
       {
          middleRealBuffer = outRealMiddleBand;
          localTempBuffer = outRealUpperBand;
       }
       else
       {
          middleRealBuffer = outRealLowerBand;
          localTempBuffer = outRealUpperBand;
       }
       // Rejects any choice that would overwrite the input while it is still being read.
       if( (middleRealBuffer == inRealArray) || (localTempBuffer == inRealArray))  
       { retCode = RetCode.BadParam;break; }
       
       // STEP 1 - Calculate the middle band as a SMA
       retCode = factory.movingAverage( endIdx, inRealArray,inRange_period, inRange_type,outBegIdx, outNbElement, middleRealBuffer );
       // A failed average, or one with no output, ends the calculation with a count of zero.
       if(  retCode != RetCode.Success || (outNbElement.value == 0) )
       { outNbElement.value = 0; break; }
       
       // STEP 2 - Calculate the standard deviation of the included time period for each point.
       if( inRange_type == MovingAverageType.Sma )
       {
          int today, outIdx, lastIdx;
          double periodTotal1, periodTotal2, tempReal2;
          /* Evaluate the initial periodTotal2 to speedup the later
           * looping.
           */
          today = outBegIdx.value;
          // today is the first input index with a full window. The loop below pre-sums the squares
          // of the period-1 values before it.
          lastIdx = today+1-inRange_period;
          periodTotal2 = 0.0;
          for( int i=lastIdx; i < today; i++ )
          {
             tempReal2 = inRealArray[i];
             periodTotal2 += tempReal2*tempReal2;
          }
          outIdx = 0;
          // Each pass adds today's square, takes the mean of squares, drops the oldest square and
          // subtracts the squared moving average to get the variance. With period 2 and closes 1
          // and 3, the mean of squares is 5 and the average is 2, giving variance 1 and deviation
          // 1.
          while( outIdx < outNbElement.value )
          {
             tempReal2 = inRealArray[today];
             periodTotal2 += tempReal2*tempReal2;
             periodTotal1 = periodTotal2 / inRange_period;
             tempReal2 = inRealArray[lastIdx];
             periodTotal2 -= tempReal2*tempReal2;
             tempReal2 = middleRealBuffer[outIdx];
             tempReal2 = periodTotal1-tempReal2*tempReal2;
             // Tiny or negative variances from rounding become 0, so sqrt never sees a negative
             // value.
             if( tempReal2 < 0.00000001 )
                tempReal2 = 0.0;
             else
                tempReal2 = Math.sqrt(tempReal2);
             // Output i pairs with middleRealBuffer[i], both counted from the first full window.
             localTempBuffer[outIdx] = tempReal2;
             outIdx++;
             lastIdx++;
             today++;
          }
       }
       else
       {
          // type != sma: standard deviation as the square root of the variance
          int stdDevStart = outBegIdx.value;
          // This branch keeps its own running sum and sum of squares over the window. Its variance
          // therefore uses the window mean, not the values in middleRealBuffer.
          int stdDevPeriod = inRange_period;
          RetCode stdDevCode;
          do
          {
             if( stdDevStart < 0 ) { stdDevCode = RetCode.OutOfRangeStartIndex;break; }
             if( (endIdx < 0) || (endIdx < stdDevStart) ) { stdDevCode = RetCode.OutOfRangeEndIndex;break; }
             if( stdDevPeriod == Integer.MIN_VALUE ) { stdDevPeriod = 5; }
             else if( stdDevPeriod < 2 || stdDevPeriod > 100000 ) { stdDevCode = RetCode.BadParam;break; }
             // The first output needs period-1 earlier values, so the start is raised to at least
             // that index.
             int lookbackTotal = stdDevPeriod-1;
             if( stdDevStart < lookbackTotal )
                stdDevStart = lookbackTotal;
             // A start past endIdx yields no output rather than an error code.
             if( stdDevStart > endIdx )
             {
                outBegIdx.value = 0;
                outNbElement.value = 0;
             }
             else
             {
                double periodTotal1 = 0.0;
                double periodTotal2 = 0.0;
                int trailingIdx = stdDevStart-lookbackTotal;
                int idx = trailingIdx;
                if( stdDevPeriod > 1 )
                {
                   while( idx < stdDevStart )
                   {
                      double tempReal = inRealArray[idx++];
                      periodTotal1 += tempReal;
                      periodTotal2 += tempReal*tempReal;
                   }
                }
                int outIdx = 0;
                do
                {
                   double tempReal = inRealArray[idx++];
                   periodTotal1 += tempReal;
                   periodTotal2 += tempReal*tempReal;
                   double meanValue1 = periodTotal1 / stdDevPeriod;
                   double meanValue2 = periodTotal2 / stdDevPeriod;
                   tempReal = inRealArray[trailingIdx++];
                   periodTotal1 -= tempReal;
                   periodTotal2 -= tempReal*tempReal;
                   // Variance is the mean of squares minus the squared mean. Closes 2 and 4 give
                   // (4+16)/2 minus 3 squared, which is 1.
                   localTempBuffer[outIdx++] = meanValue2-meanValue1*meanValue1;
                } while( idx <= endIdx );
                outNbElement.value = outIdx;
                outBegIdx.value = stdDevStart;
             }
             // Same clamp as the moving-average branch: values under 1e-8 become 0, and the rest
             // become their square root.
             for( int i=0; i < outNbElement.value; i++ )
             {
                double tempReal = localTempBuffer[i];
                if( tempReal < 0.00000001 )
                   localTempBuffer[i] = 0.0;
                else
                   localTempBuffer[i] = Math.sqrt(tempReal);
             }
             stdDevCode = RetCode.Success;
          } while( false );
          if( stdDevCode != RetCode.Success )
          { outNbElement.value = 0; break; }
       }
       // The average is copied into closePrice only now, after every read of the inputs, because
       // closePrice is also the input array.
       if( middleRealBuffer != outRealMiddleBand )
          System.arraycopy( middleRealBuffer, 0, outRealMiddleBand, 0, outNbElement.value );
       // Multipliers of 1.0 skip the multiplication, and equal multipliers share one product for
       // both bands. Unequal ones apply each to its own band, so every branch gives the same
       // numbers.
       if( inRange_nbDevUp == inRange_nbDevDn )
       {
          if( inRange_nbDevUp == 1.0 )
          {
             for( int i=0; i < outNbElement.value; i++ )
             {
                // upperBand also holds the deviations, so each entry is read into tempReal before
                // it is overwritten.
                double tempReal = localTempBuffer[i];
                double tempReal2 = outRealMiddleBand[i];
                outRealUpperBand[i] = tempReal2+tempReal;
                outRealLowerBand[i] = tempReal2-tempReal;
             }
          }
          else
          {
             // With average 10, deviation 1.5 and multiplier 2, the upper band is 13 and the lower
             // 7.
             for( int i=0; i < outNbElement.value; i++ )
             {
                double tempReal = localTempBuffer[i];
                tempReal *= inRange_nbDevUp;
                double tempReal2 = outRealMiddleBand[i];
                outRealUpperBand[i] = tempReal2+tempReal;
                outRealLowerBand[i] = tempReal2-tempReal;
             }
          }
       }
       else if( inRange_nbDevUp == 1.0 )
       {
          for( int i=0; i < outNbElement.value; i++ )
          {
             double tempReal = localTempBuffer[i];
             double tempReal2 = outRealMiddleBand[i];
             outRealLowerBand[i] = tempReal2-inRange_nbDevDn*tempReal;
             outRealUpperBand[i] = tempReal2+tempReal;
          }
       }
       else if( inRange_nbDevDn == 1.0 )
       {
          for( int i=0; i < outNbElement.value; i++ )
          {
             double tempReal = localTempBuffer[i];
             double tempReal2 = outRealMiddleBand[i];
             outRealLowerBand[i] = tempReal2-tempReal;
             outRealUpperBand[i] = tempReal2+inRange_nbDevUp*tempReal;
          }
       }
       else
       {
          /* Proceed with the calculation for the requested range.
           */
          for( int i=0; i < outNbElement.value; i++ )
          {
             double tempReal = localTempBuffer[i];
             double tempReal2 = outRealMiddleBand[i];
             outRealUpperBand[i] = tempReal2+inRange_nbDevUp*tempReal;
             outRealLowerBand[i] = tempReal2-inRange_nbDevDn*tempReal;
          }
       }
       retCode = RetCode.Success;
    } while( false );
    // compute y/c range from this data
    double max = Double.NEGATIVE_INFINITY;
    double min = Double.POSITIVE_INFINITY;
    // The scan starts at the band entry of the initial index and skips negative indices. It stops
    // lookback entries before the array end, so with lookback 19 and 100 closes it stops before
    // entry 81.
    int init=this.series.getInitialIndex()-this.computeLookback();
    for (int i=init;i<this.upperBand.length-this.computeLookback();i++) {
      if (i>=0) {
        max=Math.max(max,this.upperBand[i]);
        min=Math.min(min,this.lowerBand[i]);
      }
    } 
    TimeFrame range;
    // If no entry was scanned, the series' own price range is used instead.
    if (min==Double.POSITIVE_INFINITY||max==Double.NEGATIVE_INFINITY) {
      range=this.series.getPriceRange();
    } else {
      range = new TimeFrame(min,max);
    }
    if (log.isDebugEnabled()) {
      log.debug("range={}",range);
      StringBuilder sb=new StringBuilder();
      sb.append("[");
      for (HistoricalQuote quote : (List<HistoricalQuote>) series.getPoints()) {
        sb.append(quote.getDate().toString());
        sb.append(",");
      }
      sb.append("]");
      log.trace("a={}; b={}, lookback={}",new Object[]{outBegIdx.value,outNbElement.value,this.computeLookback()});
      log.debug("dates   ={}",sb.toString());
      log.trace("maPrices({})={}",this.upperBand.length,Arrays.toString(this.upperBand));
      log.trace("maPrices({})={}",this.lowerBand.length,Arrays.toString(this.lowerBand));
      log.debug("baseDate={}",series.getInitialDate());
    }
    // The dataset receives closePrice as its middle band, which after a successful pass holds the
    // moving average in its leading entries.
    return new BollingerBandsDataset(this,series.getPoints(),series.getInitialIndex(),
        series.getSpanMillis(),range,series.getTimeRange(),this.computeLookback(),upperBand,closePrice,lowerBand);
  }
}
