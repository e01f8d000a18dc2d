/*
 * Keeps the preferences dialog's proxy authentication controls enabled exactly while the held
 * button is checked, reading the button passed at construction rather than the event's widget.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;

final class ToggleSettingListener implements SelectionListener 
{
    private PreferencesDialog owner;
	private Button button;
		   
	ToggleSettingListener(PreferencesDialog owner, Button button) 
	{
       this.owner = owner;
	   this.button = button;
	}
		
	public final void widgetDefaultSelected(SelectionEvent evt) {}
		
	public final void widgetSelected(SelectionEvent evt) 
	{
	  if (button.getSelection())
	    owner.setProxyAuthControlsEnabled(true);
	  else
	    owner.setProxyAuthControlsEnabled(false);
	}	    
}
