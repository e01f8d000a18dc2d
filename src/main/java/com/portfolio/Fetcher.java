package com.portfolio;

/**
 * Setters wiring a fetcher to its config, model, view and filter.
 */
public interface Fetcher {
	public void setConfig(ResourceConfig config);
	public ResourceConfig getConfig();
	public void setModel(ResourceEvent2 model);
	public void setView(ResourceEvent view);
	public void setFilter(ResourceEvent3 filter);
}
