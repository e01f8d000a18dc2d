/*
 * Sets each measured item's height to the standard font's first FontData height plus 8, so 12
 * gives 20.
 */
package com.portfolio;

import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FontHeightListener implements Listener {
    public final void handleEvent(final Event event) {
    	final FontData fd = AppImages.getStandardFont().getFontData()[0];
        event.height = (int) (fd.height + 8.0F);
    }
} // FontHeightListener (SWT)
