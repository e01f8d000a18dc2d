/*
 * Holds the YQL resource info; YahooFinanceQuoteResource reads this package-visible field directly
 * for its default configuration.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooYQLQuoteResourceInfo;

public final class YahooYQLResourceFactory implements Property
{
  YahooYQLQuoteResourceInfo resourceInfo;

  public YahooYQLResourceFactory(final YahooYQLQuoteResourceInfo resourceInfo)
  {
    this.resourceInfo = resourceInfo;
  }
}
