package com.portfolio;

import com.norlanix.quotes.fundamentals.resources.GoogleJSONFundamentalsResourceInfo;

/**
 * Factory to create providers of quote info from GoogleFinance.
 */
public final class GoogleFundamentalsFactory implements FetcherProvider {

  /** Resource info to configure instances created by this factory. */
  private GoogleJSONFundamentalsResourceInfo resourceInfo;

  /**
   * Creates a new factory.
   * @param resourceInfo Resource info to configure instances created by this factory.
   */
  public GoogleFundamentalsFactory(GoogleJSONFundamentalsResourceInfo resourceInfo) {
    this.resourceInfo = resourceInfo;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final GoogleFinanceQuoteFetcher getFetcher() {
    // Each call builds a separate fetcher, configured with the resource info's default config
    // rather than any config set elsewhere.
    GoogleFinanceQuoteFetcher fetcher = new GoogleFinanceQuoteFetcher();
    fetcher.setConfig(this.resourceInfo.getDefaultResourceConfig());
    return fetcher;
  }

  /**
   * Hidden no-argument constructor.
   */
  private GoogleFundamentalsFactory() {
  }
}
