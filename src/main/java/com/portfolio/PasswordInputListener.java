/*
 * Stores the password field's text, trimmed, into the dialog's password on every edit, so leading
 * or trailing spaces never reach getPassword.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class PasswordInputListener implements ModifyListener {
   
   private Text text;
   private PasswordDialog dialog;
   
   PasswordInputListener(PasswordDialog dialog, Text text) {
      
      this.dialog = dialog;
      this.text = text;
   }
   
   public final void modifyText(ModifyEvent event) {
      
      dialog.password = text.getText().trim();
   }
}
