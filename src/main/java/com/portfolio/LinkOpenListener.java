/*
 * Passes the event's text, which for an SWT Link selection is the clicked anchor's target, to
 * LinkHandler.open.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Open the selected link listener
 */
public final class LinkOpenListener extends SelectionAdapter {
	@Override public final void widgetSelected(SelectionEvent event) {
		LinkHandler.open(event.text);
	}
}
