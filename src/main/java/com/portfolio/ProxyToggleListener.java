/*
 * Keeps the proxy controls in step with the direct-connection radio button: selecting it disables
 * host, port and authentication controls, anything else enables them. Default-selection events are
 * ignored.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

final class ProxyToggleListener implements SelectionListener 
{
	private Button button;
	private PreferencesDialog dialog;
	
	ProxyToggleListener(PreferencesDialog dialog, Button button) 
	{
		this.dialog = dialog;
		this.button = button;
	}

	public final void widgetDefaultSelected(SelectionEvent e) {}

	public final void widgetSelected(SelectionEvent e) 
	{
		// Radio buttons also fire on deselection, so switching to manual reaches the else branch.
		if(button.getSelection()) {	// direct con selected, disable proxy controls
			dialog.setProxyControlsEnabled(false);
		} else {
			dialog.setProxyControlsEnabled(true);
		}
	}
}
