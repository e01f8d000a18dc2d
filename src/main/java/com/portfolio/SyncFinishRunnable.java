/*
 * Runs on the UI thread through Display.syncExec in SyncOperation, calling refreshAll and
 * refreshFundamentals on the synchronized portfolio's controller.
 */
package com.portfolio;

final class SyncFinishRunnable implements Runnable {

	private SyncOperation operation;
	
	SyncFinishRunnable(SyncOperation operation) { this.operation = operation; }
		
	public final void run() {
		operation.wizard.syncContext.portfolio.getController().refreshAll();		
		operation.wizard.syncContext.portfolio.getController().refreshFundamentals();
	}
}
