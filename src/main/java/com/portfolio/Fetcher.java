package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

/**
 * Setters wiring a fetcher to its config, connection settings, credentials and connection listeners.
 */
public interface Fetcher {
	public void setConfig(ResourceConfig config);
	public ResourceConfig getConfig();
	public void setConnectionSettings(ConnectionSettings model);
	public void setCredentialsProvider(CredentialsProvider view);
	public void addConnectionListener(ResourceEvent3 filter);
}
