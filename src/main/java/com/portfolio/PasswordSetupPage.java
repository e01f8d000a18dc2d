/*
 * Builds the page where a password is chosen: masked password and confirmation fields, a warning
 * group, and an unmasked hint field. Each field gets a listener that copies its text into the
 * shared wizard object on every edit, for password, confirmation and hint, so the wizard always
 * holds the current text. This page does not compare the two passwords.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

final class PasswordSetupPage extends ControlPanel {
   
   /**
    * Shared with the three field listeners, which write into its password, confirmation and hint.
    */
   final PasswordEnableDialog wizard;
   
   PasswordSetupPage(PasswordEnableDialog wizard) {
      
      this.wizard = wizard;
   }
   
   @Override
   public final void create(Composite parent) {
      
      Composite pane;
      
      (pane = new Composite(parent, SWT.NONE)).setLayout(new GridLayout());
      pane.setLayoutData(SwtLayouts.fillBothData());
      
      Label label;
      (label = new Label(pane, SWT.WRAP)).setText("Please enter and confirm your StockMarketEye password below.");
      label.setLayoutData(SwtLayouts.fillHorizontalData());
      
      Composite formPanel;
      (formPanel = new Composite(pane, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(2));
      formPanel.setLayoutData(SwtLayouts.fillHorizontalData());
      
      // Each row pairs an end-aligned label with a field that fills the remaining width; the same
      // variable is reused for both fields.
      Text text;
      (label = new Label(formPanel, SWT.NONE)).setText("StockMarketEye password:");
      label.setLayoutData(SwtLayouts.endAlignedData());
      (text = new Text(formPanel, SWT.PASSWORD | SWT.BORDER)).setLayoutData(SwtLayouts.fillHorizontalData());
      text.addModifyListener(new NewPasswordListener(this, text));
      
      (label = new Label(formPanel, SWT.NONE)).setText("Confirm password:");
      label.setLayoutData(SwtLayouts.endAlignedData());
      (text = new Text(formPanel, SWT.PASSWORD | SWT.BORDER)).setLayoutData(SwtLayouts.fillHorizontalData());
      // Password and confirmation go to separate listeners, so the wizard holds both values.
      text.addModifyListener(new ConfirmPasswordListener(this, text));
      
      Group group;
      (group = new Group(pane, SWT.NONE)).setLayout(SwtLayouts.defaultLayout());
      group.setLayoutData(SwtLayouts.fillHorizontalData());
      // The group holds the warnings about losing the password and the form for the hint.
      group.setText("Important!!!");
      group.setFont(AppImages.getDefaultFont());
      
      (label = new Label(group, SWT.WRAP)).setLayoutData(SwtLayouts.fillHorizontalData());
      label.setText("Once enabled, it is impossible to view your StockMarketEye data without the password.");
      
      (label = new Label(group, SWT.WRAP)).setLayoutData(SwtLayouts.fillHorizontalData());
      label.setText("If you lose or forget your password, you will lose all of your StockMarketEye data. It is not possible to recover the password.");
      label.setFont(AppImages.getDefaultFont());
      
      (label = new Label(group, SWT.WRAP)).setLayoutData(SwtLayouts.fillHorizontalData());
      label.setText("You can enter a password hint to help you remember in case you lose or forget the password.");
      
      (formPanel = new Composite(group, SWT.NONE)).setLayout(SwtLayouts.columnsLayout(2));
      formPanel.setLayoutData(SwtLayouts.fillHorizontalData());
      
      (new Label(formPanel, SWT.WRAP)).setText("Password Hint:");
      (text = new Text(formPanel, SWT.BORDER)).setLayoutData(SwtLayouts.fillHorizontalData());
      // The hint field has no password style, so its text is visible as typed.
      text.addModifyListener(new HintListener(this, text));
   }
}
