/*
 * Derives share figures from parsed totals: outstanding shares are totalShares minus
 * treasuryShares, and two overridden getters divide by that figure. getFullSymbol builds the
 * exchange-qualified symbol used for matching.
 */
package com.portfolio;

import java.math.BigDecimal;

public final class ComputedFundamentalsQuote extends FundamentalsQuote {
    BigDecimal totalShares;
    BigDecimal treasuryShares;

    /**
     * @return Common shares outstanding
     */
    private BigDecimal getOutstandingShares() {
        return totalShares.subtract(treasuryShares);
    }

    @Override
    public final long getSharesOutstanding() {
        BigDecimal c;

        // Zero or negative outstanding shares return 0 instead of dividing; marketCap 1000, total
        // 120 and treasury 20 give 1000 / 100 = 10.
        if ((c = getOutstandingShares()).compareTo(BigDecimal.ZERO) <= 0) {
            return 0;
        }

        return new BigDecimal(marketCap).divideToIntegralValue(c).longValue();
    }

    @Override
    public final float getChange() {

        // With 100 outstanding shares and priceToBook 4 this returns 25.0.
        if (priceToBook > 0) {
            return getOutstandingShares().floatValue() / priceToBook;
        }

        return 0f;
    }

    public final String getFullSymbol() {
        // Symbols starting with "." stay unchanged; others become stockExchange + ":" + symbol,
        // e.g. "EXCH:ABC".
        if (super.symbol.startsWith(".")) {
            return super.symbol;
        }

        return stockExchange + ":" + super.symbol;
    }
}
