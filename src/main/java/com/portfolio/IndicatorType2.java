package com.portfolio;

/**
 * The list of all indicator types supported by the library
 *
 */
public enum IndicatorType2 {
	/**
	 * SmaIndicator passes SMA to its superclass.
	 */
	VOLUME,
	VOLUME_MONO,
	EMA,
	SMA,
	RSI,
	MACD,
	SLOW_STOCHASTIC,
	FAST_STOCHASTIC,
	BOLLINGER_BANDS,
	COMPARATOR;
}
