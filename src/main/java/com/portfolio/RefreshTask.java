/*
 * Wraps owner.refreshQuotes as a Runnable so that a quote refresh can be scheduled.
 */
package com.portfolio;

final class RefreshTask implements Runnable {
  private ImportTarget owner;

  RefreshTask
  	(ImportTarget ownerToUse) {
      this.owner = ownerToUse;
  }
  
  public final void run() {
	  owner.refreshQuotes();
  }
}
