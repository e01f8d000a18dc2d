package com.portfolio;

import com.norlanix.quotes.live.resources.GoogleJSONQuoteResourceInfo;

/**
 * The factory of the Google Finance JSON live quote resource.
 */
public final class GoogleQuoteProvider implements Property
{
  /**
   * Package-private so YahooFinanceQuoteResource can read the default config from it directly.
   */
  GoogleJSONQuoteResourceInfo resourceInfo;

  public GoogleQuoteProvider(final GoogleJSONQuoteResourceInfo resourceInfo)
  {
    this.resourceInfo = resourceInfo;
  }

  /**
   * A new resource set up with the info's default config.
   */
  public final GoogleQuoteFetcher create()
  {
    final GoogleQuoteFetcher fetcher = new GoogleQuoteFetcher();
    fetcher.setConfig(resourceInfo.getDefaultResourceConfig());
    return fetcher;
  }
}
