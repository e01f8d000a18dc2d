/*
 * Adapts computed Bollinger Bands to the chart's series interface. The middle band goes to the
 * bounded superclass, and the upper and lower arrays stay here and are served as the two y-series.
 */
package com.portfolio;

import java.util.List;

public final class BollingerBandsDataset extends BoundedSeriesDataset
{
  private BollingerBandsIndicator indicator;
  private double[] upperBand; 
  private double[] lowerBand;
  
  protected BollingerBandsDataset(BollingerBandsIndicator indicator,List<HistoricalQuote> series
      ,int initialIndex,long spanMillis,TimeFrame dataRanges,TimeFrame displayRange,int lookback
      ,double[] upperBand,double[]middleBand,double[] lowerBand) 
  {
    super(series,initialIndex,spanMillis,dataRanges,displayRange,lookback,middleBand);
    this.indicator=indicator;
    this.upperBand=upperBand; 
    this.lowerBand=lowerBand;
  }
  
  @Override
  public final String labelAt(int vidx) 
  {
    return indicator.getDisplayName();
  }

  @Override
  public final int getSeriesCount() 
  {
    return 2;
  }

  @Override
  public final Number getYValue(int type, int index) 
  {
    // Series 0 reads the upper band and series 1 the lower band through valueAt. Any other type
    // yields null.
    switch (type) 
    {
      case 0: return valueAt(index,upperBand);
      case 1: return valueAt(index,lowerBand);
    }
    return null;
  }
}
