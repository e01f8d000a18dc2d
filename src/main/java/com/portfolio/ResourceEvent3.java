package com.portfolio;

/**
 * Listener told, on a thread of its own, whether a quote source's last request reached its host.
 */
public interface ResourceEvent3
{
	void setConnectionState(ConnectionState state);
}
