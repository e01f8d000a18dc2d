package com.portfolio;

import com.norlanix.quotes.fundamentals.resources.YahooCSVFundamentalsResourceInfo;

/** Factory to create providers of quote info from Yahoo CSV endpoint. */
public final class YahooCSVFundamentalsFactory implements FetcherProvider {

  /** Resource info to configure instances created by this factory. */
  private YahooCSVFundamentalsResourceInfo resourceInfo;

  /**
   * Creates a new factory.
   * @param resourceInfo Resource info to configure instances created by this factory.
   */
  public YahooCSVFundamentalsFactory(YahooCSVFundamentalsResourceInfo resourceInfo) {
    this.resourceInfo = resourceInfo;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final YahooCSVFundamentalsProvider getFetcher() {
    // Each call returns a separate provider set to the resource info's default config.
    YahooCSVFundamentalsProvider fetcher = new YahooCSVFundamentalsProvider();
    fetcher.setConfig(this.resourceInfo.getDefaultResourceConfig());
    return fetcher;
  }

  /**
   * Hidden no-argument constructor.
   */
  private YahooCSVFundamentalsFactory() {
  }
   

  /**
   * Compares two arrays of Comparable objects element by element; nulls sort last.
   * @param a1 One object.
   * @param a2 Other object.
   * @return a negative integer, zero, or a positive integer as this object is
   * less than, equal to, or greater than the specified object.
   * @throws ClassCastException if the specified object's type prevents it from being compared
   * to this Object.
   */
  public static int compareArrays(Comparable[] a1, Comparable[] a2) {
    // Only the common prefix is compared: {1} and {1, 2} compare as 0 whatever their lengths. A
    // null element sorts after a non-null one, two nulls count as equal, and a null array throws
    // NullPointerException.
    int len = Math.min(a1.length, a2.length);
    int cmp;
    for (int i = 0; i < len; i++) {
      Comparable val1 = a1[i];
      Comparable val2 = a2[i];
      if (val1 == null && val2 == null) {
        continue;
      } else if (val1 == null) {
        return 1;
      } else if (val2 == null) {
        return -1;
      }
      // Elements are compared through raw compareTo, so mixed element types can throw
      // ClassCastException.
      cmp = val1.compareTo(val2);
      if (cmp != 0) {
        return cmp;
      }
    }
    return 0;
  }

}
