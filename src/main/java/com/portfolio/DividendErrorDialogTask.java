/*
 * Runnable that shows an error dialog naming the symbol whose dividend search failed, parented on
 * the owner's shell. As SWT UI code, it must run on the display thread.
 */
package com.portfolio;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;

final class DividendErrorDialogTask implements Runnable {
  private String symbol;

  private ImportTarget owner;

  DividendErrorDialogTask
  	(ImportTarget ownerToUse, String symbol) {
      this.owner = ownerToUse;
      this.symbol = symbol;
  }
  
  /**
   * The SWT.NONE style passes no extra dialog style bits to MessageDialog.open.
   */
  public final void run() {
    MessageDialog.open
    (MessageDialog.ERROR, this.owner.shellProvider.getShell(),
    		"Historical Dividend Retrieval Problem",
    		"There was a problem searching for dividends for " 
    		+ this.symbol + ".\n\n" + "Please try again later.", SWT.NONE);
  }
}
