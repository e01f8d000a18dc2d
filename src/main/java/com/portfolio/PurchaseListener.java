/*
 * Opens the purchase page for this installation, passing the installation UUID read from Settings
 * on each click.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Purchase listener
 */
final class PurchaseListener extends SelectionAdapter {
	@Override public final void widgetSelected(SelectionEvent e) {
		String uid = (String)Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
		PlatformUtil.openPurchasePage(uid);
	}
}
