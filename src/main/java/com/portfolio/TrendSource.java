package com.portfolio;

/**
 * Series whose bars can be read by index (the volume bars take their colour from the change of
 * the close).
 */
public interface TrendSource {

    HistoricalQuote getBar(int index);
}
