/*
 * Opens the comparison-symbol dialog on a selection event. When the dialog closes with OK and the
 * symbol is not blank, it adds a ComparatorIndicator for that symbol to the chart panel's model.
 * Cancelling adds nothing.
 */
package com.portfolio;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Shell;

final class ComparatorSelectionListener extends SelectionAdapter {
  private ChartPanel3 host;
  private Shell shell;
  ComparatorSelectionListener(ChartPanel3 host, Shell shell) {
    this.host = host;
    this.shell = shell;
  }
  public final void widgetSelected(SelectionEvent e) {
    ComparatorSettings dialog = new ComparatorSettings(shell);
    if(dialog.open() == Window.OK) {
      // A symbol that is empty or only whitespace is dropped without any message.
      if(dialog.symbol.trim().equals("")) return;
      host.model.addIndicator(new ComparatorIndicator(dialog.symbol));
    }
  }
}
