/*
 * Password prompt with a masked field plus OK and Cancel. When setHint was called before open, it
 * also has a Get Hint button that shows the hint in an information dialog. PasswordInputListener
 * writes the trimmed field text into password on every edit, and getPassword returns that value.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public final class PasswordDialog extends StandardButtonsDialog {
   
   private static final List messages2;
   
   static {
      
      (messages2 = new ArrayList()).add("Please enter your StockMarketEye password.");
   }
   
   /**
    * Package-visible so PasswordInputListener can write it. It is null until the user types and is
    * not cleared on Cancel, so callers should check the dialog's return code.
    */
   String password;
   private String hint;
   
   public PasswordDialog() {
      
      // A null shell gives a dialog with no parent shell.
      super(null, AppImages.getImage("dbPasswordNeededIcon48"), messages2);
   }

   public final void setHint(String hint) {
      
      this.hint = hint;
   }
   
   @Override
   protected final void addContent(Composite parent) {
      
      Text text;
      (text = new Text(parent, SWT.PASSWORD | SWT.BORDER)).setLayoutData(SwtLayouts.fillHorizontalData());
      text.addModifyListener(new PasswordInputListener(this, text));
   }
   
   @Override
   protected final void createButtonsForButtonBar(Composite parent) {
      
      // hint is read here, when the button bar is built, so calling setHint after open does not
      // change the buttons.
      if (hint != null) {
         
         ((GridLayout)parent.getLayout()).numColumns = 2;
         parent.setLayoutData(SwtLayouts.fillHorizontalData());
         
         Composite helpPanel;
         (helpPanel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(0));
         helpPanel.setLayoutData(SwtLayouts.rightAlignedData());
         this.createButton(helpPanel, IDialogConstants.DETAILS_ID, "Get Hint", false);
         
         Composite buttonPanel;
         (buttonPanel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(0));
         buttonPanel.setLayoutData(SwtLayouts.endAlignedData());
         // Puts the OK and Cancel buttons from StandardButtonsDialog into the right-hand panel.
         super.createButtonsForButtonBar(buttonPanel);
      }

      else {
         super.createButtonsForButtonBar(parent);
      }
   }
   
   @Override
   protected final void buttonPressed(int buttonId) {
      
      switch (buttonId) {
         
         case IDialogConstants.DETAILS_ID:
            // Shows the hint without closing the password dialog.
            new BaseDialog(getShell(), SWT.ICON_INFORMATION, hint, (byte)0).open();
            break;
         
         default:
            super.buttonPressed(buttonId);
      }
   }
   
   public final String getPassword() {
      return password;
   }
}
