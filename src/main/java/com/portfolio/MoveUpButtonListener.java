/*
 * On press, shifts the selected row of the selector's visible table one place up; the top row
 * stays put.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MoveUpButtonListener extends SelectionAdapter
{
   private ColumnSelectorComposite selector;
	    
   MoveUpButtonListener(ColumnSelectorComposite selector) {
	  this.selector = selector;
   }
	   
   public final void widgetSelected(SelectionEvent evt)
   {
     ColumnSelectorComposite.moveUp(selector.visibleTable);
   }
}
