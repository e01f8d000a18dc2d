package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Listen for, and allow the editing of an alert definition
 */
final class AlertEditListener extends SelectionAdapter {

	private Table table;
	private AlertConfigDialog dialog;
	
	/**
	 * Creates a new listener that can edit stored alerts
	 */
	AlertEditListener(AlertConfigDialog dialog, Table table) {
		super();

		this.dialog = dialog;
		this.table  = table;
	}
	
	/*
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public final void widgetSelected(SelectionEvent event) {
		TableItem[] selected = table.getSelection(); 

		if (selected.length <= 0) {
			return;
		}
		
		// Only the first selected row is edited, the same as in the double-click handler.
		TableItem item = selected[0];
		RaisedAlertRow alert = (RaisedAlertRow) item.getData();
		AlertConfigDialog2 dialog2 = new AlertConfigDialog2(dialog.getShell(), alert, dialog.columns);
		int returnValue = dialog2.open();
		
		// any result but 1 counts as accepted
		if (returnValue != 1) {
			// The alert is already indexed, so editing only redraws and saves it and does not call
			// addAlert.
			dialog.fillRow(item, alert);
			AlertManager.initAlert(alert);	
		}			
	}
}
