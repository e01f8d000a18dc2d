/*
 * Plots the EMA values through its base class and labels them from the owning indicator. The label
 * is the display name plus the formatted lastValue, or the name alone while lastValue is -1.
 */
package com.portfolio;

import java.util.List;

final class EmaSeries extends BoundedSeriesDataset {

  private EmaIndicator indicator;

  EmaSeries(EmaIndicator ti_, List series_, int baseIndex_, long spanMs_, TimeFrame range_, TimeFrame windowFrame_, int lookback_, final double[] maPrices_) {
    super(series_, baseIndex_, spanMs_, range_, windowFrame_, lookback_, maPrices_);
    this.indicator = ti_;
  }

  @Override
  public final String labelAt(int index_) {
    if( this.indicator.lastValue != -1 )
      return this.indicator.getDisplayName() + ":" + Fmt.formatter.formatPrice(this.indicator.lastValue);
    else
      return this.indicator.getDisplayName();
  }

}
