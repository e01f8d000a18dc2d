package com.portfolio;

public class FirstNameLabelProvider extends StatusReporter {
    @Override
    public final String getText(Object element) {
        QuoteValue values[];
        // the label is the name of the first quote, or "?" when there is none
        if ((values = ((Entity) element).getQuotes()) != null && values.length > 0) {
            return values[0].getName();
        }

        return "?"; //$NON-NLS-1$
    }
}
