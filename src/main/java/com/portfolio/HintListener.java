/*
 * Copies the hint field into the wizard's hint on every edit, untrimmed; a cleared field leaves an
 * empty string rather than null.
 */
package com.portfolio;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class HintListener implements ModifyListener {

   private Text text;
   private PasswordSetupPage page;
   
   HintListener(PasswordSetupPage page, Text text) {
      
      this.page = page;
      this.text = text;
   }
   
   public final void modifyText(ModifyEvent event) {
      
      page.wizard.hint = text.getText();
   }
}
