/*
 * Opens the advanced PDF options dialog, parented to the print dialog's shell and given that
 * dialog, whenever the attached button is selected.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PdfAdvancedSelectionListener extends SelectionAdapter {
	private PdfPrintDialog dialog;

	PdfAdvancedSelectionListener(PdfPrintDialog dialog) {
		super();
		this.dialog = dialog;
	}

	public final void widgetSelected(final SelectionEvent e) {
		new AdvancedPdfOptionsDialog(dialog.getShell(), dialog).open();
	}

}
