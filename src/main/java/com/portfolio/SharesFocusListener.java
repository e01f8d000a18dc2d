package com.portfolio;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;

final class SharesFocusListener extends FocusAdapter {
    private DistributionDialog dialog;

    SharesFocusListener(DistributionDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * When the cursor leaves the Number of Shares field,
     * the Price Per Share is calculated and its field populated
     *
     * @param e the focus lost event
     */
    @Override
    public final void focusLost(FocusEvent e) {
        // Recomputes price from total / shares each time the shares field loses focus.
        dialog.updatePriceFromTotal();
    }
}
