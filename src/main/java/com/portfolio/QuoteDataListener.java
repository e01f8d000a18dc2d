package com.portfolio;

import java.util.Collection;
import java.util.Iterator;

import org.eclipse.swt.widgets.Display;

/**
 * Listens to new quotes and updates the watchlist with the new data
 *
 */
public final class QuoteDataListener extends ResourceState
  implements QuoteListener {
  final ImportTarget owner;
  
  public QuoteDataListener
  	(ImportTarget ownerToUse) {
      this.owner = ownerToUse;
  }
  
  @Override
  public final void reset() {
	  super.reset();
  }
  
  @Override
  public final void close() {
    // If the listener is closed without errors, the owner is marked as updating, and a flush
    // and reload are queued on the display thread.
    if (!hasErrors()) {
      this.owner.updating = true;
      DisplayDispatcher.forDisplay(Display.getDefault()).execute(new ReloadTask(this));
    }
    super.close();
  }
  
  public final void addQuote
  	(QuoteData quote) {
    Collection securities;
    // Unknown symbols are ignored. One symbol may map to several securities, and each receives the
    // quote and is updated.
    if ((securities =
    	this.owner.securityRegistry.findBySymbol(quote.getSymbol())) != null) {
	      for (Iterator security = securities.iterator();
		        	security.hasNext();) {
		        Security rh2 = (Security)security.next();
		        rh2.setFundamentalsQuote
		        	(quote, true);
		        this.owner.updateSecurity(rh2);
	    }
    }
  }
}
