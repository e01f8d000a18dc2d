/*
 * Refreshes the selector's description box for the available table whenever its selection changes,
 * so the box shows the newly selected column's tooltip.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class AvailableTableSelectionListener extends SelectionAdapter
{
   private ColumnSelectorComposite selector;
	    
   AvailableTableSelectionListener(ColumnSelectorComposite selector) {
	  this.selector = selector;
   }
	   
   public final void widgetSelected(SelectionEvent evt)
   {
     selector.updateDescription(selector.availableTable);
   }
}
