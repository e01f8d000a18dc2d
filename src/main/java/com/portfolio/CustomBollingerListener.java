/*
 * Opens a BollingerBandsSettings dialog on the given shell and, when it is confirmed, adds a
 * Bollinger Bands series to the controller.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class CustomBollingerListener extends SelectionAdapter {

  private Shell shell;
  private ChartPanel3 chart;

  CustomBollingerListener(ChartPanel3 chart, Shell shell) {
    this.chart = chart;
    this.shell = shell;
  }

  @Override
  public final void widgetSelected(SelectionEvent e) {
    BollingerBandsSettings settings;
    settings = new BollingerBandsSettings(shell);
    // 0 means the dialog was confirmed
    if (settings.showDialog() == 0) {
      // The period and deviation fields are read only after confirmation, so a cancelled dialog
      // adds nothing.
      chart.model.addSeries(new BollingerBandsIndicator(settings.periods,
          settings.deviation));
    }
  }

}
