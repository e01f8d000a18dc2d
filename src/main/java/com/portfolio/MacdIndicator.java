/*
 * Computes MACD, its signal EMA and the histogram of their difference from a series' closing
 * prices, and shows them in a lower chart panel. calculate checks the three periods, runs the slow
 * and fast EMAs, fills three parallel arrays and returns a line series; refreshChart then adds a
 * histogram series over the same arrays. computeLookback gives the offset between a series index
 * and an array slot, and updateForDate and addLabelAt subtract it before reading values.
 * attachToChart must run before refreshChart, onStart, onPriceReset, updateForDate and
 * handleEvent, which use the panel and legends it creates.
 */
package com.portfolio;

import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.block.FlowArrangement;
import java.awt.Color;
import java.awt.Paint;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Moving Average Convergence/Divergence indicator, which measures the difference
 * between two moving averages.
 */
public class MacdIndicator extends Indicator {
  private static final Logger log = LoggerFactory.getLogger(MacdIndicator.class);
  private int fastPeriod;
  private int slowPeriod;
  private int signalPeriod;
  /**
   * Null means not yet computed; configure resets it so a new set of periods gets a fresh
   * lookback.
   */
  private Integer cachedLookback = null;
  /**
   * Set on every calculate call, null included.
   */
  private ChartDataSet sourceSeries = null;
  /**
   * MACD values from the first complete output on, so slot 0 matches series index lookback;
   * signalValues and histogramValues use the same slots.
   */
  private double[] macdValues;
  private double[] signalValues;
  private double[] histogramValues;

  private ChartPanel chartPanel = null;
  private IndicatorLegend macdLine;
  private IndicatorLegend emaLine;
  private IndicatorLegend divergenceLine;
  private PriceMarker closeMarker;

  MacdIndicator() {
    super(IndicatorType2.MACD);
    this.fastPeriod = 12;
    this.slowPeriod = 26;
    this.signalPeriod = 9;
  }

  public MacdIndicator(int fastPeriod, int slowPeriod, int signalPeriod) {
    super(IndicatorType2.MACD);
    this.fastPeriod = fastPeriod;
    this.slowPeriod = slowPeriod;
    this.signalPeriod = signalPeriod;
  }

  /**
   * Reads periods from ia[1] to ia[3]; ia[0] is not read, so at least four entries are needed. An
   * entry that fails to parse keeps the period the object already has, and the other entries are
   * still applied.
   */
  final void configure(String[] ia) {
    if (ia.length > 3) {
      try {
        fastPeriod = Integer.valueOf(ia[1]);
      } catch (NumberFormatException e) {
        log.warn("Can't convert '{}' to integer. Using default fast={}", ia[1], 12);
      }
      try {
        slowPeriod = Integer.valueOf(ia[2]);
      } catch (NumberFormatException e) {
        log.warn("Can't convert '{}' to integer. Using default slow={}", ia[2], 26);
      }
      try {
        signalPeriod = Integer.valueOf(ia[3]);
      } catch (NumberFormatException e) {
        log.warn("Can't convert '{}' to integer. Using default signal={}", ia[3], 9);
      }
      // Cleared even if no period changed, so computeLookback recomputes on its next call.
      cachedLookback = null;
    } else {
      log.error("Missing required initialization parameter. Using defaults for {}.", type.name());
    }
  }

  @Override
  public final String getKey() {
    // Includes all three periods, as equals does, so indicators with different settings get
    // different keys.
    return type.name() + ";" + fastPeriod + ";" + slowPeriod + ";" + signalPeriod;
  }

  /** Menu text of the indicator. */
  public final String getDescription() {
    return getDisplayName();
  }

  @Override
  public final String getDisplayName() {
    return "MACD(" + fastPeriod + "," + slowPeriod + "," + signalPeriod + ")";
  }

  public final String describe() {
    return "MACD(" + fastPeriod + "," + slowPeriod + "," + signalPeriod + ")";
  }

  @Override
  public final int getWarmupPeriod() {
    // For example, a slow period of 26 gives 104 bars.
    return slowPeriod << 2; // i.e. slow*2*2
  }

  /**
   * Lookback of the longer EMA plus that of the signal EMA; -1 when a period is out of range.
   */
  private int computeLookback() {
    // Cached until configure clears it. The checks repeat those in calculate so both agree on
    // where output starts.
    if (cachedLookback == null) {
      MathFunctions functions = IndicatorSerializer.getInstance();
      int fast = fastPeriod;
      int slow = slowPeriod;
      int signal = signalPeriod;
      int result;
      compute: {
        // Integer.MIN_VALUE takes the default period; any other value outside the allowed range
        // yields -1 instead of a lookback.
        if (fast == Integer.MIN_VALUE) {
          fast = 12;
        } else if (fast < 2 || fast > 100000) {
          result = -1;
          break compute;
        }
        if (slow == Integer.MIN_VALUE) {
          slow = 26;
        } else if (slow < 2 || slow > 100000) {
          result = -1;
          break compute;
        }
        if (signal == Integer.MIN_VALUE) {
          signal = 9;
        } else if (signal <= 0 || signal > 100000) {
          result = -1;
          break compute;
        }
        // Only the larger of fast and slow counts, which matches the swap in calculate.
        if (slow < fast) {
          slow = fast;
        }
        // The slow EMA must warm up before the first MACD value exists, and the signal EMA must
        // then warm up on those MACD values.
        result = functions.emaLookback(slow) + functions.emaLookback(signal);
      }
      cachedLookback = result;
    }
    return cachedLookback;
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
  public final void setColor(ChartController chartContext, String optionList) {
    // Colors are fixed for this indicator.
  }

  @Override
  public final void attachToChart(ChartController chartContext, int panelIndex) {
    LegendStyle legendStyle = new LegendStyle(false);
    legendStyle.resetStyles();
    legendStyle.applyStyles();

    ColorStyle colorStyle = new ColorStyle();
    colorStyle.resetColors();
    colorStyle.applyColors();

    TrendRule trendRule = new TrendRule();
    trendRule.setMargin(0.2d);

    chartPanel = new ChartPanel(null, trendRule, null);
    chartPanel.setPosition(PlotPosition.LOWER);

    // Set our display style
    chartPanel.setRenderer(0, legendStyle);
    chartPanel.setRenderer(1, colorStyle);
    
    PlotModel plotModel = new PlotModel(new ChartRenderer(new FlowArrangement()));

    // One legend entry per value updateForDate sets: MACD, signal EMA and histogram.
    macdLine = new IndicatorLegend(this, chartContext.getPalette(), false);
    macdLine.setFillPaint((Paint)ChartTheme.WHITE);
    plotModel.getSeriesCollection().addSeries(macdLine);

    emaLine = new IndicatorLegend(this, chartContext.getPalette(), false, false);
    emaLine.setFillPaint((Paint)ChartTheme.WHITE);
    emaLine.setName("EMA");
    emaLine.setLineColor(Color.red);
    plotModel.getSeriesCollection().addSeries(emaLine);

    divergenceLine = new IndicatorLegend(this, chartContext.getPalette(), false, false);
    divergenceLine.setFillPaint((Paint)ChartTheme.WHITE);
    divergenceLine.setName("Divergence");
    divergenceLine.setLineColor(Color.black);
    plotModel.getSeriesCollection().addSeries(divergenceLine);

    closeMarker = new PlotLabel(plotModel, LabelPosition.INSIDE);
    ((TextMarker) closeMarker).label = "";
    ((TextMarker) closeMarker).toolTip = "";

    chartPanel.addMarker(closeMarker);
    
    // Add panel to chart
    chartContext.getPlotHandler().addPanel(chartPanel, 1);
    
    chartContext.updateChart();

    // Create a custom area plotter.
    StandardXYBarPainter areaPlot = new StandardXYBarPainter();
    colorStyle.setPlotter(areaPlot);
    Color c = Color.black;
    // Black at alpha 150 of 255, so the histogram bars are partly see-through.
    Color fill = new Color (c.getRed(), c.getGreen(), c.getBlue(), 150);
    colorStyle.setSeriesFill(0, fill);
 
    // Specify line styles
    legendStyle.setSeriesColor(0, Color.blue);
    // Series 0 is the MACD line and series 1 the signal line, as MacdLineSeries.getYValue returns
    // them.
    legendStyle.setSeriesColor(1, Color.red);
  }

  @Override
  public final void detachFromChart(ChartController chartContext) {
    // Remove from the chart.
    chartContext.getPlotHandler().removePanel(chartPanel);
  }

  @Override
  public final void refreshChart(ChartController chartContext, IndicatorOutput result) {
    // Dataset 0 holds the MACD and signal lines returned by calculate.
    chartPanel.setDataset(0, result);
    // The histogram series is rebuilt from the current source series and shares histogramValues;
    // dataset 1 is set to null when there is no result or no series.
    chartPanel.setDataset(1, result == null || sourceSeries == null ? null : new MacdNegativeHistogramSeries(this,
        sourceSeries.getPoints(), sourceSeries.getInitialIndex(), sourceSeries.getSpanMillis(),
        sourceSeries.getTimeRange(), computeLookback(), histogramValues));
  }

  @Override
  public final void onStart(TimeRange range) {
    if (range != null) {
      chartPanel.markRange(range);
    }
  }

  @Override
  public final void onPriceReset(TimeRange range) {
    if (range != null) {
      chartPanel.clearRange(range);
      // -1 is the same value updateForDate sets when there is nothing to show.
      macdLine.setVolume(-1L);
      emaLine.setVolume(-1L);
      divergenceLine.setVolume(-1L);
    }
  }

  @Override
  public final void updateForDate(Date dateAt) {
    if (sourceSeries == null || dateAt == null) {
      macdLine.setVolume(-1L);
      emaLine.setVolume(-1L);
      divergenceLine.setVolume(-1L);
    } else {
      // What index is it? Relative to baseIndex.
      int index = sourceSeries.getIndexAt(dateAt).intValue();
      // Array slot 0 matches series index lookback, so a date at index 40 with a lookback of 33
      // reads slot 7.
      index = index - computeLookback();

      // Skip when arrays are no longer valid for the baseIndex section of the series data.
      if (index >= macdValues.length || index < 0) {
        // Dates before the first complete value, or past the end of the arrays, show no values.
        log.debug("RSI index out of bounds. {}", dateAt);
        macdLine.setVolume(-1L);
        emaLine.setVolume(-1L);
        divergenceLine.setVolume(-1L);
        return;
      }
      double d = macdValues[index];
      macdLine.setValue(d);
      d = signalValues[index];
      emaLine.setValue(d);
      d = histogramValues[index];
      divergenceLine.setValue(d);
    }
  }

  @Override
  public final SignalResult handleEvent(Account acct, ChartPoint at) {
    // A hit on the MACD legend entry asks for the indicator to be closed.
    if (macdLine.hitTest(at)) {
      log.debug("Close TI {}", getDisplayName());
      return SignalResult.CLOSE;
    }
    return SignalResult.NONE;
  }

  @Override
  protected final void addDefaultLabel(List result, Formatter format) {
    // Three labels, in the same order addLabelAt adds values: MACD, signal EMA, divergence.
    result.add(getDisplayName());
    result.add(getDisplayName() + " EMA");
    result.add(getDisplayName() + " Divergence");
  }

  @Override
  protected final void addLabelAt(List result, int baseIndex, Formatter formatter) {
    // baseIndex is relative to the series' initial index; adding that index and subtracting the
    // lookback gives the array slot.
    int index = baseIndex + sourceSeries.getInitialIndex();
    index = index - computeLookback();

    // Guard against misc off-by-one errors.
    if (index >= macdValues.length || index < 0) {
      // Empty strings keep three entries per row, so values stay lined up with the labels from
      // addDefaultLabel.
      result.add("");
      result.add("");
      result.add("");
    } else {
      result.add(formatter.formatPrice(macdValues[index]));
      result.add(formatter.formatPrice(signalValues[index]));
      result.add(formatter.formatPrice(histogramValues[index]));
    }
  }

  @Override
  public final int hashCode() {
    // Uses the same three periods as equals and getKey.
    final int prime = 31;
    int result = 1;
    result = prime * result + fastPeriod;
    result = prime * result + signalPeriod;
    result = prime * result + slowPeriod;
    return result;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    MacdIndicator other = (MacdIndicator)obj;
    if (fastPeriod != other.fastPeriod)
      return false;
    if (signalPeriod != other.signalPeriod)
      return false;
    if (slowPeriod != other.slowPeriod)
      return false;
    return true;
  }

  @SuppressWarnings("boxing")
  @Override
  public final IndicatorOutput calculate(ChartDataSet series) {
    // Stored before the null check, so a null series also clears the source that updateForDate and
    // refreshChart read.
    this.sourceSeries = series;

    if (series == null) {
      return null;
    }

    // Note: 1:1 input to outputs
    macdValues = series.getCloseValues();
    // Sized to the input; only the first outALength slots of the signal and histogram arrays are
    // filled.
    signalValues = new double[macdValues.length];
    histogramValues = new double[macdValues.length];

    MathFunctions ti = IndicatorSerializer.getInstance();
    ti.prepare(IndicatorType.Ema);
    
    int startIdx;
    int endIdx;
    IntHolder outABegIdx = new IntHolder();
    outABegIdx.value = 1;
    IntHolder outALength = new IntHolder();
    outALength.value = 1;
    startIdx = 0;
    endIdx = macdValues.length - 1;
    int fast = fastPeriod;
    int slow = slowPeriod;
    int signal = signalPeriod;
    RetCode returnCode;
    // The closes are both the input and the MACD output; they are overwritten only after both EMAs are computed.
    macd: {
      // An empty series gives endIdx -1 and OutOfRangeEndIndex, leaving macdValues holding the
      // closes.
      if (endIdx >= 0 && endIdx >= startIdx) {
        if (fast == Integer.MIN_VALUE) {
          fast = 12;
        } else if (fast < 2 || fast > 100000) {
          returnCode = RetCode.BadParam;
          break macd;
        }
        if (slow == Integer.MIN_VALUE) {
          slow = 26;
        } else if (slow < 2 || slow > 100000) {
          returnCode = RetCode.BadParam;
          break macd;
        }
        if (signal == Integer.MIN_VALUE) {
          signal = 9;
        } else if (signal <= 0 || signal > 100000) {
          returnCode = RetCode.BadParam;
          break macd;
        }
        int lookbackTotal = 0;
        IntHolder slowBegIdx = new IntHolder();
        IntHolder slowLength = new IntHolder();
        IntHolder fastBegIdx = new IntHolder();
        IntHolder fastLength = new IntHolder();
        // Swapping gives the slow EMA the larger period, so fast 26 with slow 12 computes the same
        // as 12 with 26.
        if (slow < fast) {
          int swap = slow;
          slow = fast;
          fast = swap;
        }
        double slowK;
        if (slow != 0) {
          // EMA smoothing factor 2/(n+1): 26 gives about 0.074, 12 about 0.154.
          slowK = 2.0 / (slow + 1);
        } else {
          slow = 26;
          slowK = 0.075;
        }
        double fastK;
        if (fast != 0) {
          fastK = 2.0 / (fast + 1);
        } else {
          fast = 12;
          fastK = 0.15;
        }
        int lookbackSignal = ti.emaLookback(signal);
        int total = lookbackSignal + ti.emaLookback(slow);
        // A non-positive total leaves lookbackTotal at 0.
        if (total > 0) {
          lookbackTotal = total;
        }
        // Too few bars for a single signal value: success with zero outputs, and macdValues keeps
        // the closes.
        if (lookbackTotal > endIdx) {
          outABegIdx.value = 0;
          outALength.value = 0;
          returnCode = RetCode.Success;
        } else {
          // Both EMAs start lookbackSignal bars before the first full output so the signal EMA has
          // MACD values to warm up on. For example, 100 closes with lookbackTotal 33 and
          // lookbackSignal 8 give tempStart 25 and buffers of 75.
          int bufferSize = endIdx - lookbackTotal + 1 + lookbackSignal;
          double[] fastBuffer = new double[bufferSize];
          double[] slowBuffer = new double[bufferSize];
          int tempStart = lookbackTotal - lookbackSignal;
          if (ti.ema(tempStart, endIdx, macdValues, slow, slowK, slowBegIdx, slowLength, slowBuffer) != RetCode.Success) {
            outABegIdx.value = 0;
            outALength.value = 0;
          } else if (ti.ema(tempStart, endIdx, macdValues, fast, fastK, fastBegIdx, fastLength, fastBuffer) != RetCode.Success) {
            outABegIdx.value = 0;
            outALength.value = 0;
          } else if (slowBegIdx.value == tempStart && fastBegIdx.value == tempStart
              && slowLength.value == fastLength.value && slowLength.value == endIdx - lookbackTotal + 1 + lookbackSignal) {
            // Both EMAs began at tempStart with the full length, so the buffers line up index by
            // index; the fast buffer becomes fast EMA minus slow EMA.
            for (int i = 0; i < slowLength.value; i++) {
              fastBuffer[i] -= slowBuffer[i];
            }
            // The first lookbackSignal MACD values only feed the signal EMA; the rest, 67 in the
            // example, go to macdValues from slot 0.
            System.arraycopy(fastBuffer, lookbackSignal, macdValues, 0, endIdx - lookbackTotal + 1);
            // fastBegIdx and fastLength are reused for this output; signalValues is filled from
            // slot 0 and then paired slot by slot with macdValues.
            if (ti.ema(0, slowLength.value - 1, fastBuffer, signal, 2.0 / (signal + 1), fastBegIdx, fastLength, signalValues) != RetCode.Success) {
              outABegIdx.value = 0;
              outALength.value = 0;
            } else {
              for (int i = 0; i < fastLength.value; i++) {
                histogramValues[i] = macdValues[i] - signalValues[i];
              }
              // These are only logged below; the returned series uses computeLookback instead.
              outABegIdx.value = lookbackTotal;
              outALength.value = fastLength.value;
              returnCode = RetCode.Success;
            }
          } else {
            outABegIdx.value = 0;
            outALength.value = 0;
            // Reached when either EMA begins or ends somewhere other than the expected range.
            returnCode = RetCode.InternalError;
          }
        }
      } else {
        returnCode = RetCode.OutOfRangeEndIndex;
      }
    }

    // Debug output only; it does not change the result.
    if (log.isDebugEnabled()) {
      StringBuilder sb = new StringBuilder();
      sb.append("[");
      for (HistoricalQuote quote : (List<HistoricalQuote>) series.getPoints()) {
        sb.append(quote.getDate().toString());
        sb.append(",");
      }
      sb.append("]");
      log.trace("a={}; b={}, lookback={}", new Object[]{outABegIdx.value, outALength.value,
          computeLookback()});
			log.debug("dates   ={}", sb.toString());
			log.debug("maPrices={}", Arrays.toString(macdValues));
			log.debug("baseDate={}", series.getInitialDate());
		}

    // Returned after parameter errors and short series too; the lookback passed is the one
    // updateForDate and addLabelAt subtract.
    return new MacdLineSeries(this, series.getPoints(), series.getInitialIndex(),
        series.getSpanMillis(), series.getTimeRange(), computeLookback(), macdValues, signalValues);
  }
}
