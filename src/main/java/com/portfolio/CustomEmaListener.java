/*
 * Asks for a custom EMA period through an EmaSettings dialog and, on confirmation, adds an
 * EmaIndicator series built from that period to the controller.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class CustomEmaListener extends SelectionAdapter {

  private Shell shell;
  private ChartPanel3 chart;

  CustomEmaListener(ChartPanel3 chart, Shell shell) {
    this.chart = chart;
    this.shell = shell;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    EmaSettings settings;
    settings = new EmaSettings(shell);
    // 0 means the dialog was confirmed
    if (settings.showDialog() == 0) {
      chart.model.addSeries(new EmaIndicator(settings.period));
    }
  }

}
