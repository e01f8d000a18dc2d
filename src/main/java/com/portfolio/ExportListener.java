/*
 * Opens the advanced CSV options dialog on each selection, handing it the export dialog's shell
 * and its csvOptions object.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Export advanced dialog listener
 */
final class ExportListener extends SelectionAdapter {
	private ExportDialog dialog;
	
	ExportListener(ExportDialog exportDialog) {
		super();
		this.dialog = exportDialog;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		CsvAdvancedDialog advancedDialog = new CsvAdvancedDialog(dialog.getShell(), dialog.csvOptions, true);
		advancedDialog.open();
	}
}
