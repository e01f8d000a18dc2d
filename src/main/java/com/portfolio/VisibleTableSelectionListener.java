/*
 * Refreshes the description box under the selector's visible table whenever its selection changes,
 * so it shows the selected column's tooltip.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class VisibleTableSelectionListener extends SelectionAdapter
{
   private ColumnSelectorComposite selector;
	    
   VisibleTableSelectionListener(ColumnSelectorComposite selector) {
	  this.selector = selector;
   }
   
   public final void widgetSelected(SelectionEvent evt)
   {
     selector.updateDescription(selector.visibleTable);
   }
}
