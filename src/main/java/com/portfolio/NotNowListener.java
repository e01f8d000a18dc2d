/*
 * Handles the decline button: records Window.CANCEL as the feedback dialog's return code and
 * closes the dialog.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class NotNowListener extends SelectionAdapter {
   
   private FeedbackDialog dialog;
   
   NotNowListener(FeedbackDialog dialog) {
      
      this.dialog = dialog;
   }
   
   @Override
   public final void widgetSelected(SelectionEvent event) {
      
      FeedbackDialog.setFeedbackDeclined(dialog);
      dialog.close();
   }
}
