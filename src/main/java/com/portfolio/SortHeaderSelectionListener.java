/*
 * Handles clicks on a column header. When this column's comparator is already installed on the
 * viewer, each click moves it ASC to DESC, DESC to NONE and NONE to ASC. When no comparator or
 * another comparator is installed, the click starts this column at ASC.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class SortHeaderSelectionListener extends SelectionAdapter {
  private SortableTableComparator owner;
  
  SortHeaderSelectionListener
  	(SortableTableComparator ownerToUse) {
    	this.owner = ownerToUse;
  }

  public final void widgetSelected(SelectionEvent e) {
    Object selection = owner.viewer.getComparator();
    SortDirection dd;
    if (selection != null) {
      // Compares by identity, since only this column's own comparator continues the cycle.
      if (selection == owner) {
		      if ((dd = this.owner.sortDirection) == SortDirection.ASC) {
		    	  this.owner.applySortDirection(owner, SortDirection.DESC);
		      } else if (dd == SortDirection.DESC) {
		    	  this.owner.applySortDirection(owner, SortDirection.NONE);
		      } else if (dd == SortDirection.NONE) {
		    	  this.owner.applySortDirection(owner, SortDirection.ASC);
		      }
      } else {
    	  this.owner.applySortDirection(owner, SortDirection.ASC);
      }
    } else {
    	this.owner.applySortDirection(owner, SortDirection.ASC);
    }
  }
}
