/*
 * Label provider for the combined view that measures rows against their secondary parent. Group
 * membership comes from the secondary parent model, and the portfolio-percentage column shows
 * getSecondaryPortfolioPercentage, while every other column uses the inherited text.
 */
package com.portfolio;

import java.util.Map;

public final class SecondaryPercentageColumnProvider extends PortfolioLabelProvider {

    public SecondaryPercentageColumnProvider(Map backgrounds) {
        super(backgrounds);
    }

    @Override
    protected final boolean isInMultiItemModel(PortfolioPosition item) {
        if (item.getSecondaryParentMultiItemModel() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final String getColumnText(PortfolioPosition element, ColumnDefinition column) {
        if (column.getOrdinal() == PositionColumn.PORTFOLIO_PRECENTAGE.getOrdinal()) {

            PortfolioPosition p = element;
            // A null element or a non-displayable row shows an empty cell instead of a formatted
            // number.
            if (p != null && p.isDisplayable()) {
                return formatPercent(Double.valueOf(p.getSecondaryPortfolioPercentage()));
            } else {
                return "";
            }
        } else {
            return super.getColumnText(element, column);
        }
    }

    @Override
    public final String getColumnText(ConfigurableItem element, ColumnDefinition column) {
        return getColumnText((PortfolioPosition) element, column);
    }
}
