/*
 * Overlays the price line of another symbol on the chart. calculate uses the given series only as
 * a null check. It then fetches the symbol's series for the context's range and buffer size and
 * returns its adjusted series. The fetched series is cached, and updateForDate and addLabelAt read
 * the adjusted close from it at a date or row index, for the legend or a label. attachToChart
 * creates the legend that setColor, onPriceReset, updateForDate and handleEvent use, so it must
 * run first.
 */
package com.portfolio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Price overlay plotting the adjusted close of another symbol, by default ^GSPC.
 */
public class ComparatorIndicator extends Indicator 
{
  private static final Logger log = LoggerFactory.getLogger(ComparatorIndicator.class);
  private String symbol;
  /**
   * Series fetched for the symbol. It is null before calculate, after a null input and after a
   * failed fetch.
   */
  private ChartDataSet comparatorSeries = null;
  private IndicatorLegend comparatorLine;
  private String color = "blue";

  ComparatorIndicator() 
  {
    this("^GSPC");
  }

  public ComparatorIndicator(String symbol) 
  {
    super(IndicatorType2.COMPARATOR);
    this.symbol=symbol;
  }

  /**
   * Takes the symbol from p[1]. p[0] is not read, and a shorter array keeps the current symbol.
   */
  final void configure(String[] p) 
  {
    if (p.length>1) 
    {
      this.symbol=p[1];
    } 
    else 
    {
      log.error("Missing required initialization parameter. Using defaults for {}.",type.name());
    }
  }

  @Override
  public final String getKey() 
  {
    // The key is the type name plus the symbol, so two comparators on one symbol share a key.
    return type.name() + ";" + symbol;
  }

  @Override
  public final String getDisplayName() 
  {
    return symbol;
  }

  @Override
  public final int getWarmupPeriod() 
  {
    return 0;
  }

  @Override
  public final boolean isOverlay() 
  {
    return true;
  }

  @Override
  public final IndicatorOutput calculate(ChartDataSet series) 
  {
    // Set to the input first, so a null input clears the cache before returning.
    comparatorSeries=series;
    if (series==null) return null;
    try 
    {
      comparatorSeries = this.context.getChartData().fetchSeries(symbol,this.context.getRange(),this.context.getChartModel().getBufferSize());
    } 
    catch (FetchException e) 
    {
      // A failed fetch also clears the cache, so later date lookups set -1 and label lookups add
      // empty cells.
      comparatorSeries = null; 
      return null;
    }
    return comparatorSeries.getAdjustedSeries();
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
    chart.getDisplayPanel().getSeriesPaints(this.position).setPaint(ChartTheme.colorByName(colorName));
    comparatorLine.setColor(color);
  }

  @Override
  public final void attachToChart(ChartController chart, int position) 
  {
    LineStyle style;
    (style = new LineStyle(false)).setColor(ChartTheme.BLUE);
    // Two-pixel stroke for the comparator line.
    style.setStroke(new BasicStroke(2));
    chart.getDisplayPanel().setSeriesStyle(position, style);
    // initialize paint series
    this.position = position;
    comparatorLine = new IndicatorLegend(this, chart.getPalette(),true);
    chart.setIndicatorPaint(this, comparatorLine);
  }

  @Override
  public final void detachFromChart(ChartController chart) 
  {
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
    if (frame!=null) 
    {
      this.comparatorLine.setVolume(-1);
    }
  }

  private void setLine(double value) 
  {
    comparatorLine.setValue(value);
  }
  
  @Override
  public final void updateForDate(Date date) 
  {
    if ((this.comparatorSeries==null)||(date==null)) 
    {
      // The legend gets -1 both when nothing has been fetched and when the date has no point.
      setLine(-1);
    } 
    else 
    {
      HistoricalQuote point = comparatorSeries.getPointAt(date);
      if (point!=null) 
      {
        setLine(point.getAdjustedClose());
      } 
      else 
      {
        log.trace("Comparator({}) index out of bounds. {}", symbol, date);
        setLine(-1);
      }
    }
  }

  @Override
  public final SignalResult handleEvent(Account account, ChartPoint event) 
  {
    log.trace("evt({},{})",new Object[]{event.getLocation().getX(),event.getLocation().getY()});
    // a hit on the comparator line closes the indicator
    if (this.comparatorLine.hitTest(event)) 
    {
      log.debug("Close TI {}", symbol);
      return SignalResult.CLOSE;
    }
    return SignalResult.NONE;
  }

  @Override
  protected final void addDefaultLabel(List labels, Formatter formatter) 
  {
    labels.add(symbol);
  }

  @Override
  protected final void addLabelAt(List labels, int index, Formatter formatter) 
  {
    // Looks up by row index with pointAt, not by date as updateForDate does. The adjusted close is
    // formatted as a float.
    HistoricalQuote point = (comparatorSeries==null) ? null : comparatorSeries.pointAt(index);
    if (point!=null) 
    {
      labels.add(formatter.formatPrice((float)point.getAdjustedClose()));
    } 
    else 
    {
      labels.add("");
    }
  }

  @Override
  public final int hashCode() 
  {
    final int prime = 31;
    int result = 1;
    // Hashes the symbol alone, with null giving 0, in step with equals.
    result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
    return result;
  }

  @Override
  public final boolean equals(Object obj) 
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    ComparatorIndicator other = (ComparatorIndicator) obj;
    // Two null symbols compare equal; otherwise the strings must match.
    if (symbol == null) 
    {
      if (other.symbol != null)
        return false;
    } 
    else if (!symbol.equals(other.symbol))
      return false;
    return true;
  }
}
