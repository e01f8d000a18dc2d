/*
 * Mirrors the confirm-password field into the wizard's confirmation on every edit, untrimmed, so
 * the wizard always holds the field's current text.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class ConfirmPasswordListener implements ModifyListener {

   private Text text;
   private PasswordSetupPage page;
   
   ConfirmPasswordListener(PasswordSetupPage page, Text text) {
      
      this.page = page;
      this.text = text;
   }
   
   public final void modifyText(ModifyEvent event) {
      
      page.wizard.confirmation = text.getText();
   }
}
