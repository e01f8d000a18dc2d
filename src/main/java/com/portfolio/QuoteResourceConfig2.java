/*
 * Base for settings panels of live-quote resources: each panel holds a ResourceConfig built from
 * the caller's one and supplies its own control, and applyConfig writes every stored value to the
 * portfolio's settings. The static factories pick the panel type from the class of the resource
 * info and cover randomized and Yahoo Finance resources.
 */
package com.portfolio;

import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;
import com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo;
import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;

import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class QuoteResourceConfig2 {

	private static final Logger LOG = LoggerFactory.getLogger(QuoteResourceConfig2.class);
	
	protected final ResourceConfig config;
	private Portfolio2 portfolio;
	
	protected QuoteResourceConfig2(ResourceConfig config, Portfolio2 portfolio) {				
		
		// The panel keeps its own ResourceConfig constructed from the given one; getConfig returns
		// this instance, not the argument.
		this.config = new ResourceConfig(config);
		this.portfolio = portfolio;
	}	
	
	public abstract Control createControl(Composite parent);
	
	public final void applyConfig()
	{
		LOG.info("  name={}", config.name);
		for(Map.Entry<ConfigKey, Object> entry : (Set<Map.Entry<ConfigKey, Object>>) config.values.entrySet()) {
			LOG.debug("  prop:{}={}", entry.getKey().name, entry.getValue().toString());
			@SuppressWarnings("unchecked")
			Class<Object> type = (Class<Object>) entry.getKey().type;
			portfolio.saveSetting(entry.getKey().name, type.cast(entry.getValue()));
		}
	}
		
	public final ResourceConfig getConfig() { return config; }

	public static ResourceConfig configureFor(ImplementationInfo info, 
			ResourceConfig config, Portfolio2 portfolio) {
		
		if(info instanceof RandomizedQuoteResourceInfo)
			config = RandomizedQuotePanel.loadSettings(config, portfolio);
		else if(info instanceof YahooFinanceResourceInfo)
			config = YahooFinancePanel.loadSettings(config, portfolio);
		// For any other info type, the config comes back unchanged.
		return config;
	}
	
	public static QuoteResourceConfig2 create(StreamingLiveQuoteResourceInfo info, 
			ResourceConfig config, Portfolio2 portfolio, AbstractSettingsDialog manager) {
				
		QuoteResourceConfig2 configable = null;
		if(info instanceof RandomizedQuoteResourceInfo)
			configable = new RandomizedQuotePanel(config, portfolio);
		else if(info instanceof YahooFinanceResourceInfo)
			configable = new YahooFinancePanel(config, portfolio, manager);
		else
			LOG.warn("No config corresponds to this info type:{}", info
					.getImplementationName());
		
		// Null when the info matches neither known type, after the warning is logged.
		return configable;
	}
}
