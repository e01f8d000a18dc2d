/*
 * On selection, fetches the historical quote ensurer from Settings and runs its ensureAll on a new
 * thread named "EnsurerAllQuotes", so the handler returns without waiting.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class EnsureAllQuotesListener implements SelectionListener
{
    EnsureAllQuotesListener() {
    }
    
    public final void widgetDefaultSelected(SelectionEvent evt) {}
	    
	public final void widgetSelected(SelectionEvent evt)
	{
	  HistoricalQuoteEnsurer ensurer = (HistoricalQuoteEnsurer)Settings.getValue(
              PreferenceIds.APP_HISTORICAL_QUOTE_ENSURER);
 
      new Thread(new EnsureAllQuotesRunnable(ensurer), "EnsurerAllQuotes").start();
	}
}
