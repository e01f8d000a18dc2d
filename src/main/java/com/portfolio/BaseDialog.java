/*
 * Base JFace dialog that shows an optional icon beside a column of HTML message labels, then
 * whatever a subclass adds in addContent, with a single OK button. The constructors choose the
 * icon source and the message list. configureShell reads getTitle and createButtonsForButtonBar
 * reads okLabel while the shell is being built, so setTitle and setOkLabel only take effect if
 * called before open. createDialogArea nests an outer panel (icon plus inner panel) inside the
 * standard dialog area and finally calls addContent with the inner panel.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class BaseDialog extends Dialog {
   
   /**
    * System icon id, where -1 means no system icon; when it is set, it takes precedence over
    * iconImage.
    */
   private int iconId = -1;
   private Image iconImage = null;
   /**
    * Message strings, each rendered as one HTML label. It stays null for the shell-only
    * constructor, which createDialogArea tolerates. Elements must be Strings because they are cast
    * when rendered.
    */
   public List messages;

   public String title = "StockMarketEye";
   public String okLabel = IDialogConstants.OK_LABEL;
   
   public BaseDialog(Shell shell) {
      
      super(shell);
      
      iconId = -1;
   }
   
   /**
    * Delegates to the byte overload and then adds the sheet style, so the byte-taking constructors
    * are the variants that leave the sheet style off.
    */
   public BaseDialog(Shell shell, int iconId, String message) {
     
      this(shell, iconId, message, (byte)0);
      
      setShellStyle(this.getShellStyle() | SWT.SHEET);
   }
   
   public BaseDialog(Shell shell, int iconId, String message, byte dummy) {
      
      super(shell);
      
      this.iconId = iconId;
      
      messages = new ArrayList();
      messages.add(message);
   }
   
   public BaseDialog(Shell shell, int iconId, List messages) {
      
      this(shell, iconId, messages, (byte)0);
      
      setShellStyle(this.getShellStyle() | SWT.SHEET);
   }
   
   public BaseDialog(Shell shell, int iconId, List messages, byte dummy) {
      
      super(shell);
      
      this.iconId = iconId;
      this.messages = messages;
   }
   
   /**
    * iconId keeps its -1 initializer here, so iconImage alone decides whether an icon is shown; a
    * null image gives the icon-free tight layout.
    */
   public BaseDialog(Shell shell, Image iconImage, List messages) {
      
      super(shell);
      
      this.iconImage = iconImage;
      this.messages = messages;
   }
   
   @Override
   protected void configureShell(Shell shell) {
      
      super.configureShell(shell);
      
      // getTitle is overridable, so subclasses can change the caption without touching this
      // method.
      shell.setText(getTitle());
      shell.setImages(AppImages.getLogoImages());
   }
   
   public final void setTitle(String title) {
      this.title = title;
   }
   
   public String getTitle() {
      return this.title;
   }
   
   public final void setOkLabel(String okLabel) {
      this.okLabel = okLabel;
   }
   
   @Override
   protected final Control createDialogArea(Composite parent) {
      
      Composite mainPanel = (Composite)super.createDialogArea(parent);
      
      /*
         The dialog contains the following areas:
         
         Main Panel
            - Outer Panel
               - Icon (only when a system icon or an image was given)
               - Inner Panel
      */
      
      Composite outerPanel;
      (outerPanel = new Composite(mainPanel, SWT.NONE)).setLayoutData(SwtLayouts.fillBothData());
      
      /*
         If the constructor receives the iconId integer, it means the caller
         wants to display a standard system icon.
      */
      
      if (iconId != -1) {
         
         BaseDialog.addIcon(outerPanel, getShell().getDisplay().getSystemImage(iconId));
      }
      
      else if (iconImage != null) {
         
         BaseDialog.addIcon(outerPanel, iconImage);
      }
      
      else {
         
         // With no icon, the outer panel uses tightLayout and holds only the inner panel.
         outerPanel.setLayout(SwtLayouts.tightLayout());
      }

      Composite innerPanel = new Composite(outerPanel, SWT.NONE);
      GridLayout layout;
      (layout = SwtLayouts.rightPanelNarrowLayout()).verticalSpacing <<= 1;
      // Vertical spacing is double what rightPanelNarrowLayout returns, which spaces the messages
      // apart.
      innerPanel.setLayout(layout);
      innerPanel.setLayoutData(SwtLayouts.fillBothData());
      
      if (messages != null) {
         
         Iterator i = messages.iterator();
         
         while (i.hasNext()) {
            SwtLayouts.createHtmlLabel(innerPanel, (String)i.next());
         }
      }
      
      // Runs after the message labels are created, so subclass content appears below them in the
      // same inner panel.
      BaseDialog.this.addContent(innerPanel);
      
      return mainPanel;
   }
   
   protected void addContent(Composite parent) { /* overridden by subclasses */
   }
   
   @Override
   protected void createButtonsForButtonBar(Composite parent) {
      // okLabel is read only here, when the button bar is built, and this button is the default
      // button.
      this.createButton(parent, IDialogConstants.OK_ID, okLabel, true);
   }
   
   @Override
   protected void initializeBounds() {
      
      super.initializeBounds();
      // Runs after the default sizing, so the centring uses the final shell size.
      AppUtil.centerOnParent(getShell());
   }
   
   /**
    * Switches the outer panel to two columns with a 10 pixel gap and puts the icon, top-aligned,
    * in the first column; the inner panel created afterwards lands in the second column.
    */
   private static void addIcon(Composite outerPanel, Image image) {
      
      GridLayout layout;
      (layout = SwtLayouts.columnsLayout(2)).horizontalSpacing = 10;
      outerPanel.setLayout(layout);
      
      Label iconLabel;
      (iconLabel = new Label(outerPanel, SWT.NONE)).setImage(image);
      
      GridData data;
      (data = SwtLayouts.fillVerticalData()).verticalAlignment = SWT.TOP;
      iconLabel.setLayoutData(data);
   }
}
