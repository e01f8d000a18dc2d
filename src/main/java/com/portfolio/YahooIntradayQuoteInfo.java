package com.portfolio;

/**
 * Information about the Yahoo! Finance intraday quote implementation.
 */
public final class YahooIntradayQuoteInfo implements ImplementationInfo {

  /** Construct a new instance. */
  public YahooIntradayQuoteInfo() {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String getImplementationDescription() {
    return "Yahoo! Finance intraday quotes.";
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final String getImplementationName() {
    return "Intraday stock quotes from Yahoo! Finance.";
  }

  /** The loader. */
  private ObjectWrapper loader;

  /**
   * {@inheritDoc}
   */
  public final ObjectWrapper getLoader() {
    // Created on first use.
    if (this.loader == null) {
      // The same wrapper is returned on every later call to this instance.
      this.loader = new ObjectWrapper(this);
    }
    return this.loader;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final ResourceConfig getDefaultResourceConfig() {
    ResourceConfig config = new ResourceConfig();
    // Both timeouts default to 5000; YahooIntradayQuotes.setConfig copies them into its HTTP
    // client parameters.
    config.set(SO_TIMEOUT, 5000);
    config.set(CONNECTION_TIMEOUT, 5000);
    return config;
  }

  /** Socket timeout config property. */
  public static final ConfigKey SO_TIMEOUT =
      new ConfigKey("YAHOO_CHARTAPI_INTRADAYQUOTE_SO_TIMEOUT",
          Integer.class);

  /** Connection timeout config property. */
  public static final ConfigKey CONNECTION_TIMEOUT =
      new ConfigKey("YAHOO_CHARTAPI_INTRADAYQUOTE_CONNECTION_TIMEOUT",
          Integer.class);
}
