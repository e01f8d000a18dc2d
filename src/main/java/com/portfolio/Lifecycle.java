package com.portfolio;

/**
 * Lifecycle of a named component: reset, close, the errors it collects and whether it has any.
 */
public interface Lifecycle {
	String getName();
	void reset();
	void close();
	void addError(FetchException error);
	boolean hasErrors();
}
