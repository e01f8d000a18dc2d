/*
 * Lets the user pick the CSV output file in a save chooser and copies the chosen file's absolute
 * path into the export dialog's path text field.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Select the output CSV file listener
 */
final class CsvPathBrowseListener extends SelectionAdapter {
	private Text pathText;
	private ExportDialog dialog;
	
	CsvPathBrowseListener(ExportDialog exportDialog, Text text) {
		super();
		this.dialog = exportDialog;
		this.pathText = text;
	}
	
	@Override public final void widgetSelected(SelectionEvent e) {
		File file = AppUtil.chooseFile(dialog.getShell(), SWT.SAVE, "Select the file for CSV Output", PreferenceIds.APP_EXPORT_FILE_FILTERPATH, new String[]{"*.csv"}, dialog.fileType, ".csv", true, false);
		// On a null result the text field keeps its current path.
		if (file != null) {
			pathText.setText(file.getAbsolutePath());
		}
	}
}
