/*
 * Opens the blog page through PlatformUtil on each selection event, ignoring any link text the
 * event carries.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * What's new web site listener
 */
final class WhatsNewListener extends SelectionAdapter {
	@Override public final void widgetSelected(SelectionEvent e) {
		Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
		PlatformUtil.openBlogPage();
	}
}
