/*
 * Resizable dialog that shows its owner DetailsDialog's content in a scrollable, read-only text
 * area. It is built with the shell-only BaseDialog constructor, so it has no icon and no messages.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

final class DetailsViewerDialog extends BaseDialog {
   
   private DetailsDialog owner;
   
   protected DetailsViewerDialog(DetailsDialog owner, Shell shell) {
      
      super(shell);
      
      this.owner = owner;
      
      setShellStyle(this.getShellStyle() | SWT.RESIZE);
   }
   
   @Override
   protected final void configureShell(Shell shell) {
      
      super.configureShell(shell);
      
      // Center the dialog on the mouse cursor.
      Point cursorLocation = shell.getDisplay().getCursorLocation();
      // Fixed 500 by 300 size. The location subtracts half of that size from the cursor position,
      // so a cursor at (800, 600) gives (550, 450).
      Point size = new Point(500, 300);
      shell.setSize(size);
      shell.setLocation(cursorLocation.x - size.x / 2, cursorLocation.y - size.y / 2);
   }
   
   @Override
   protected final void addContent(Composite parent) {
      
      // owner.content must not be null, because SWT's Text.setText rejects null.
      ScrolledComposite panel;
      (panel = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER)).setLayoutData(SwtLayouts.fillBothData());
      
      Text text;
      (text = new Text(panel, SWT.MULTI)).setText(owner.content);
      text.setEditable(false);
      text.setLayoutData(SwtLayouts.fillBothData());
      
      panel.setContent(text);
      // Expanding in both directions lets the text fill a larger viewport. The minimum size, taken
      // from the text's preferred size, makes scroll bars appear once the window is smaller than
      // the text.
      panel.setExpandHorizontal(true);
      panel.setExpandVertical(true);
      
      Point contentSize;
      panel.setMinWidth((contentSize = text.computeSize(SWT.DEFAULT, SWT.DEFAULT)).x);
      panel.setMinHeight(contentSize.y);
   }
}
