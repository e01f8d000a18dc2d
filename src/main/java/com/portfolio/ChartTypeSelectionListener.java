/*
 * Applies the user's chart-style choice from the settings radio menu. The selection check sends
 * setChartType to the controller only for the newly chosen item, not for the item being cleared.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

/**
 * Implementation of a chart type selection listener.
 */
final class ChartTypeSelectionListener extends SelectionAdapter {

  private ChartType chartType;
  private ChartPanel3 chart;

  ChartTypeSelectionListener(ChartPanel3 chart, ChartType chartType) {
    this.chart = chart;
    this.chartType = chartType;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    MenuItem item = (MenuItem) e.getSource();
    if (item.getSelection()) {
      chart.model.setChartType(chartType);
    }
  }

}
