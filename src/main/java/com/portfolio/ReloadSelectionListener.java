/*
 * Calls the controller's reload for the chart when the Advanced submenu entry is chosen.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ReloadSelectionListener extends SelectionAdapter {

  private ChartPanel3 chart;

  ReloadSelectionListener(ChartPanel3 chart) {
    this.chart = chart;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    chart.model.reload();
  }

}
