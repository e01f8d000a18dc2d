package com.portfolio;

/**
 * Holds computed valuation figures as plain fields. Setters only store values; nothing is
 * recalculated or announced to listeners here.
 */
public class ValuedStock extends ObservableStock {
    private float dayValueChange, dayPercentChange, buyValue, totalValue, totalValueChange, totalPercentChange,
    costBasis, totalReturnPercent, totalReturnValue;

    public ValuedStock(DbSchemaMigrator dbUtil, Transaction t, PortfolioModel parent) {
        super(dbUtil, t, parent);
    }
	
	@Override
    public boolean isExtended() {
	    return true;
    }	

    @Override
    public float getDayValueChange() {
        return dayValueChange;
    }

    public void setDayValueChange(float dayValueChange) {
        this.dayValueChange = dayValueChange;
    }

    @Override
    public float getDayPercentChange() {
        return dayPercentChange;
    }

    public void setDayPercentChange(float dayPercentChange) {
        this.dayPercentChange = dayPercentChange;
    }

    @Override
    public float getBuyValue() {
        return buyValue;
    }

    /**
     * Takes a boxed Float and unboxes it on assignment, so a null argument throws
     * NullPointerException. The same applies to setTotalValue.
     */
    public void setBuyValue(Float v) {
        this.buyValue = v;
    }

    @Override
    public float getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(Float v) {
        this.totalValue = v;
    }

    @Override
    public float getTotalValueChange() {
        return totalValueChange;
    }

    public void setTotalValueChange(float totalValueChange) {
        this.totalValueChange = totalValueChange;
    }

    @Override
    public float getTotalPercentChange() {
        return totalPercentChange;
    }

    public void setTotalPercentChange(float totalPercentChange) {
        this.totalPercentChange = totalPercentChange;
    }

    @Override
    public float getCostBasis() {
        return costBasis;
    }

    public void setCostBasis(float costBasis) {
        this.costBasis = costBasis;
    }

    @Override
    public float getTotalReturnPercent() {
        return totalReturnPercent;
    }

    public void setTotalReturnPercent(float totalReturnPercent) {
        this.totalReturnPercent = totalReturnPercent;
    }

    @Override
    public float getTotalReturnValue() {
        return totalReturnValue;
    }

    public void setTotalReturnValue(float totalReturnValue) {
        this.totalReturnValue = totalReturnValue;
    }
}
