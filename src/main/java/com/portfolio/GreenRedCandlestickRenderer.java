package com.portfolio;

/**
 * Candlesticks with the bodies of rising bars in the theme's gain colour and of falling bars in its
 * loss colour.
 */
public class GreenRedCandlestickRenderer extends CandlestickRenderer {
}
