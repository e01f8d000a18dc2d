/*
 * Keeps ComparatorSettings.symbol equal to the combo's current text on every change, whether it is
 * typed or picked from the list.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;

final class ComparatorSymbolListener implements ModifyListener {
    private ComparatorSettings settings;
    private Combo combo;

    ComparatorSymbolListener(final ComparatorSettings settings, final Combo combo) {
        this.settings = settings;
        this.combo = combo;
    }

    public final void modifyText(final ModifyEvent e) {
        // Normalizes the text before storing it, so " ^ftse " is stored as "^FTSE".
        this.settings.symbol = this.combo.getText().trim().toUpperCase();
    }
}
