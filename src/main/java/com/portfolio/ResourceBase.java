/*
 * Shared state for fetch resources: connection settings, a config and a list of connection
 * listeners, plus a helper that notifies those listeners on a new thread.
 */
package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

import java.util.ArrayList;
import java.util.List;

public abstract class ResourceBase implements Fetcher
{
	protected ConnectionSettings connectionSettings;
	/**
	 * Read directly by ListenerDispatcher, which walks it on the dispatch thread.
	 */
	protected List listeners = new ArrayList();
	protected ResourceConfig config;
	
	public void setConnectionSettings(ConnectionSettings connectionSettings)
	{
		this.connectionSettings = connectionSettings;
	}
	
	public final ConnectionSettings getConnectionSettings()
	{
		return this.connectionSettings;
	}
	
	/**
	 * Ignores the provider here; subclasses may override it to make use of one.
	 */
	public void setCredentialsProvider(CredentialsProvider listener)
	{
	}
	
	public void addConnectionListener(ResourceEvent3 listener)
	{
		this.listeners.add(listener);
	}
	
	public void setConfig(ResourceConfig config)
	{
		this.config = config;
	}
	
	public final ResourceConfig getConfig()
	{
		return this.config;
	}
	
	/**
	 * Starts a fresh thread per event, so listeners run off the caller's thread and two quick
	 * events may reach them in either order.
	 */
	protected final void dispatchAsync(ConnectionState event)
    {
        new Thread(new ListenerDispatcher(this, event)).start();
    }
	
}
