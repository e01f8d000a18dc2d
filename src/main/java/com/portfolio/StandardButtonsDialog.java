/*
 * BaseDialog variant whose button bar has OK as the default button plus Cancel. The icon-id
 * constructor goes through the BaseDialog constructor that adds the sheet style; the image
 * constructor does not.
 */
package com.portfolio;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public class StandardButtonsDialog extends BaseDialog {

   public StandardButtonsDialog(Shell shell, int iconId, List messages) {
      
      super(shell, iconId, messages);
   }
   
   public StandardButtonsDialog(Shell shell, Image iconImage, List messages) {
      
      super(shell, iconImage, messages);
   }
   
   @Override
   protected void createButtonsForButtonBar(Composite parent) {
      
      this.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
      this.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
   }
}
