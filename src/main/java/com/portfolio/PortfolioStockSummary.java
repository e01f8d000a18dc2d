package com.portfolio;

import java.util.Date;

/**
 * Built around a fresh empty Transaction. Its currency always comes from the parent portfolio,
 * never from a symbol.
 */
public final class PortfolioStockSummary extends ValuedStock {
    /**
     * These fields only store what callers set; nothing here derives them.
     */
    private float previousMarketValue, costBasisForTotalReturn, costBasisAbs;
    private float dividendValue;
    private double incomeYTD;

    private double income1Year;

    public PortfolioStockSummary(PortfolioModel parent) {
        super(parent.getDBUtil(), new Transaction(), parent);
    }

    @Override
    public final Currency getCurrency() {
        return getParentPortfolio().getCurrency();
    }

    @Override
    public final Date getDateAdded() {
        return FAR_FUTURE_DATE;
    }

    public final float getPreviousMarketValue() {
        return previousMarketValue;
    }

    public final void setPreviousMarketValue(float previousMarketValue) {
        this.previousMarketValue = previousMarketValue;
    }

    @Override
    public final float getCostBasisForTotalReturn() {
        return costBasisForTotalReturn;
    }

    public final void setCostBasisForTotalReturn(float costBasisForTotalReturn) {
        this.costBasisForTotalReturn = costBasisForTotalReturn;
    }

    public final void setCostBasisAbs(float costBasisAbs) {
        this.costBasisAbs = costBasisAbs;
    }

    public final float getCostBasisAbs() {
        return costBasisAbs;
    }

    public final void setDividendValue(float dividendValue) {
        this.dividendValue = dividendValue;
    }

    @Override
    public final float getDividendValue() {
        return dividendValue;
    }

    public final void setIncomeYTD(double incomeYTD) {
        this.incomeYTD = incomeYTD;
    }

    @Override
    public final double getIncomeYTD() {
        return incomeYTD;
    }

    public final void setIncome1Year(double income1Year) {
        this.income1Year = income1Year;
    }

    /**
     * Returns the value set through setIncome1Year.
     */
    @Override
    public final double getIncome1Y() {
        return income1Year;
    }
}
