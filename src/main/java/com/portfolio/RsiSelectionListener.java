/*
 * Opens the RSI settings dialog on a selection event. Only when it closes with OK does it add an
 * RsiIndicator with the dialog's period to the chart panel's model.
 */
package com.portfolio;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class RsiSelectionListener extends SelectionAdapter {
  private ChartPanel3 host;
  private Shell shell;
  RsiSelectionListener(ChartPanel3 host, Shell shell) {
    this.host = host;
    this.shell = shell;
  }
  public final void widgetSelected(SelectionEvent e) {
    RsiSettings dialog = new RsiSettings(shell);
    if(dialog.open() == Window.OK) {
      host.model.addIndicator(new RsiIndicator(dialog.period));
    }
  }
}
