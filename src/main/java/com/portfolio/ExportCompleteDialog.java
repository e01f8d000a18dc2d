/*
 * Information dialog shown after an export, with a Close button and a link showing the exported
 * file's absolute path; clicking the link hands that path to OpenExportedFileListener.
 */
package com.portfolio;

import java.io.File;
import java.util.Arrays;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

public final class ExportCompleteDialog extends BaseDialog {
   
   private static final String[] messages3 = new String[] {
      "The export has finished.",
      "You can open the file by clicking on the link below."
   };
   
   /**
    * Package-visible so OpenExportedFileListener can read it.
    */
   File exportFile;
   
   public ExportCompleteDialog(Shell shell, File exportFile) {
      
      super(shell, SWT.ICON_INFORMATION, Arrays.asList(messages3));
      
      // Set in the constructor because BaseDialog reads okLabel only when it builds the button
      // bar.
      this.okLabel = "Close";
      this.exportFile = exportFile;
   }
   
   @Override
   protected final void addContent(Composite parent) {
      
      Link link;
      (link = new Link(parent, SWT.NONE)).setText("     <a>" + exportFile.getAbsolutePath() + "</a>");
      link.addSelectionListener(new OpenExportedFileListener(this));
      link.setLayoutData(SwtLayouts.fillHorizontalData());
      parent.setFocus();
   }
}
