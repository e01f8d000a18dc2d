/*
 * Registers FundamentalsQuoteResourceInfo as the info class through InfoClassRegistry's
 * constructor.
 */
package com.portfolio;

import com.norlanix.quotes.fundamentals.FundamentalsQuoteResourceInfo;

public class FundamentalsQuoteResourceType extends InfoClassRegistry {
    public FundamentalsQuoteResourceType() {
        super(FundamentalsQuoteResourceInfo.class);
    }
}
