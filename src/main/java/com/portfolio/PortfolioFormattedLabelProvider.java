/*
 * Label provider whose value and percent text switches between currency or percent formatting and
 * plain string formatting, chosen by a constructor flag.
 */
package com.portfolio;

/**
 * Provides formatted labels for the portfolio table viewer.
 */
public final class PortfolioFormattedLabelProvider extends PortfolioLabelProvider {
        
    private boolean useFormatter = true;
    
    /**
     * Sets the <b>useformatter</b> flag.
     * @param useFormatter 
     */
    public PortfolioFormattedLabelProvider(boolean useFormatter) {
        // Passes a null logo cache to the base provider.
        super(null);
        this.useFormatter = useFormatter;
    }

    @Override
    public final String formatValue(Object value, Currency currency) {
        // With the flag off, values lose their currency formatting and are rendered as plain
        // strings.
        if (useFormatter){
            return Fmt.format(value, currency);
        } else{
            return Fmt.formatter.formatString(value);
        }
    }
    
    @Override
    public final String formatPercent(Object value) {
        if (useFormatter){
            return Fmt.formatter.formatPercent(value);
        } else{
            return Fmt.formatter.formatString(value);
        }
    }
    
}
