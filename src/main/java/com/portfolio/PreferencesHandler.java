package com.portfolio;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * macOS application menu "Preferences...": opens the preferences dialog.
 */
final class PreferencesHandler implements Listener
{
    public void handleEvent(Event event)
    {
        ((PreferencesDialog) Settings.getValue(PreferenceIds.UI_DLG_PREFS)).open();
    }
}
