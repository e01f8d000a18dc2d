package com.portfolio;

import org.eclipse.swt.widgets.Display;

public class ObservablePosition extends PositionGroup {
    public ObservablePosition(PortfolioPosition p, PortfolioModel parent) {
        super(p, parent);
    }

    /**
     * Example: with lastTrade at 12.5, the event reports a change from 11.5 to 12.5.
     */
    private void fireLastTradeDelta() {
        // reports a lastTrade change from just below the current value so listeners always see a difference
        firePropertyChangeOnUi("lastTrade", getLastTrade() - 1.0f, getLastTrade()); //$NON-NLS-1$
    }

    @Override
    public PortfolioModel getParentPortfolio() {
        return (PortfolioModel) super.getParentPortfolio();
    }

    @Override
    public PortfolioModel getSecondaryParentPortfolio() {
        return (PortfolioModel) super.getSecondaryParentPortfolio();
    }

    @Override
    public final void setLiveQuote(LiveQuote q, boolean xxx) {
        // A null quote is ignored, with no update and no view refresh.
        if (q != null) {
            super.setLiveQuote(q, xxx);
            PlatformUtil.refreshViewsFor(this);
        }
    }

    @Override
    public final void setFundamentalsQuote(QuoteData quote) {
        if (quote != null) {
            super.setFundamentalsQuote(quote);
            PlatformUtil.refreshViewsFor(this);
        }
    }

    @Override
    public final void addItem(PortfolioPosition stock) {
        super.addItem(stock);
        // Listeners get a lastTrade event after every add, remove and recalc, even when the price
        // itself has not changed.
        fireLastTradeDelta();
    }

    @Override
    public final void removeItem(PortfolioPosition stock) {
        super.removeItem(stock);
        fireLastTradeDelta();
    }

    @Override
    public void setSymbol(String v) {
        String old = getSymbol();
        super.setSymbol(v);
        firePropertyChangeOnUi("symbol", old, getSymbol()); //$NON-NLS-1$
    }

    @Override
    public void setName(String v) {
        String old = getName();
        super.setName(v);
        firePropertyChangeOnUi("name", old, getName()); //$NON-NLS-1$
    }

    @Override
    public void setLastTrade(Float v) {
        // The old value is read before the superclass stores the new one, so the event carries the
        // previous value.
        float old = getLastTrade();
        super.setLastTrade(v);
        firePropertyChangeOnUi("lastTrade", old, getLastTrade()); //$NON-NLS-1$
    }

    @Override
    public void setExchangeRate(Float v) {
        float old = getExchangeRate();
        super.setExchangeRate(v);
        firePropertyChangeOnUi("exchangeRate", old, getExchangeRate()); //$NON-NLS-1$
    }

    @Override
    public void setDividendPerShare(Float v) {
        float old = getDividendPerShare();
        super.setDividendPerShare(v);
        firePropertyChangeOnUi("dividendPerShare", old, getDividendPerShare()); //$NON-NLS-1$
    }

    @Override
    public final void recalcTotals() {
        super.recalcTotals();
        fireLastTradeDelta();
    }

    @Override
    public double getPortfolioPercentage() {
        // Returns 0 when the parent total is zero instead of dividing by it.
        if (getParentPortfolio().getTotalValue() == 0) {
            return 0.0;
        }
        return (getTotalValue() / getParentPortfolio().getTotalValue()) * 100.0;
    }

    /**
     * Wraps the event in PositionPropertyChangeRunnable for the default display's dispatcher.
     */
    private void firePropertyChangeOnUi(String property, Object oldValue, Object newValue) {
        DisplayDispatcher.forDisplay(Display.getDefault()).execute(
                new PositionPropertyChangeRunnable(this, property, oldValue, newValue));
    }
}
