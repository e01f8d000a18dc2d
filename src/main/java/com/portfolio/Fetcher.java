package com.portfolio;
import org.apache.commons.httpclient.auth.CredentialsProvider;

/**
 * Setters wiring a fetcher to its config, model, view and filter.
 */
public interface Fetcher {
	public void setConfig(ResourceConfig config);
	public ResourceConfig getConfig();
	public void setModel(ConnectionSettings model);
	public void setView(CredentialsProvider view);
	public void setFilter(ResourceEvent3 filter);
}
