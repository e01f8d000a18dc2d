/*
 * Forwards a selection of the export-chart button to the controller's saveChartAsPng, which runs
 * the save dialog and writes the PNG.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ExportChartListener extends SelectionAdapter {
  private ChartWidgetController controller;
  
  ExportChartListener(ChartWidgetController controller) {
    this.controller = controller;
  }

  public final void widgetSelected(SelectionEvent e) {
    controller.saveChartAsPng();
  }

}
