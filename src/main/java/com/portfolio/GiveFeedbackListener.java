/*
 * Handles the feedback button: it opens the feedback page, records Window.OK as the dialog's
 * return code and closes the dialog, so the dialog's open call returns OK.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class GiveFeedbackListener extends SelectionAdapter {
   
   private FeedbackDialog dialog;
   
   GiveFeedbackListener(FeedbackDialog dialog) {
      
      this.dialog = dialog;
   }
   
   @Override
   public final void widgetSelected(SelectionEvent event) {
      
      Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
      PlatformUtil.openFeedbackPage();
      
      FeedbackDialog.setFeedbackGiven(dialog);
      dialog.close();
   }
}
