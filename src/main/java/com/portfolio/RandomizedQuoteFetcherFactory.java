package com.portfolio;

import com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The factory of the randomized live quote source: made-up quotes for trying the program
 * without any quote server.
 */
public final class RandomizedQuoteFetcherFactory implements StreamingLiveQuoteSource
{
  private RandomizedQuoteResourceInfo resourceInfo;

  public RandomizedQuoteFetcherFactory(final RandomizedQuoteResourceInfo resourceInfo)
  {
    this.resourceInfo = resourceInfo;
  }

  /**
   * A new session set up with the info's default config ("pull").
   */
  public final StreamingLiveQuoteSession getSession()
  {
    final RandomizedSession session = new RandomizedSession();
    session.setConfig(resourceInfo.getDefaultResourceConfig());
    return session;
  }

  /**
   * Each quote is a random walk around 10 to 110, a day's range around it and a random volume.
   */
  private static final class RandomizedSession extends CompositeQuoteResource
  {
    private final Random random = new Random();

    @Override
    protected void fetch(List symbolList, LiveQuoteListener listener)
    {
      for (Iterator i = symbolList.iterator(); i.hasNext();)
      {
        String symbol = (String) i.next();
        float previousClose = 10 + random.nextInt(10000) / 100f;
        float last = previousClose * (0.95f + random.nextFloat() / 10);
        float open = previousClose * (0.98f + random.nextFloat() / 25);
        float high = Math.max(Math.max(open, last), previousClose) * 1.01f;
        float low = Math.min(Math.min(open, last), previousClose) * 0.99f;
        listener.onQuote(new BaseLiveQuote(symbol, symbol, "RANDOM", last, new Date(), 100L * (1 + random.nextInt(50)),
            last - previousClose, 1000L * (1 + random.nextInt(5000)), previousClose, open, high, low,
            last - 0.01f, 100L, last + 0.01f, 100L));
      }
    }

    public boolean isRunning()
    {
      String mode = (String) config.get(RandomizedQuoteResourceInfo.mode);
      int pushStartDelay = ((Integer) config.get(RandomizedQuoteResourceInfo.pushStartDelay)).intValue();
      int pushInterval = ((Integer) config.get(RandomizedQuoteResourceInfo.pushInterval)).intValue();
      return startPush(mode, pushStartDelay, pushInterval);
    }
  }
}
