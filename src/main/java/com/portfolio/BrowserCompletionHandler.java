/*
 * Progress listener that, on the first completed page load, attaches the location listener to the
 * browser and opens the shell, so the shell appears with its content already loaded.
 */
package com.portfolio;

import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Shell;

/**
 * Once the browser has finished loading, registers the location listener
 * and opens the shell.
 */
final class BrowserCompletionHandler 
		implements ProgressListener {

	private Browser browser;
	
	private LocationListener locationListener;
	
	private Shell shell;
	
	private boolean loaded;
	
	BrowserCompletionHandler(Browser browser, LocationListener listener, Shell shell) {
		this.browser = browser;
		this.locationListener = listener;
		this.shell = shell;
	}

	public final void completed(ProgressEvent arg0) {

		// completed fires for every page load; the flag limits attaching and opening to the first.
		if (loaded) {
			return;
		}
		loaded = true;

		browser.addLocationListener( locationListener );

		shell.open();
	}

	public final void changed(ProgressEvent arg0) {
	}

}
