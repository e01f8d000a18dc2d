/*
 * Supplies Google symbol search fetchers: each getFetcher call builds a new
 * GoogleSymbolSearchResource configured with the default config of the resource info given to the
 * constructor.
 */
package com.portfolio;

import com.norlanix.quotes.symbolsearch.resources.GoogleJSONSymbolSearchResourceInfo;

public final class GoogleSymbolSearchResourceFactory implements QuoteFetcherProvider
{
	private GoogleJSONSymbolSearchResourceInfo resourceInfo;

	public GoogleSymbolSearchResourceFactory( GoogleJSONSymbolSearchResourceInfo resourceInfo )
	{
		this.resourceInfo = resourceInfo;
	}

	@Override
	public final GoogleSymbolSearchResource getFetcher()
	{
		GoogleSymbolSearchResource resource = new GoogleSymbolSearchResource();
		resource.setConfig( this.resourceInfo.getDefaultResourceConfig() );
		return resource;
	}

}
