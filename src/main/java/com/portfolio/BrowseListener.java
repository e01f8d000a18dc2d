/*
 * Lets the user choose where CSV output is saved. On selection it opens a save chooser filtered to
 * *.csv, seeded with the dialog's symbol and the chart export filter-path key, and writes the
 * chosen absolute path into the text field.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class BrowseListener extends SelectionAdapter {
    private Text text;
    private HistoricalExportDialog dialog;

    BrowseListener(HistoricalExportDialog dialog, Text text) {
        this.dialog = dialog;
        this.text = text;
    }

    public final void widgetSelected(SelectionEvent event) {
        File file = AppUtil.chooseFile(dialog.getShell(), SWT.SAVE, "Select the file for CSV Output", WidgetKey.CHART_EXPORT_FILE_FILTERPATH, new String[] {
                    "*.csv"
                }, dialog.symbol, ".csv", true, false);

        // A null file leaves the field's current path as it was. Setting the text fires the
        // field's modify listener, which copies the path into the dialog's outputFile.
        if (file != null) {
            text.setText(file.getAbsolutePath());
        }
    }
}
