/*
 * Creates Yahoo symbol search fetchers: every getFetcher call returns a fresh
 * YahooSymbolSearchResource set up with the default config of the resource info supplied at
 * construction.
 */
package com.portfolio;

import com.norlanix.quotes.symbolsearch.resources.YahooJSONSymbolSearchResourceInfo;

public final class YahooSymbolSearchResourceFactory implements QuoteFetcherProvider
{
	private YahooJSONSymbolSearchResourceInfo resourceInfo;

	public YahooSymbolSearchResourceFactory( YahooJSONSymbolSearchResourceInfo resourceInfo )
	{
		this.resourceInfo = resourceInfo;
	}

	@Override
	public final YahooSymbolSearchResource getFetcher()
	{
		YahooSymbolSearchResource resource = new YahooSymbolSearchResource();
		resource.setConfig( this.resourceInfo.getDefaultResourceConfig() );
		return resource;
	}
}
