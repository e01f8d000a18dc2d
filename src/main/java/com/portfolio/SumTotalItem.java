/*
 * Row labelled Sum Total whose currency and cash are read from and written to its backing
 * Portfolio.
 */
package com.portfolio;

public final class SumTotalItem extends PortfolioModel {
    public SumTotalItem(DbSchemaMigrator db) {
        super(db);
        setName("Sum Total");
    }

    @Override
    public final void initialize() {
    }

    @Override
    public final void setCurrency(Currency value) {
        ((Portfolio) backer).setCurrency(value);
    }

    @Override
    public final float getCash() {
        return ((Portfolio) backer).cash;
    }
}
