/*
 * Forwards each Preview button click to the page's launchPreview, which starts the preview load on
 * its own thread.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PreviewSelectionListener extends SelectionAdapter {

	private TypeChoicePage page;
	
	PreviewSelectionListener(TypeChoicePage page) {
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		page.launchPreview();
	}
	
}
