/*
 * On a selection event from the 'Transactions from Portfolio' radio, this sets the shared
 * context's sync type to WAS.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TransactionsSelectionListener extends SelectionAdapter {

	private TypeChoicePage page;
	
	TransactionsSelectionListener(TypeChoicePage page) {
		this.page = page;
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		page.getContext().type = SyncType.WAS;
	}
	
}
