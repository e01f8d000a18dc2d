/*
 * Handles the PDF print dialog's browse button by showing a save-file chooser filtered to *.pdf
 * and seeded with the dialog's baseName.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class PdfBrowseSelectionListener extends SelectionAdapter {
	private Text text;
	private PdfPrintDialog dialog;

	PdfBrowseSelectionListener(PdfPrintDialog dialog, Text text) {
		super();
		this.dialog = dialog;
		this.text = text;
	}

	public final void widgetSelected(final SelectionEvent e) {
		final File chosenFile = AppUtil.chooseFile(
				dialog.getShell(), 
				SWT.SAVE, 
				"Select the file for PDF Output", 
				PreferenceIds.APP_PRINT_FILE_FILTERPATH, 
				new String[] {"*.pdf"},
				dialog.baseName, 
				".pdf",
				true,
				false);
		// A null result leaves the path untouched. Otherwise setting the text fires the path
		// modify listener, which updates the dialog's outputPath.
		if (chosenFile != null) {
			text.setText(chosenFile.getAbsolutePath());
		}
	}
}
