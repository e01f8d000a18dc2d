/*
 * Asks for a license key in a single text field. OK closes the dialog only when the trimmed entry
 * is 36 characters long and matches License.UUID_PATTERN; otherwise it shows an error and keeps
 * the field focused. A Help button opens a separate information dialog describing the key format
 * and how to buy or recover a key. Callers read the accepted key with getLicenseKey after the
 * dialog closes.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public final class LicenseKeyDialog extends BaseDialog {
   
   private Text keyField;
   /**
    * Null until a valid key is accepted. An invalid attempt resets it to null, so cancelling after
    * such an attempt still yields null.
    */
   private String licenseKey;
   
   /**
    * Byte overload: builds the same dialog without the sheet style that the one-argument
    * constructor adds.
    */
   public LicenseKeyDialog(Shell shell, byte dummy) {
      
      super(shell, SWT.ICON_QUESTION, "Please enter the License Key that you received via EMail in the field below.", (byte)0);
   }
   
   public LicenseKeyDialog(Shell shell) {
      
      super(shell, SWT.ICON_QUESTION, "Please enter the License Key that you received via EMail in the field below.");
   }
   
   @Override
   public final String getTitle() {
      // Appends to the base title, which configureShell puts in the shell caption.
      return super.getTitle() + " - Enter your License Key";
   }
   
   @Override
   protected final void configureShell(Shell shell) {
      
      super.configureShell(shell);

      // Only the minimum width, 410, is fixed; -1 is passed for the height.
      shell.setMinimumSize(410, -1);
   }
   
   @Override
   protected final void addContent(Composite parent) {
      
      Composite panel;
      (panel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.noMarginLayoutColumns(2));
      panel.setLayoutData(SwtLayouts.fillHorizontalData());
      
      (new Label(panel, SWT.NONE)).setText("License Key:");
      
      (keyField = new Text(panel, SWT.SINGLE | SWT.BORDER)).setLayoutData(SwtLayouts.fillHorizontalData());
   }
   
   @Override
   protected final void createButtonsForButtonBar(Composite parent) {
      
      // Two-column bar with the help button on the left and OK and Cancel on the right. The inner
      // panels start at zero columns because createButton adds one column per button.
      parent.setLayoutData(SwtLayouts.fillBothData());
      ((GridLayout)parent.getLayout()).numColumns = 2;
      
      Composite helpPanel;
      (helpPanel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(0));
      helpPanel.setLayoutData(SwtLayouts.rightAlignedData());
      this.createButton(helpPanel, 17, IDialogConstants.HELP_LABEL, false);
      
      Composite buttonPanel;
      (buttonPanel = new Composite(parent, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(0));
      buttonPanel.setLayoutData(SwtLayouts.endAlignedData());
      this.createButton(buttonPanel, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
      this.createButton(buttonPanel, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
   }
   
   @Override
   protected final void buttonPressed(int buttonId) {
      
      switch (buttonId) {
         
         // Id 17 matches the help button. The information dialog opens on top, and this dialog
         // stays open.
         case 17:
            
            List list;
            (list = new ArrayList()).add("Your License Key is a 36 character long code that looks something like this:");
            
            list.add("<center>aaaaaaaa-bbbb-cccc-dddd-ffffffffffff</center>");
            
            list.add("It was sent to you in an email entitled 'Thank you for your payment' after you completed the purchase of StockMarketEye.");
            list.add("\nIf you have not yet purchased a license, you can do so now by clicking on the link below.");
            
            Properties prop;
            String uuid;
            
            // The purchase link is built from the host and port in the about properties plus the
            // installation id.
            prop = (Properties)Settings.getValue(PrefKey.APP_ABOUT_PROPERTIES);
            uuid = (String)Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
            
            list.add(
               "<a href=\"http://" +
               prop.getProperty("sme.server.host") + ":" +
               prop.getProperty("sme.server.port") + "/purchase?uuid=" +
               uuid + "\">http://www.portfolio-app.example/purchase</a>"
            );
            
            list.add("\nIf you have lost your License Key and no longer have the 'Thank you' email, please contact our customer support team:");
            list.add("support@portfolio-app.example");
            
            new BaseDialog(getShell(), SWT.ICON_INFORMATION, list, (byte)0).open();
            break;
            
         default:
            super.buttonPressed(buttonId);
      }
   }
   
   @Override
   public final void okPressed() {
      
      licenseKey = keyField.getText().trim();
      
      // Length is checked first, so the pattern is only tried on 36-character input. For example,
      // an entry of "  abc " trims to "abc", which has length 3 and is rejected without matching.
      if (
         licenseKey.length() != 36 ||
         !License.UUID_PATTERN.matcher(licenseKey).matches()
      ) {
         
         // super.okPressed is skipped on this path, so the dialog stays open; selecting the text
         // and refocusing lets the user retype at once.
         new BaseDialog(getShell(), SWT.ICON_ERROR, "The License Key is not valid.", (byte)0).open();
         keyField.selectAll();
         keyField.forceFocus();
         
         licenseKey = null;
      }
      
      else {
         // Sets the OK return code and closes the dialog, leaving licenseKey holding the accepted
         // key.
         super.okPressed();
      }
   }
   
   public final String getLicenseKey() {
      return licenseKey;
   }
}
