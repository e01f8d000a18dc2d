/*
 * When the export link is clicked, passes the exported file's absolute path to LinkHandler.open
 * and leaves the dialog open.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class OpenExportedFileListener extends SelectionAdapter {
   
   private ExportCompleteDialog dialog;
   
   OpenExportedFileListener(ExportCompleteDialog dialog) {
      
      this.dialog = dialog;
   }
   
   @Override
   public final void widgetSelected(SelectionEvent event) {
      LinkHandler.open(dialog.exportFile.getAbsolutePath());
   }
}
