/*
 * Shows an information dialog on the shell stored in Settings, with the product name and version
 * read from the about properties stored there.
 */
package com.portfolio;

import java.util.Properties;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * macOS application menu "About": shows the product name and version.
 */
final class AboutHandler implements Listener
{
    public void handleEvent(Event event)
    {
        Properties about = (Properties) Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
        // If either key is absent from the properties, string concatenation prints it as null in
        // the message.
        new BaseDialog((Shell) Settings.getValue(PreferenceIds.UI_SHELL), SWT.ICON_INFORMATION,
                about.get("product.name") + " " + about.get("product.version"), (byte) 0).open();
    }
}
