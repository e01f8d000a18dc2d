/*
 * Queued by QuoteDataListener.close; on the display thread it flushes the owner and then reloads
 * it, in that order.
 */
package com.portfolio;

final class ReloadTask implements Runnable {
		private QuoteDataListener listener;
		
    ReloadTask(QuoteDataListener listener) {
        this.listener = listener;
    }
    
    public final void run() {
        listener.owner.flush();
        listener.owner.reload();
    }
}
