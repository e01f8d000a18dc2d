package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Selection listener for the alert table of the Alert Configuration Dialog.
 */
final class AlertTableListener implements SelectionListener {

	private Table table;
	private AlertConfigDialog dialog;
	
	/**
	 * Instantiates a new alert table listener.
	 * 
	 */
	AlertTableListener(AlertConfigDialog dialog, Table table) {
		super();
		
		this.dialog = dialog;
		this.table  = table;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public final void widgetDefaultSelected(SelectionEvent event) {	
		// a double click opens the selected alert for editing
		if (table.getSelectionCount() > 0) {
			TableItem item = (TableItem) event.item;
			RaisedAlertRow alert = (RaisedAlertRow) item.getData();
			
			AlertConfigDialog2 dialog2 = new AlertConfigDialog2(dialog.getShell(), alert, dialog.columns);
			int returnValue = dialog2.open();
			
			// any result but 1 counts as accepted
			if (returnValue != 1) {
				// The row is redrawn from the edited alert and then only saved; it stays under the
				// symbol it was indexed with.
				dialog.fillRow(item, alert);
				AlertManager.initAlert(alert);
			}			
		}
  	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public final void widgetSelected(SelectionEvent event) {
  		// Add handler that makes buttons light up
  		Table alertTableLocal = (Table) dialog.control.getWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE);
		// Delete and edit are always enabled or disabled together, depending on whether any row is
		// selected.
		if (alertTableLocal.getSelectionCount() > 0) {
			dialog.updateButtons(true, true);
  		} else {
  			dialog.updateButtons(false, false);
  		}
  	}
}
