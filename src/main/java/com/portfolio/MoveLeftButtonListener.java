/*
 * Moves the selected column from the selector's visible table back to its available table when the
 * button is pressed.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class MoveLeftButtonListener extends SelectionAdapter
{
   private ColumnSelectorComposite selector;
	    
   MoveLeftButtonListener(ColumnSelectorComposite selector) {
	  this.selector = selector;
   }
	   
   public final void widgetSelected(SelectionEvent evt)
   {
     selector.moveLeft();
   }
}
