/*
 * Computes an exponential moving average of a chart data set's closing prices and draws it as a
 * chart overlay with a clickable legend. calculate runs the EMA in place over the close array
 * through the shared MathFunctions instance and stores the series. It then wraps the result in an
 * EmaSeries together with the value range of the visible bars. attachToChart creates the legend,
 * so it must run before setColor, onPriceReset, updateForDate or handleEvent. calculate must run
 * before updateForDate or addLabelAt can read values. A bar position becomes a slot of the EMA
 * array by subtracting the lookback.
 */
package com.portfolio;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EmaIndicator extends Indicator {

  // Constants
  private static final Logger log = LoggerFactory.getLogger(EmaIndicator.class);

  // Configured parameters
  private int  period;
  /**
   * Set by calculate and read by updateForDate and addLabelAt to turn dates and window positions
   * into bar indexes.
   */
  private ChartDataSet series       = null;
  /**
   * Last value shown in the legend; -1 means none, and EmaSeries.labelAt then drops the number
   * from the label.
   */
  double       lastValue            = -1;
  /**
   * Holds the close prices and, after calculate, the EMA written over them in place; slot i
   * belongs to bar i plus the lookback.
   */
  private double[] maValues;

  private IndicatorLegend overlay;
  private String color = "blue";

  // Constructors
  EmaIndicator() {
    super(IndicatorType2.EMA);
    this.period = 20;
  }

  public EmaIndicator(int days) {
    super(IndicatorType2.EMA);
    this.period = days;
  }

  // For serialization
  final void configure(String[] params) {
    // params[1] must hold the period; a non-integer leaves the period at its current value, which
    // is 20 only when the no-argument constructor built the object.
    if( params.length > 1 ) {
      try {
        // params[0] is TI id, we already know it
        this.period = Integer.valueOf(params[1]);
      }
      catch( NumberFormatException ex ) {
        log.warn("Can't convert '{}' to integer. Using default days={}", params[1], 20);
      }
    }
    else
      log.error("Missing required initialization parameter. Using defaults for {}.", type.name());
  }

  @Override
  public final String getKey() {
    // The key is the type name and the period joined by a semicolon, so two EMAs get different
    // keys only through their periods.
    return type.name() + ";" + this.period;
  }

  @Override
  public final String getDisplayName() {
    return "EMA(" + this.period + ")";
  }

  public final String getDescription() {
    return this.period + "-period EMA";
  }
  
  @Override
  public final int getWarmupPeriod() {
    // Four periods of history are requested, so a 20-period EMA reports 80.
    return 4*this.period;
  }

  private int getLookback(){
    return IndicatorSerializer.getInstance().lookbackFor(period);
  }

  @Override
  public final boolean isOverlay() {
    return true;
  }

  @Override
  public final String getColorName() {
    return this.color;
  }

  @Override
  public final void setColor(ChartController javachart, final String name_) {
    color = name_;
    var jc = ChartTheme.colorByName(name_);
    // The chart style and the legend each hold their own colour, so both are set; the legend
    // exists only after attachToChart.
    javachart.getDisplayPanel().getSeriesStyle(this.position).setColor(jc);
    this.overlay.setColor(jc);
  }

  @Override
  public final void attachToChart(ChartController javachart, final int position_) {
    final LineStyle sty = new LineStyle(false);
    sty.setColor(ChartTheme.BLUE); // default
    javachart.getDisplayPanel().setLineStyle(position_, sty);
    this.position = position_;

    this.overlay  = new IndicatorLegend( this, javachart.getPalette(), true);

    javachart.addPlotSeries(this, this.overlay);
  }

  @Override
  public final void detachFromChart(ChartController javachart) {
    javachart.getDisplayPanel().setPaint(this.position, null);
    javachart.getDisplayPanel().setRenderer(this.position, null);
    javachart.removeIndicatorPaint(this);
  }

  @Override
  public final void refreshChart(ChartController javachart, IndicatorOutput dataset_) {
    javachart.getDisplayPanel().setSeries(this.position, dataset_);
  }

  @Override
  public final void onStart(TimeRange range_) {
  }

  @Override
  public final void onPriceReset(TimeRange range_) {
    if( range_!= null ) {
      this.overlay.setVolume(-1);
    }
  }

  private void updateValue( final double maPrice_ ) {
    this.overlay.setValue(maPrice_);
    this.lastValue = maPrice_;
  }

  @Override
  public final void updateForDate(Date time_) {
    if( this.series!=null && time_!=null ) {
      // Bar index minus lookback gives the EMA slot: with lookback 19, bar 25 reads slot 6 and bar
      // 10 falls below zero.
      final int index = series.getIndexAt(time_).intValue() - getLookback();

      if( index < this.maValues.length && index >= 0 ) {
        updateValue(this.maValues[index]);
      }
      else {
        log.debug("EMA index out of bounds. {}", time_);
        // Out-of-range and missing data both show -1, which labels treat as no value.
        updateValue(-1.0);
      }
    }
    else
      updateValue(-1.0);
  }

  @Override
  public final SignalResult handleEvent(Account account_, ChartPoint bar_) {
    log.trace("evt({},{})", new Object[]{ bar_.getPoint().getX(), bar_.getPoint().getY() });
    if( this.overlay.hitTest(bar_) ) {
      log.debug("Close TI {}", getDisplayName());
      return SignalResult.CLOSE;
    }
    return SignalResult.NONE;
  }

  @Override
  protected final void addDefaultLabel(List list_, Formatter ft_) {
    list_.add(getDisplayName());
  }

  @Override
  protected final void addLabelAt(List list_, int index_, Formatter ft_) {
    // index_ counts from the first visible bar, so the initial index is added before the lookback
    // is taken off; e.g. 3 + 50 - 19 reads slot 34.
    final int index = index_ + series.getInitialIndex() - getLookback();
    if( index < this.maValues.length && index >= 0 ) {
      list_.add(ft_.formatPrice(maValues[index]));
    }
    else
      list_.add("");
  }

  @Override
  public final int hashCode() {
    final int prime = 31;
    int result = 1;
    // Only the period is hashed, matching equals, so colour and position don't affect identity.
    result = prime * result + this.period;
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if( this == obj ) return true;
    if( obj == null ) return false;
    if( getClass() != obj.getClass() ) return false;
    final EmaIndicator other = (EmaIndicator)obj;
    if( this.period != other.period ) return false;
    return true;
  }

  @Override
  public final IndicatorOutput calculate(ChartDataSet series_) {
    this.series = series_;// Save for later use
    if( series_ == null ) return null;
    final EmaIndicator st = this;

    // The close array is passed as both input and output of computeEma, so afterwards maValues
    // holds EMA values.
    st.maValues = st.series.getCloseValues();
    MathFunctions tal = IndicatorSerializer.getInstance();
    // Both settings live on the shared instance, so they are set again before every computation.
    tal.setAlgorithm(IndicatorType.Ema);
    tal.compatibilityMode = ExportFormat.Metastock;
    final IntHolder a  = new IntHolder(); a.value = 1;
    final IntHolder b  = new IntHolder(); b.value = 1;
    tal.computeEma(0, st.maValues.length-1, st.maValues, st.period, a, b, st.maValues);

    double minY = Double.POSITIVE_INFINITY;
    double maxY = Double.NEGATIVE_INFINITY;
    // Only slots of visible bars count: with initial index 50 and lookback 19 the scan starts at
    // slot 31, and negative slots are skipped.
    for( int i=st.series.getInitialIndex()-getLookback(); i < st.maValues.length-getLookback(); ++i ) {
      if( i >= 0) {
        maxY = Math.max(maxY, st.maValues[i]);
        minY = Math.min(minY, st.maValues[i]);
      }
    }
    // If no visible slot existed, both bounds keep their infinities and the series' own price
    // range is used instead.
    var refRange = (minY==Double.POSITIVE_INFINITY||maxY==Double.NEGATIVE_INFINITY)?st.series.getPriceRange():new TimeFrame(minY, maxY);

    if( log.isDebugEnabled() ) {
      final StringBuilder sb = new StringBuilder();
      sb.append("[");
      for( HistoricalQuote hq : (List<HistoricalQuote>) series_.getPoints() ) {
        sb.append(hq.getDate().toString());
        sb.append(",");
      }
      sb.append("]");
      log.trace("a={}; b={}, lookback={}", new Object[]{ a.value, b.value, getLookback() });
      log.debug("dates   ={}", sb.toString());
      log.debug("maPrices={}", Arrays.toString(st.maValues));
      log.debug("baseDate={}", series_.getInitialDate());
    }
    var curve = new EmaSeries(st, series_.getPoints(), series_.getInitialIndex(), series_.getSpanMillis(), refRange, series_.getTimeRange(), getLookback(), st.maValues);
    return curve;
  }

}
