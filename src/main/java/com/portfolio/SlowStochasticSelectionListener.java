/*
 * Opens the stochastic settings dialog with the "Slow" variant on a selection event. Only when it
 * closes with OK does it add a SlowStochasticIndicator, built from the dialog's K and D periods,
 * to the chart panel's model.
 */
package com.portfolio;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class SlowStochasticSelectionListener extends SelectionAdapter {
  private ChartPanel3 host;
  private Shell shell;
  SlowStochasticSelectionListener(ChartPanel3 host, Shell shell) {
    this.host = host;
    this.shell = shell;
  }
  public final void widgetSelected(SelectionEvent e) {
    StochasticSettings dialog = new StochasticSettings(shell, "Slow");
    if(dialog.open() == Window.OK) {
      host.model.addIndicator(new SlowStochasticIndicator(dialog.kPeriod, dialog.dPeriod));
    }
  }
}
