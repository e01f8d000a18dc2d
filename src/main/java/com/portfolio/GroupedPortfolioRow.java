/*
 * A portfolio row that groups positions under a secondary parent and derives its values from its
 * sub-items. It counts their distinct parent portfolios, sums their income and measures its own
 * total value against the secondary parent portfolio.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Iterator;

public final class GroupedPortfolioRow extends ObservablePosition {

    public GroupedPortfolioRow(PortfolioPosition source, PortfolioModel parent) {
        super(source, parent);
    }

    @Override
    protected final void setItemGroup(PortfolioPosition child, PositionGroup parent) {
        // Grouping records the group as the child's secondary parent, which
        // SecondaryPercentageColumnProvider reads to decide group membership.
        child.setSecondaryParentMultiItemModel(parent);
    }

    @Override
    public final String getParentPortfolioName() {
        // The map serves only as a set of distinct parent names; for sub-items from portfolios A,
        // B and A the result is "(2)".
        HashMap<String, Integer> map = new HashMap<String, Integer>();
        Iterator<PortfolioPosition> items = getSubItems().iterator();
        while (items.hasNext()) {
            PortfolioPosition next = items.next();
            Integer i = map.get(next.getParentPortfolioName());
            if (i == null) {
                map.put(next.getParentPortfolioName(), Integer.valueOf(1));
            }
        }
        return "(" + map.size() + ")";
    }

    @Override
    public final double getSecondaryPortfolioPercentage() {
        // A zero secondary total yields 0 instead of dividing by zero; otherwise a row worth 250
        // in a total of 1000 gives 25.0.
        if (getSecondaryParentPortfolio().getTotalValue() == 0) {
            return 0;
        }

        return getTotalValue() / getSecondaryParentPortfolio().getTotalValue() * 100;
    }

    @Override
    public final double getIncomeYTD() {
        // Income is the plain sum over the sub-items; with no sub-items the result is 0.
        double value = 0;
        Iterator<PortfolioPosition> iter = this.getSubItems().iterator();
        while (iter.hasNext()) {
            PortfolioPosition seqBackedPosition = iter.next();
            value = value + seqBackedPosition.getIncomeYTD();
        }
        return value;
    }

    @Override
    public final double getIncome1Y() {
        double value = 0;
        Iterator<PortfolioPosition> iter = this.getSubItems().iterator();
        while (iter.hasNext()) {
            PortfolioPosition seqBackedPosition = iter.next();
            value = value + seqBackedPosition.getIncome1Y();
        }
        return value;
    }
}
