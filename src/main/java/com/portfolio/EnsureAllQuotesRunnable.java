package com.portfolio;

/**
 * Runnable which ensures the historical quotes of all items.
 */
final class EnsureAllQuotesRunnable implements Runnable
{
   private HistoricalQuoteEnsurer ensurer;
	    
   EnsureAllQuotesRunnable(HistoricalQuoteEnsurer ensurer) {
	  this.ensurer = ensurer; 
   }
	   
   /**
    * Runs on the thread started by EnsureAllQuotesListener, off the event thread.
    */
   public final void run() {
     ensurer.ensureAll();
   }
}
