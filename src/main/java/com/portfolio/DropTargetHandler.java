package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.TableItem;

/**
 * Drop target listener for the watchlist table, accepting moved
 * watchlist items and dropped symbols.<br/>
 *
 */
final class DropTargetHandler extends DropTargetAdapter
{
	/**
	 * Parent drag and drop instance.
	 */
	private WatchlistDragDrop owner;
	
	/**
	 * Create drop target listener.<br/>
	 *
	 * @param owner the parent drag and drop instance
	 */
	DropTargetHandler(WatchlistDragDrop owner)
	{
		this.owner = owner;
	}
	
	/**
     * Called by the system when the drag enters the target.
     *
     * @param event the event object received.
     */
	@Override
	public final void dragEnter(DropTargetEvent event)
	{
		// Symbol search drags are always forced to copy, because they add a new item rather than
		// move one.
		if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType))
		{
			event.detail = DND.DROP_COPY;
		}
	}
	
	/**
     * Called by the system when the drag operation changes.
     *
     * @param event the event object received.
     */
	@Override
	public final void dragOperationChanged(DropTargetEvent event)
	{
		if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType))
		{
			event.detail = DND.DROP_COPY;
		}
	}
    
	/**
     * Called by the system when the drag leaves the target.
     *
     * @param event the event object received.
     */
	@Override
	public final void dragLeave(DropTargetEvent event)
	{
		// Leaving the table clears the feedback and refuses the drop.
		event.feedback = DND.FEEDBACK_NONE;
		event.detail = DND.DROP_NONE;
	}
	
	/**
     * Called by system when the target is being dragged over.
     *
     * @param event the event object received.
     */
	@Override
	public final void dragOver(DropTargetEvent event)
	{
		if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType))
		{
			event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND;
		}
		else if (WatchlistTransferType.getInstance().isSupportedType(event.currentDataType))
		{
	        // do not allow move if table is sorted by a column
	        if (owner.table.getControl().getSortDirection() != SWT.NONE)
	        {
	            // Reordering is refused while a sort column is active, since the displayed order
	            // then follows the sort rather than the model order.
	            event.feedback = DND.FEEDBACK_NONE;
	            event.detail = DND.DROP_NONE;
	            // exit here, do not allow
	            return;
	        }
	        
			// set feedback options available
		    event.feedback = DND.FEEDBACK_SCROLL | DND.FEEDBACK_EXPAND | DND.FEEDBACK_SELECT;
				
			if (event.item != null)
		    {
				TableItem item = (TableItem)event.item;
				Point pt = (Display.getCurrent()).map(null, owner.table.getControl(), event.x, event.y);
				Rectangle bounds = item.getBounds();
					
				// The top third of a row means insert before, and the rest means after. Example: a
				// row at y 40 with height 18 gives 18 / 3 = 6, so y below 46 inserts before. The
				// point is mapped from display to table coordinates first.
				if (pt.y < bounds.y + bounds.height / 3)
				{
					// allow insert of new row before item
					event.feedback |= DND.FEEDBACK_INSERT_BEFORE;
				}
				else
				{
					// allow insert after the item
					event.feedback |= DND.FEEDBACK_INSERT_AFTER;
				}
		    }
		}
		else
		{
			event.feedback = DND.FEEDBACK_NONE;
			event.detail = DND.DROP_NONE;
		}
	}

    /**
     * Called by the system when dropped on drop target.
     *
     * @param event the event object received.
     */
	@Override
	public final void drop(DropTargetEvent event)
	{
		// A drop without data is refused before any transfer type is examined.
		if (event.data == null)
		{
			event.detail = DND.DROP_NONE;
			return;
		}
		
		if (WatchlistTransferType.getInstance().isSupportedType(event.currentDataType))
		{
			TransferItem[] draggedObjects = (TransferItem[])event.data;
			// The dragged item's database id, not a row position, is what the view's insert
			// methods receive as their index.
			int movedItemId = draggedObjects[0].dbId;
			
			if (movedItemId == -1)
			{
				event.detail = DND.DROP_NONE;
				return;
			}

			if (movedItemId == -1)
			{
				event.detail = DND.DROP_NONE;
				return;
			}

			WatchlistItem setItem = null;
			
	        // With no row under the pointer, a point above the table bounds prepends the item;
	        // anywhere else appends it.
	        if (event.item == null) 
	        { 
	        	Point pt = (Display.getCurrent()).map(null, owner.table.getControl(), event.x, event.y); 
	        	Rectangle bounds = owner.table.getControl().getBounds(); 
	        	
	        	if (pt.y < bounds.y) 
	        	{ 
	        		WatchlistDragDrop.LOG.debug("insert first."); //$NON-NLS-1$ 
		            setItem = owner.view.prependItem(movedItemId); 
		        } 
		        else 
		        { 
		            WatchlistDragDrop.LOG.debug("insert last."); //$NON-NLS-1$ 
		            setItem = owner.view.appendItem(movedItemId); 
		        } 
		    } 
		    else 
		    { 
		        TableItem item = (TableItem)event.item; 
		        Point pt = (Display.getCurrent()).map(null, owner.table.getControl(), event.x, event.y); 
		        Rectangle bounds = item.getBounds(); 
		        WatchlistItem targetItem = (WatchlistItem)item.getData();

		        // Dropping onto the empty row is treated as append, detected by identity with the
		        // model's empty item.
		        if (targetItem == owner.view.getModel().getEmptyItem()) 
		        { 
		            setItem = owner.view.appendItem(movedItemId); 
		        } 
		        else 
		        { 
			        if (pt.y < bounds.y + bounds.height / 3) 
			        { 
			        	WatchlistDragDrop.LOG.trace("insert before {}, {}.", item.getText(), targetItem.getId());

			        	setItem = owner.view.insertBefore(movedItemId, targetItem); 
		            } 
				    else 
				    { 
				        WatchlistDragDrop.LOG.trace("insert after {}, {}.", item.getText(), targetItem.getId()); 
		                setItem = owner.view.insertAfter(movedItemId, targetItem); 
		            } 
		        } 
		    }

		    // A null result leaves the selection as it is.
		    if (setItem != null)
		    { 
		        owner.view.updateTableItem(setItem); 
		    } 

		    // set dropped flag for the DragSourceListener#dragFinished 
		    // so item is not removed from table 
		    owner.dropped = true; 
		}
		else if (SymbolSearchTransferType.getInstance().isSupportedType(event.currentDataType))
		{
			TransferItem[] draggedObjects = (TransferItem[])event.data;
			// Symbol search transfers carry the symbol text in the className field.
			String symbol = draggedObjects[0].className;

	        // addSymbol may return null when the user declines an invalid symbol; that null is
	        // passed as is to updateTableItem.
	        WatchlistItem setItem = owner.view.addSymbol(symbol);
	        owner.view.updateTableItem(setItem);
        }
        else
        {
        	// Any other data type is refused.
        	event.detail = DND.DROP_NONE;
    	}         
	}
}
