/*
 * Callback that receives quotes one row at a time.
 */
package com.portfolio;

import java.util.Date;

public interface TransactionHandler extends Lifecycle
{
	void handleQuote(String symbol, Date date, float open, float high, float low, float close, long volume, float adjClose);
}
