/*
 * Timer task that, on each run, fetches quotes for the owner's current symbols with a new
 * QuoteDataListener, which queues a reload when it closes without errors.
 */
package com.portfolio;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	private ImportTarget owner;

	RefreshTimerTask
		(ImportTarget ownerToUse) {
			super();
			this.owner = ownerToUse;
	}
  
	@Override
	public final void run() {
		this.owner.quoteService.fetch
		(this.owner.symbolSource.getSymbols(),
				new QuoteDataListener(this.owner));
	}
}
