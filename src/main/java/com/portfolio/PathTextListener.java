/*
 * Copies each change of the output path text into the export dialog's outputFile, including
 * changes made by code such as the suggested path.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class PathTextListener implements ModifyListener {
    private HistoricalExportDialog dialog;
    private Text text;

    PathTextListener(HistoricalExportDialog dialog, Text text) {
        this.dialog = dialog;
        this.text = text;
    }

    public final void modifyText(ModifyEvent event) {
        dialog.outputFile = text.getText();
    }
}
