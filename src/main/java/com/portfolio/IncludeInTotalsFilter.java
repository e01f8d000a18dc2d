/*
 * Row filter that keeps only portfolios whose include-in-totals setting is true. Any item that is
 * not a PortfolioModel fails the cast.
 */
package com.portfolio;

final class IncludeInTotalsFilter extends ItemFilter {
    @Override
    public final boolean accept(Object item) {
        return ((PortfolioModel) item).getSettingIncludeInTotals();
    }
}
