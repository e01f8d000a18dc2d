/*
 * Mutable box for one YahooIntradayQuoteInfo, left null by the no-argument constructor.
 */
package com.portfolio;

public class ObjectWrapper
{

    public ObjectWrapper()
    {
    }

    public ObjectWrapper(YahooIntradayQuoteInfo value)
    {
        this.value = value;
    }

    public YahooIntradayQuoteInfo value;
}
