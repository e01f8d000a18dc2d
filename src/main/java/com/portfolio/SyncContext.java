/*
 * Holds the values the wizard pages and listeners share. The defaults are SHOULD type, sync
 * required, backup requested but not allowed, and no type choice.
 */
package com.portfolio;

/**
 * Cross-page state for the synchronization flow.
 */
public final class SyncContext extends ResourceState2 {
	
	PortfolioModel portfolio;
	
	SyncType type = SyncType.SHOULD;
	boolean typeChoiceAllowed = false;
	boolean required = true;
	
	boolean backupAllowed = false;
	boolean backupRequested = true;
	String backupFile;
	
	@Override
	public final String toString() {
		// Calls portfolio.getName(), so the portfolio must be set first.
		return "SyncContext [type=" + type + ", typeChoiceAllowed=" + typeChoiceAllowed +
			", backupAllowed=" + backupAllowed + ", backupRequested=" + backupRequested + 
			", backupFile=" + backupFile + 
			", required=" + required + ", modelName=" + portfolio.getName() + "]";
	}
	
}
