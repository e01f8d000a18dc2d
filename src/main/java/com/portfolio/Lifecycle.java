package com.portfolio;

/**
 * Lifecycle of a named component: reset, close, listener and enabled flag.
 */
public interface Lifecycle {
	String getName();
	void reset();
	void close();
	void setListener(FetchException listener);
	boolean isEnabled();
}
