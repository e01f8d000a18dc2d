/*
 * Switches one marker kind on or off in the controller. It follows the check item's new state, so
 * both checking and unchecking are sent.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

final class MarkerSelectionListener extends SelectionAdapter {

  private MarkerKind marker;
  private ChartPanel3 chart;

  MarkerSelectionListener(ChartPanel3 chart, MarkerKind marker) {
    this.chart = chart;
    this.marker = marker;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    MenuItem item = (MenuItem) e.getSource();
    boolean visible = item.getSelection();
    chart.model.setIndicatorVisible(marker, visible);
  }

}
