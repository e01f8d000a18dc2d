/*
 * Keeps PdfPrintDialog.outputPath equal to the output file text: each change to the text, whether
 * typed or set in code, is copied into the field that getOutputPath returns.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

/*
 *   Listener for when the user modifies the "Output File" 
 */
final class PdfPathModifyListener implements ModifyListener {
	
	private Text text;
	private PdfPrintDialog dialog;

	PdfPathModifyListener(PdfPrintDialog dialog, Text text) {
		this.dialog = dialog;
		this.text = text;
	}
	
	public final void modifyText(final ModifyEvent e) {
		dialog.outputPath = text.getText();
	}
}
