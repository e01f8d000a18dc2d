/*
 * Tells the controller to use a new time range when a radio item in the range toolbar is selected,
 * and ignores the event for the item being cleared.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Implementation of a SelectionAdapter for range items.
 */
final class RangeSelectionListener extends SelectionAdapter {

  private TimePeriod range;
  private ChartPanel3 chart;

  RangeSelectionListener(ChartPanel3 chart, TimePeriod range) {
    this.chart = chart;
    this.range = range;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    ToolItem item = (ToolItem) e.getSource();
    if (item.getSelection()) {
      chart.model.setRange(range);
    }
  }

}
