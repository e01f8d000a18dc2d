package com.portfolio;

import java.util.Date;

/**
 * <code>HistoricalQuote</code> contains the open, high, low, close, 
 * volume, and adjusted close of a financial security for a particular
 * symbol and at a particular point in time.
 */
public interface HistoricalQuote extends Comparable {
	
	/**
	 * HistoricalQuoteImpl orders instances by getDate(), so dates must be set before sorting.
	 */
	public String getSymbol();
	public Date getDate();
	public float getOpen();
	public float getHigh();
	public float getLow();
	public float getClose();
	public float getAdjustedClose();
	public long  getVolume();
}
