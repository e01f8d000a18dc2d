/*
 * Modal sheet dialog asking the user for feedback; it extends the plain JFace Dialog and has no
 * standard buttons. Its two content buttons decide the result: the feedback button's listener sets
 * Window.OK and the decline button's listener sets Window.CANCEL, and each then closes the dialog.
 * Because the dialog blocks on open, open returns that code to the caller. Closing the window
 * through its trim goes through JFace's default close handling, which sets CANCEL.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public final class FeedbackDialog extends Dialog {

   public FeedbackDialog(Shell shell) {
      
      super(shell);

      setBlockOnOpen(true);
      
      // This replaces the default shell style rather than adding to it.
      setShellStyle(
         SWT.DIALOG_TRIM |
         SWT.APPLICATION_MODAL |
         SWT.SHEET);
   }
   
   @Override
   protected final void configureShell(Shell shell) {
      
      super.configureShell(shell);
      
      shell.setText("StockMarketEye - Give Feedback");
      shell.setImages(AppImages.getLogoImages());
   }
   
   @Override
   protected final void initializeBounds() {
      
      super.initializeBounds();
      AppUtil.centerOnParent(getShell());
   }
   
   /**
    * Left empty so no OK or Cancel buttons are added; the dialog closes only through the two
    * content buttons or the window trim.
    */
   @Override
   protected final void createButtonsForButtonBar(Composite parent) {
   }
   
   @Override
   protected final Control createDialogArea(Composite parent) {
      
      /*
         The Feedback dialog contains the following areas:
         
         Outer Panel
            - Main Panel
               - Icon
               - Right Panel
      */
      
      Composite pane;
      (pane = (Composite)super.createDialogArea(parent)).setLayout(new GridLayout());
      pane.setLayoutData(SwtLayouts.fillBothData());
      
      Composite mainPanel;
      (mainPanel = new Composite(pane, SWT.NONE)).setLayoutData(SwtLayouts.fillBothData());
      GridLayout layout;
      (layout = SwtLayouts.columnsLayout(2)).horizontalSpacing = 10;
      // Two columns 10 pixels apart: the icon goes in the first column and the right panel in the
      // second.
      mainPanel.setLayout(layout);
      
      Label iconLabel;
      (iconLabel = new Label(mainPanel, SWT.NONE)).setImage(AppImages.getImage("feedbackIconBig"));
      GridData data;
      (data = SwtLayouts.fillVerticalData()).verticalAlignment = SWT.TOP;
      // The icon sits at the top of its column instead of being centred beside the taller right
      // panel.
      iconLabel.setLayoutData(data);
      
      Composite rightPanel = new Composite(mainPanel, SWT.NONE);
      GridLayout rightLayout;
      (rightLayout = SwtLayouts.rightPanelNarrowLayout()).verticalSpacing <<= 1;
      // Doubling the vertical spacing of rightPanelNarrowLayout separates the stacked labels and
      // buttons.
      rightPanel.setLayout(rightLayout);
      rightPanel.setLayoutData(SwtLayouts.fillBothData());
      
      /*
         Preliminaries are complete, now let's write the messages and add them
         to the Right Panel.
      */
      
      Label messageLabel;
      (messageLabel = new Label(rightPanel, SWT.NONE)).setText("Give Us Your Feedback!");
      messageLabel.setFont(AppImages.getBigBoldFont());
      messageLabel.setLayoutData(SwtLayouts.centerHorizontalData());
      
      (messageLabel = new Label(rightPanel, SWT.NONE)).setText("Let us know what you think of StockMarketEye.");
      messageLabel.setLayoutData(SwtLayouts.centerHorizontalData());
      
      Button button;
      (button = new Button(rightPanel, SWT.NONE)).setText("Give Feedback Anonymously");
      button.setFont(AppImages.getMediumBoldFont());
      (data = SwtLayouts.centerHorizontalData()).verticalIndent = 5;
      // The 5 pixel indent separates the main button from the labels above it; the decline button
      // below it gets 15.
      button.setLayoutData(data);
      button.addSelectionListener(new GiveFeedbackListener(this));
      
      (button = new Button(rightPanel, SWT.NONE)).setText("Not right now, thanks.");
      (data = SwtLayouts.centerHorizontalData()).verticalIndent = 15;
      button.setLayoutData(data);
      button.addSelectionListener(new NotNowListener(this));
      
      /*
         The following label is displayed below the buttons.
      */
      (messageLabel = new Label(rightPanel, SWT.CENTER | SWT.WRAP)).setText("You can give feedback later using the menu, Help -> Give Feedback");
      messageLabel.setLayoutData(SwtLayouts.centerHorizontalData());
      
      return pane;
   }
   
   /**
    * setReturnCode is protected in Window, so these static helpers let the listener classes set
    * the result before closing the dialog.
    */
   static void setFeedbackGiven(FeedbackDialog dialog) {
      dialog.setReturnCode(Window.OK);
   }
   
   static void setFeedbackDeclined(FeedbackDialog dialog) {
      dialog.setReturnCode(Window.CANCEL);
   }
}
