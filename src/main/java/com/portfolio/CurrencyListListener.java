/*
 * Keeps CurrencyDialog's currency in step with its list: a single selection maps the chosen label
 * back to a Currency, and a default selection (double-click or Enter) closes the dialog with OK.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class CurrencyListListener implements SelectionListener {
    private CurrencyDialog dialog;

    CurrencyListListener(CurrencyDialog d) {
        this.dialog = d;
    }

    public final void widgetSelected(SelectionEvent arg0) {
        int index = this.dialog.currencyList.getSelectionIndex();
        // A negative index means no item is selected, so the previous currency is kept.
        if (index >= 0) {
            this.dialog.currency = Currency.fromLabel(this.dialog.currencyList
                    .getItem(index));
        }
    }

    public final void widgetDefaultSelected(SelectionEvent arg0) {
        this.dialog.clearReturnCode();
        this.dialog.close();
    }
}
