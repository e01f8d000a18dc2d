/*
 * Label provider that can drop currency formatting. When useCurrency is false, both values and
 * percents are formatted as plain numbers.
 */
package com.portfolio;

public final class ValueFormatter3 extends PortfolioLabelProvider2 {
    private boolean useCurrency = true;

    public ValueFormatter3(PortfolioController3 controller, boolean useCurrency) {
        // No label cache is passed to the parent.
        super(null, controller);
        this.useCurrency = useCurrency;
    }

    @Override
    public final String formatValue(Object val, Currency holdingCurr) {
        // holdingCurr is used only on the currency path.
        if (useCurrency)
            return Fmt.format(val, holdingCurr);
        else
            return Fmt.formatter.formatNumber(val);
    }

    @Override
    public final String formatPercent(Object val) {
        // With currency on, percents go through formatAmount.
        if (useCurrency)
            return Fmt.formatter.formatAmount(val);
        else
            return Fmt.formatter.formatNumber(val);
    }
}
