/*
 * Opens the MACD settings dialog on a selection event. Only when it closes with OK does it add a
 * MacdIndicator, built from the dialog's fast, slow and signal periods, to the chart panel's
 * model.
 */
package com.portfolio;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class MacdSelectionListener extends SelectionAdapter {
  private ChartPanel3 host;
  private Shell shell;
  MacdSelectionListener(ChartPanel3 host, Shell shell) {
    this.host = host;
    this.shell = shell;
  }
  public final void widgetSelected(SelectionEvent e) {
    MacdSettings dialog = new MacdSettings(shell);
    if(dialog.open() == Window.OK) {
      host.model.addIndicator(new MacdIndicator(dialog.fastPeriod, dialog.slowPeriod, dialog.signalPeriod));
    }
  }
}
