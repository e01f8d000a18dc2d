/*
 * On a selection event from the recommended radio, this sets the shared context's sync type to
 * SHOULD.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class RecommendedSelectionListener extends SelectionAdapter {

	private TypeChoicePage page;
	
	RecommendedSelectionListener(TypeChoicePage page) {
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		page.getContext().type = SyncType.SHOULD;
	}
	
}
