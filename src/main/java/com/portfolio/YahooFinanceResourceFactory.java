/*
 * Opens streaming sessions, each a new composite Yahoo Finance resource configured from the
 * default configuration of the info given at construction.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;

public final class YahooFinanceResourceFactory implements StreamingLiveQuoteSource
{
  private YahooFinanceResourceInfo resourceInfo;

  public YahooFinanceResourceFactory(final YahooFinanceResourceInfo resourceInfo)
  {
    this.resourceInfo = resourceInfo;
  }

  public final StreamingLiveQuoteSession getSession()
  {
    final YahooFinanceQuoteResource yahooFinanceQuoteResource = new YahooFinanceQuoteResource();
    // setConfig passes this configuration on to the CSV, YQL and Google child resources too.
    yahooFinanceQuoteResource.setConfig(resourceInfo.getDefaultResourceConfig());
    return yahooFinanceQuoteResource;
  }
}
