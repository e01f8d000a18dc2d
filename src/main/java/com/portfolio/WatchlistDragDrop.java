package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.TableItem;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides drag & drop operations for watchlist.<br/>
 * 
 *
 */
public class WatchlistDragDrop
{
	/**
	 * Logger instance.
	 */
	static final Logger LOG = LoggerFactory.getLogger(WatchlistDragDrop.class);

	/**
	 * Set to true if table item was dropped.
	 */
	boolean dropped;
	
	final WatchlistView view;
	final TableViewWrapper table;
	
	private DragSource dragSource;
	private DropTarget dropTarget;
	private DragSourceListener dragListener;
	private DropTargetAdapter dropListener;
	
	/**
	 * Clean up drag and drop.
	 */
	public final void dispose()
	{
		// remove listeners
		dragSource.removeDragListener(dragListener);
		// Listeners are removed before the drag source and drop target are disposed.
		dropTarget.removeDropListener(dropListener);
		// dispose objects
		dragSource.dispose();
		dropTarget.dispose();
	}
	
	/**
	 * Constructor.
	 * @param view the invoking view instance
	 * @param table the target table instance
	 */
	public WatchlistDragDrop(WatchlistView view, TableViewWrapper table)
	{
		// DropTargetHandler.drop sets dropped, and DragSourceHandler.dragFinished reads and resets
		// it. The flag stops a move within this table from deleting the moved item.
		this.dropped = false;
		
		this.view = view;
		this.table = table;
		
		Transfer[] dragTypes = new Transfer[] 
		{ 
				WatchlistTransferType.getInstance() 
		};
		
		// init drags allowing watchlist items
		dragSource = new DragSource(this.table.getControl(), DND.DROP_MOVE | DND.DROP_COPY);
		dragSource.setTransfer(dragTypes);
		
		// A one-element holder shared with the drag listener. It keeps the dragged row from
		// dragStart through dragSetData to dragFinished.
		final TableItem elementDraggedRef[] = new TableItem[1];
		dragListener = new DragSourceHandler(this, elementDraggedRef);
		dragSource.addDragListener(dragListener);
		
		// init drop accepting both watchlist items and valid symbols
		Transfer[] dropTypes = new Transfer[]
		{
				WatchlistTransferType.getInstance(),
				SymbolSearchTransferType.getInstance(),
		};
		
		// The drop target sits on the same control as the drag source, so rows can be reordered;
		// symbol search results are accepted too.
		dropTarget = new DropTarget(this.table.getControl(), DND.DROP_MOVE | DND.DROP_COPY);
		dropTarget.setTransfer(dropTypes);
		
		dropListener = new DropTargetHandler(this);
		dropTarget.addDropListener(dropListener);
	}
}
