/*
 * Forwards a selection of the export-CSV button to the controller's exportCsv, which opens the
 * export dialog and writes the file.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExportCsvListener extends SelectionAdapter {
  private ChartWidgetController controller;
  
  ExportCsvListener(ChartWidgetController controller) {
    this.controller = controller;
  }

  public final void widgetSelected(SelectionEvent e) {
    controller.exportCsv();
  }

}
