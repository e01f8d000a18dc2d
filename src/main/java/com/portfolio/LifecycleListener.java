/*
 * Callback contract with one method for each event: open, close, refresh and dispose.
 */
package com.portfolio;

public interface LifecycleListener {

	void onOpen();

	void onClose();

	void onRefresh();

	void onDispose();

}
