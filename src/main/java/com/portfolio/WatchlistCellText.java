package com.portfolio;

/**
 * Change cell content to plain text.<br/>
 *
 */
public final class WatchlistCellText extends WatchlistCellStyler
{
	/**
     * Constructor.
     */
	public WatchlistCellText()
	{
	    // A null map and a null table mean no currency map is used and no erase listener is added.
	    super(null, null);
	}

	/**
	 * Format value as plain text.
	 * @param value the value to format
	 * @param currency the currency, ignored
	 * @return the formatted string
	 */
	@Override
    public final String formatValue(Object value, Currency currency)
    {
    	// Currency is ignored, and every value is formatted by the shared Fmt.formatter.
    	return Fmt.formatter.format(value);
    }
	
	/**
	 * Format percent value as plain text.
	 * @param value the value to format
	 * @return the formatted string
	 */
	@Override
	public final String formatPercent(Object value)
    {
    	return Fmt.formatter.format(value);
    }
}
