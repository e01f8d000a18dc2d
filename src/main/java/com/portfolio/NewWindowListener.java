/*
 * Forwards a selection of the new-window button to the controller's showInNewWindow, which opens a
 * detached copy of the chart.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class NewWindowListener extends SelectionAdapter {
  private ChartWidgetController controller;
  
  NewWindowListener(ChartWidgetController controller) {
    this.controller = controller;
  }

  public final void widgetSelected(SelectionEvent e) {
    controller.showInNewWindow();
  }

}
