package com.portfolio;

import java.util.Date;

/**
 * <code>HistoricalQuoteImpl</code> is a bean implementation of <code>HistoricalQuote</code>.
 * Values are either passed to the full constructor or set by the setter methods.
 */
public class HistoricalQuoteImpl implements HistoricalQuote {

	private String symbol;
	private Date date;
	private float open;
	private float high;
	private float low;
	private float close;
	private float adjustedClose;
	private long volume;
	
	/**
	 * Create a HistoricalQuoteImpl that needs to be initialized, thereafter.
	 */
	public HistoricalQuoteImpl() {
		// The symbol starts as an empty string and the date starts as null, so compareTo throws
		// until setDate is called.
		symbol = "";
	}

	/**
	 * Creates a new fully-defined HistoricalQuoteImpl for the given parameters.
	 * 
	 * @param symbol the symbol for which this is a quote
	 * @param date the time at which this quote was originally posted
	 * @param open the open quote
	 * @param high the high quote
	 * @param low the low quote
	 * @param close the close quote
	 * @param adjustedClose the adjusted close
	 * @param volume the volume
	 */
	public HistoricalQuoteImpl(
			String symbol, 
			Date date, 
			float open, 
			float high, 
			float low, 
			float close, 
			float adjustedClose, 
			long volume) {
		// The Date reference is stored as given, so a caller who later changes it also changes
		// this quote.
		this.symbol = symbol;
		this.date = date;
		this.open = open;
		this.high = high;
		this.low = low;
		this.close = close;
		this.adjustedClose = adjustedClose;
		this.volume = volume;
	}
		
	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getSymbol()
	 */
	public final String getSymbol() {
		return symbol;
	}

	/**
	 * @param symbol The symbol to set.
	 */
	public final void setSymbol(String symbol) {
		this.symbol = symbol;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getDate()
	 */
	public final Date getDate() {
		return date;
	}

	/**
	 * @param date The date to set.
	 */
	public final void setDate(Date date) {
		this.date = date;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getOpen()
	 */
	public final float getOpen() {
		return open;
	}

	/**
	 * @param open The open to set.
	 */
	public final void setOpen(float open) {
		this.open = open;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getHigh()
	 */
	public final float getHigh() {
		return high;
	}

	/**
	 * @param high The high to set.
	 */
	public final void setHigh(float high) {
		this.high = high;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getLow()
	 */
	public final float getLow() {
		return low;
	}

	/**
	 * @param low The low to set.
	 */
	public final void setLow(float low) {
		this.low = low;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getClose()
	 */
	public final float getClose() {
		return close;
	}

	/**
	 * @param close The close to set.
	 */
	public final void setClose(float close) {
		this.close = close;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getAdjustedClose()
	 */
	public final float getAdjustedClose() {
		return adjustedClose;
	}

	/**
	 * @param adjustedClose The adjusted close to set.
	 */
	public final void setAdjustedClose(float adjustedClose) {
		this.adjustedClose = adjustedClose;
	}

	/* (non-Javadoc)
	 * @see com.portfolio.HistoricalQuote#getVolume()
	 */
	public final long getVolume() {
		return volume;
	}

	/**
	 * @param volume The volume to set.
	 */
	public final void setVolume(long volume) {
		this.volume = volume;
	}
	
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();
		// Uses getClass().getName(), so a subclass shows its own name in the output.
		sb.append("HistoricalQuote(").append(getClass().getName()).append("): ").append("\n");
		sb.append("  symbol=          ").append(symbol).append("\n");
		sb.append("  date=            ").append(date).append("\n");
		sb.append("  open=            ").append(open).append("\n");
		sb.append("  high=            ").append(high).append("\n");
		sb.append("  low=             ").append(low).append("\n");
		sb.append("  close=           ").append(close).append("\n");
		sb.append("  adjustedClose=   ").append(adjustedClose).append("\n");
		sb.append("  volume=          ").append(volume).append("\n");
		return sb.toString();
	}

	/**
	 * Ordering of HistoricalQuote objects by date.
	 */
	public final int compareTo(Object o) {
		// Throws ClassCastException for objects that are not HistoricalQuote. Quotes with equal
		// dates compare as 0 even if their symbols differ.
		HistoricalQuote hq = (HistoricalQuote)o;
		return date.compareTo(hq.getDate());
	}
}
