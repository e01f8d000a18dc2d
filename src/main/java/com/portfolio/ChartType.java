/*
 * Lists the chart drawing styles; each constant carries a display label, and toString returns that
 * label instead of the constant name.
 */
package com.portfolio;

public enum ChartType {
  LINE("Line"),
  MOUNTAIN("Mountain"),
  CANDLESTICK("Candlestick"),
  CANDLESTICK_GREENRED("Candlestick Green/Red"),
  OHLC("Open-High-Low-Close"),
  OHLC_GREENRED("Open-High-Low-Close Green/Red");
  
  private String label;
  ChartType(String label) {
    this.label = label;
  }
  
  @Override
  public final String toString() {
    return label;
  }
}
