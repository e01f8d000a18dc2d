package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Listen for and execute the deletion of an alert definition 
 */
final class AlertDeleteListener extends SelectionAdapter {

	private Table table;
	private AlertConfigDialog dialog;
	
	/* 
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public final void widgetSelected(SelectionEvent event) {
		TableItem[] selected = table.getSelection(); 
		
		if (selected.length <= 0) {
			return;
		}
		
		// Only the first selected row is deleted.
		TableItem item = selected[0];
		RaisedAlertRow alert = (RaisedAlertRow) item.getData();
		// The alert in the item data is unregistered and removed from the manager's index before
		// its row is removed.
		dialog.manager.removeAlert(alert);

		// Remove the row from the table.
		table.remove(table.indexOf(item));
		
		// Button state is recomputed from whatever selection remains after the removal.
		if (((Table) dialog.control.getWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE)).getSelectionCount() > 0) {
			dialog.updateButtons(true, true);
		} else {
			dialog.updateButtons(false, false);
		}
  	}

	/**
	 * Creates a new listener that can delete alerts.
	 */
	AlertDeleteListener(AlertConfigDialog dialog, Table table) {
		super();

		this.dialog = dialog;
		this.table  = table;
	}
}
