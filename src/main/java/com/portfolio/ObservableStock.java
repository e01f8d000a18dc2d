package com.portfolio;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.widgets.Display;

public class ObservableStock extends PortfolioPosition {
    protected static final Date FAR_FUTURE_DATE;
    protected static final Date ONE_DAY_BEFORE_FAR_FUTURE;
    protected static final Date TWO_DAYS_BEFORE_FAR_FUTURE;
    static {
        Calendar c = Calendar.getInstance();
        c.set(3000, 1, 1);
        FAR_FUTURE_DATE = c.getTime();
        // Steps back exactly 24 hours each time, giving 31 January and then 30 January 3000.
        c.add(Calendar.HOUR_OF_DAY, -24);
        ONE_DAY_BEFORE_FAR_FUTURE = c.getTime();
        c.add(Calendar.HOUR_OF_DAY, -24);
        TWO_DAYS_BEFORE_FAR_FUTURE = c.getTime();
    }

    public ObservableStock(DbSchemaMigrator dbUtil, Transaction t, PortfolioModel parent) {
        super(dbUtil, t, parent);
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
    public void setSymbol(String s) {
        super.setSymbol(s);
        // Currency always follows the symbol as stored by the superclass, so it is read back
        // through getSymbol.
        setCurrency(SymbolMappings.currencyOf(getSymbol()));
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
    public void setLastTrade(Float v) {
        // The old value must be read before the superclass stores the new one, or the event would
        // carry the new value twice.
        float old = getLastTrade();
        super.setLastTrade(v);
        firePropertyChangeOnUi("lastTrade", old, getLastTrade()); //$NON-NLS-1$
    }

    @Override
    public void setBuyPrice(Float v) {
        float old = getBuyPrice();
        super.setBuyPrice(v);
        firePropertyChangeOnUi("buyPrice", old, v); //$NON-NLS-1$
    }

    @Override
    public void setSharesDisplayable(Float v) {
        float old = getSharesDisplayable();
        super.setSharesDisplayable(v);
        firePropertyChangeOnUi("sharesDisplayable", old, v); //$NON-NLS-1$
    }

    @Override
    public void setShares(Float v) {
        float old = getShares();
        super.setShares(v);
        firePropertyChangeOnUi("shares", old, v); //$NON-NLS-1$
    }

    @Override
    public void setExchangeRate(Float v) {
        float old = getExchangeRate();
        super.setExchangeRate(v);
        firePropertyChangeOnUi("exchangeRate", old, v); //$NON-NLS-1$
    }

    @Override
    public void setDividendPerShare(Float v) {
        float old = getDividendPerShare();
        super.setDividendPerShare(v);
        firePropertyChangeOnUi("dividendPerShare", old, getDividendPerShare()); //$NON-NLS-1$
    }

    @Override
    public void setEarningsPerShare(Float v) {
        float old = getEarningsPerShare();
        super.setEarningsPerShare(v);
        firePropertyChangeOnUi("earningsPerShare", old, getEarningsPerShare()); //$NON-NLS-1$
    }

    @Override
    public double getPortfolioPercentage() {
        // Guards against dividing by a zero portfolio total and returns 0 in that case. Example: a
        // value of 250 in a total of 1000 gives 25.0.
        if (getParentPortfolio().getTotalValue() == 0) {
            return 0.0;
        }
        return (getTotalValue() / getParentPortfolio().getTotalValue()) * 100.0;
    }

    @Override
    public double getSecondaryPortfolioPercentage() {
        // A missing secondary portfolio also gives 0, as does a zero total.
        if (getSecondaryParentPortfolio() == null || getSecondaryParentPortfolio().getTotalValue() == 0) {
            return 0.0;
        }
        return (getTotalValue() / getSecondaryParentPortfolio().getTotalValue()) * 100.0;
    }

    @Override
    public void setComment(String v) {
        String old = getComment();
        super.setComment(v);
        firePropertyChangeOnUi("comment", old, getComment()); //$NON-NLS-1$
    }

    @Override
    public void setDateAdded(Date v) {
        Date old = getDateAdded();
        super.setDateAdded(v);
        firePropertyChangeOnUi("dateAdded", old, getDateAdded()); //$NON-NLS-1$
    }

    /**
     * The event is wrapped as a runnable for the default display's dispatcher; the old and new
     * values are captured at call time.
     */
    protected final void firePropertyChangeOnUi(String property, Object oldValue, Object newValue) {
        DisplayDispatcher.forDisplay(Display.getDefault()).execute(
                new StockPropertyChangeRunnable(this, property, oldValue, newValue));
    }
}
