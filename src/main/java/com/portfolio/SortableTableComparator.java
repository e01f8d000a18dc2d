/*
 * Sorts a column viewer by one column and keeps the header indicator in step. The constructor
 * hands a SortHeaderSelectionListener to the subclass's attachHeaderListener, and that listener
 * calls applySortDirection. applySortDirection updates the header, stores the direction, installs
 * or refreshes the comparator and saves the sort state. compare puts rows rejected by the filter
 * after the others. NONE restores position order; any other direction multiplies a reflective
 * property comparison by the direction's sign.
 */
package com.portfolio;

import org.eclipse.jface.viewers.Viewer;

import org.eclipse.jface.viewers.ViewerComparator;

import java.util.Date;

import org.eclipse.swt.events.SelectionListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SortableTableComparator extends ViewerComparator {
	private static final Logger LOG = LoggerFactory.getLogger
		(SortableTableComparator.class);
	/**
	 * Starts unsorted and is package-visible so SortHeaderSelectionListener can read the current
	 * direction.
	 */
	SortDirection sortDirection = SortDirection.NONE;
	private Filter rowFilter;
	private Controller table;
	ColumnViewer viewer;
	private ColumnItem sortColumnHeader;
	private ColumnDefinition column;
	
	protected abstract void attachHeaderListener
		(ColumnItem sortHeader, SelectionListener sortListener);

	public SortableTableComparator
		(Filter rowFilter, Controller table,
		ColumnViewer viewer, ColumnItem sortColumnHeader,
		ColumnDefinition column) {
			super();
			this.rowFilter = rowFilter;
			this.table = table;
			this.viewer = viewer;
			this.sortColumnHeader = sortColumnHeader;
			this.column = column;
			// An abstract method is called from this constructor, so a subclass implementation
			// runs before that subclass's own fields are set.
			attachHeaderListener
				(sortColumnHeader, new SortHeaderSelectionListener(this));
	}
	
	public final ColumnDefinition getColumn() {
		return column;
	}

	public final SortDirection getSortDirection() {
		return sortDirection;
	}

	/**
	 * The direction is stored on db, not necessarily on this. SortHeaderSelectionListener always
	 * passes the comparator itself.
	 */
	public final void applySortDirection
		(SortableTableComparator db, SortDirection sortDirection) {
			// NONE clears the header's sort column, so no column shows an indicator.
			if (sortDirection == SortDirection.NONE)
				this.table.setSortColumn((ColumnItem) null);
			else
				this.table.setSortColumn(this.sortColumnHeader);
	    this.table.setSortDirection(sortDirection.getStyleFlag());
	    ((db)).sortDirection = sortDirection;
	    // If db is already the viewer's comparator, refresh re-sorts with the new direction.
	    // Otherwise setComparator installs db on the table.
	    if (this.viewer.getComparator() == db)
	    	this.table.refresh();
	    else
	    	this.table.setComparator(db);
	  this.table.redraw();
	  this.table.saveSortState();
	}

	@Override
	public final int compare
		(Viewer viewer, Object e1, Object e2) {
	    // Rows that fail rowFilter compare as greater, so they sort after rows that pass. The
	    // checks come before the casts, so filtered rows need not be Positioned.
	    if (!this.rowFilter.test(e1)) return 1;
	    if (!this.rowFilter.test(e2)) return -1;
	    Positioned r1 = (Positioned) e1;
	    Positioned r2 = (Positioned) e2;
	    return compareRows(this.sortDirection, this.column, r1, r2);
  }
  
  protected int compareRows
  	(SortDirection sortDirection,
  	ColumnDefinition column,
  	Positioned r1, Positioned r2) {
	    // Unsorted order is by position, with ties broken by id. For example, positions 3 and 5
	    // give -1, and equal positions with ids 7 and 2 give 1.
	    if (sortDirection == SortDirection.NONE) {
		      if (r1.getPosition() != r2.getPosition())
		    	  return Integer.valueOf(r1.getPosition()).compareTo(r2.getPosition());
		      return Integer.valueOf(r1.getId()).compareTo(r2.getId());
	    } 
	    // The sign reverses the value comparison. For example, a comparison result of 1 under DESC
	    // becomes -1.
	    return sortDirection.getSign() *
	    	compareColumnValues(column, r1, r2);
  }

  protected static int compareColumnValues
  	(ColumnDefinition column, Object r1, Object r2) {
	    try {
		      Object v1 = ReflectionUtil.getProperty
		      	(r1, column.getField());
		      Object v2 = ReflectionUtil.getProperty
		      	(r2, column.getField());
		      // A null first value sorts before the other row even when the second value is also
		      // null. A null second value sorts after.
		      if (v1 == null) return -1;
		      if (v2 == null) return 1;
		      if (v1 == v2) return 0;
		      // The type is chosen from v1 alone, and v2 is cast to the same type, so mixed types
		      // throw ClassCastException. Enums compare by toString text, not ordinal. Unlisted
		      // types count as equal.
		      if (v1 instanceof String)
		    	  return ((String)v1).compareTo((String)v2);
		      if (v1 instanceof Integer)
		    	  return ((Integer)v1).compareTo((Integer)v2);
		      if (v1 instanceof Float)
		    	  return ((Float)v1).compareTo((Float)v2);
		      if (v1 instanceof Long)
		    	  return ((Long)v1).compareTo((Long)v2);
		      if (v1 instanceof Enum)
		    	  return v1.toString().compareTo(v2.toString());
		      if (v1 instanceof Date)
		    	  return ((Date)v1).compareTo((Date)v2);
		      if (v1 instanceof Double) {
		    	  return ((Double)v1).compareTo((Double)v2);
		      } else
		    	  return 0;
	    } catch (ReflectionException e) {
		      // A failed property read is logged and both rows count as equal.
		      LOG.warn("Can't invoke get property, {}", column.getField());
	    }
	    return 0;
  }
}
