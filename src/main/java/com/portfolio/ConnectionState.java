package com.portfolio;

/**
 * Outcome of the last request of a quote source, as sent to its ResourceEvent3 listeners.
 */
public enum ConnectionState
{
	UNKNOWN,
	CONNECTION_OK,
	CONNECTION_ERROR
}
