/*
 * Sends the chosen cursor style to the controller as a tracer type, and only when the radio menu
 * item is turning on rather than being cleared.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.MenuItem;

final class CursorSelectionListener extends SelectionAdapter {

  private TracerType cursorStyle;
  private ChartPanel3 chart;

  CursorSelectionListener(ChartPanel3 chart, TracerType cursorStyle) {
    this.chart = chart;
    this.cursorStyle = cursorStyle;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    MenuItem item = (MenuItem) e.getSource();
    if (item.getSelection()) {
      chart.model.setTracerType(cursorStyle);
    }
  }

}
