package com.portfolio;

import java.util.Date;

import org.eclipse.swt.widgets.Display;

public final class PortfolioTransaction extends PortfolioTransaction3 {
    public PortfolioTransaction(DbSchemaMigrator dbUtil, PortfolioTransaction2 backer, PortfolioModel parent) {
        super(dbUtil, backer, parent);
        // Currency is set from the symbol at construction and again on every setSymbol.
        updateCurrencyFromSymbol();
    }

    public PortfolioTransaction(PortfolioTransaction3 t, PortfolioModel parent) {
        // Takes the DB util from t and a copy of its backer; the backer must be a
        // PortfolioTransaction2 or the cast fails.
        super(t.getDBUtil(), ((PortfolioTransaction2) t.getBacker()).copy(), parent);
        updateCurrencyFromSymbol();
    }

    private void updateCurrencyFromSymbol() {
        // A null or empty symbol leaves the currency unchanged.
        if (getSymbol() != null && !getSymbol().equals("")) {
            setCurrency(SymbolMappings.currencyOf(getSymbol()));
        }
    }

    @Override
    public final PortfolioModel getParentPortfolio() {
        return (PortfolioModel) super.getParentPortfolio();
    }

    @Override
    public final void perform() {
        // When the parent portfolio excludes cash, the transaction is marked as not affecting cash
        // before the base perform runs.
        if (!getParentPortfolio().getSettingIncludeCash()) {
            setCashAffected(false);
        }
        super.perform();
    }

    @Override
    public final void setSymbol(String v) {
        super.setSymbol(v);
        updateCurrencyFromSymbol();
    }

    @Override
    public final void setTransactionDate(Date v) {
        // The old value is read before the superclass stores the new one, so the event carries the
        // previous value.
        Date old = getTransactionDate();
        super.setTransactionDate(v);
        firePropertyChangeOnUi("transactionDate", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setAmount(Float v) {
        float old = getAmount();
        super.setAmount(v);
        firePropertyChangeOnUi("amount", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setShares(Float v) {
        float old = getShares();
        super.setShares(v);
        firePropertyChangeOnUi("shares", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setSharePrice(Float v) {
        float old = getSharePrice();
        super.setSharePrice(v);
        firePropertyChangeOnUi("sharePrice", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setCosts(Float v) {
        float old = getCosts();
        super.setCosts(v);
        firePropertyChangeOnUi("costs", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setRate(Float v) {
        float old = getRate();
        super.setRate(v);
        firePropertyChangeOnUi("rate", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setDividendPerShare(Float v) {
        float old = getDividendPerShare();
        super.setDividendPerShare(v);
        firePropertyChangeOnUi("dividendPerShare", old, v); //$NON-NLS-1$
    }

    @Override
    public final void setDividendSharesAffected(Float v) {
        float old = getDividendSharesAffected();
        super.setDividendSharesAffected(v);
        firePropertyChangeOnUi("dividendSharesAffected", old, v); //$NON-NLS-1$
    }

    /**
     * Wraps the event in TransactionPropertyChangeRunnable for the default display's dispatcher.
     */
    private void firePropertyChangeOnUi(String property, Object oldValue, Object newValue) {
        DisplayDispatcher.forDisplay(Display.getDefault()).execute(
                new TransactionPropertyChangeRunnable(this, property, oldValue, newValue));
    }
}
