/*
 * Builds CSV quote resources from the info object given at construction.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooCSVQuoteResourceInfo;

public final class YahooCSVResourceFactory implements Property
{
  private YahooCSVQuoteResourceInfo resourceInfo;

  public YahooCSVResourceFactory(final YahooCSVQuoteResourceInfo resourceInfo)
  {
    this.resourceInfo = resourceInfo;
  }
  
  public final YahooCSVQuoteResource create()
  {
    final YahooCSVQuoteResource yahooCSVQuoteResource = new YahooCSVQuoteResource();
    // setConfig also applies the info's socket and connection timeouts to the new resource's HTTP
    // client.
    yahooCSVQuoteResource.setConfig(resourceInfo.getDefaultResourceConfig());
    return yahooCSVQuoteResource;
  }
}
