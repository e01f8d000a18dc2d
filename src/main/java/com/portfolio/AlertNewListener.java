package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Listener to trigger the creation of a new alert.
 */
final class AlertNewListener extends SelectionAdapter {

	private Table table;
	private AlertConfigDialog dialog;
	
	/**
	 * Creates a new listener that opens an editor for a new alert, letting the user
	 * enter values or cancel.
	 * 
	 */
	AlertNewListener(AlertConfigDialog dialog, Table table) {
		super();

		this.dialog = dialog;
		this.table  = table;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public final void widgetSelected(SelectionEvent event) {
		// The new alert starts as last price greater than the security's last trade and is neither
		// saved nor indexed yet.
		RaisedAlertRow alert = dialog.manager.createAlert(dialog.symbol, dialog.lastTrade);
		
		AlertConfigDialog2 dialog2 = new AlertConfigDialog2(dialog.getShell(), alert, dialog.columns);
		int returnValue = dialog2.open();
		
		// any result but 1 counts as accepted
		if (returnValue != 1) {
			// When the editor returns 1, the alert is dropped without a row, a save or an index
			// entry.
			TableItem item = dialog.addAlertRow(alert);
			table.setSelection(item);
			dialog.manager.addAlert(alert);

			// The new row has just been selected, so this normally enables delete and edit.
			if (((Table) dialog.control.getWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE)).getSelectionCount() > 0) {
				dialog.updateButtons(true, true);
			} else {
				dialog.updateButtons(false, false);
			}
		}
	}
}
