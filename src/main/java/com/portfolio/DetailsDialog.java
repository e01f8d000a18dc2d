/*
 * Error or message dialog whose Show Details button opens a resizable viewer for the longer text
 * kept in content. Pressing that button leaves this dialog open, while OK closes it through the
 * default handling.
 */
package com.portfolio;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

public final class DetailsDialog extends BaseDialog {
   
   /**
    * Read by DetailsViewerDialog, which displays it in a read-only text field.
    */
   String content;
   
   /**
    * Uses the byte overload, so this variant is created without the sheet style.
    */
   public DetailsDialog(Shell shell, int iconId, List messages, String content) {
      
      super(shell, iconId, messages, (byte)0);
      this.content = content;
   }
   
   public DetailsDialog(Shell shell, List messages, String content) {
      
      super(shell, SWT.ICON_ERROR, messages);
      this.content = content;
   }
   
   @Override
   protected final void addContent(Composite parent) {
   }
   
   @Override
   protected final void createButtonsForButtonBar(Composite parent) {
      
      ((GridLayout)parent.getLayout()).numColumns = 2;
      // The bar gets two columns: a left panel for the details button and a right panel for OK.
      // The inner panels start with zero columns because JFace's createButton adds one column to
      // its parent's grid layout for each button.
      parent.setLayoutData(SwtLayouts.fillHorizontalData());
      
      Composite helpPanel;
      (helpPanel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(0));
      helpPanel.setLayoutData(SwtLayouts.rightAlignedData());
      this.createButton(helpPanel, 13, IDialogConstants.SHOW_DETAILS_LABEL, false);
      
      Composite buttonPanel;
      (buttonPanel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(0));
      buttonPanel.setLayoutData(SwtLayouts.endAlignedData());
      this.createButton(buttonPanel, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
   }
   
   @Override
   protected final void buttonPressed(int buttonId) {
      
      switch (buttonId) {
         
         // Matches the id given to the details button; the viewer opens without closing this
         // dialog.
         case 13:
            new DetailsViewerDialog(this, getShell()).open();
            break;
         
         default:
            super.buttonPressed(buttonId);
      }
   }
}
