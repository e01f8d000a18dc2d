package com.portfolio;

import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.widgets.TableItem;

/**
 * Drag source listener for watchlist table rows.<br/>
 *
 */
final class DragSourceHandler implements DragSourceListener
{
	/**
	 * Table item containing dragged object.
	 */
	private TableItem[] items;
	/**
	 * Parent drag and drop instance.
	 */
	private WatchlistDragDrop owner;
	
	/**
	 * Create drag source listener.<br/>
	 *
	 * @param owner the parent drag and drop instance
	 * @param items the holder for the dragged table item
	 */
	DragSourceHandler(WatchlistDragDrop owner, TableItem[] items)
	{
		this.owner = owner;
		this.items = items;
	}
	
	/**
	 * Method invoked on starting the drag.
	 * @param event the event object
	 */
	@Override
	public final void dragStart(DragSourceEvent event)
	{
		TableItem[] selection = owner.table.getControl().getSelection();

		// A drag starts only when the first selected row holds a WatchlistItem whose id is not -1.
		// With several rows selected, only the first is dragged.
		if(selection.length > 0
				&& selection[0].getData() instanceof WatchlistItem
				&& ((WatchlistItem)selection[0].getData()).getId() != -1)
		{
			event.doit = true;
			items[0] = selection[0];
			WatchlistDragDrop.LOG.debug("starting drag of {}", selection[0].getData().getClass().getSimpleName());
		}
		else
		{
			event.doit = false;
		}
	}

	/**
	 * Method invoked on preparing the data for drop.
	 * @param event the event object
	 */
	@Override
	public final void dragSetData(DragSourceEvent event)
	{
		// Only the class name, database id and parent id are transferred. The drop side works from
		// the id, not from the item object.
		TransferItem obj = new TransferItem();
		WatchlistItem item = (WatchlistItem)items[0].getData();
		
		obj.className = item.getClass().getName();
		obj.dbId = item.getId();
		obj.parentId = item.getParentId();
			
		event.data = new TransferItem[] { obj };
		WatchlistDragDrop.LOG.debug("set drag data to {}", event.data);
	}

	/**
	 * Method invoked after the drop operation is finished.<br/>
	 * If data was not dropped on another target, item is removed.
	 * @param event the event object
	 */
	@Override
	public final void dragFinished(DragSourceEvent event)
	{
		switch (event.detail)
		{
		case DND.DROP_MOVE:
			// A move that was not dropped on this table counts as moved elsewhere, and the item is
			// deleted here. The flag is then reset for the next drag.
			if (!owner.dropped)
			{
				WatchlistItem item = (WatchlistItem)items[0].getData();
				owner.view.deleteItem(item);
			}
			
			owner.dropped = false;
			
			WatchlistDragDrop.LOG.debug("finished with DROP_MOVE");
			break;
		
		case DND.DROP_COPY:
			WatchlistDragDrop.LOG.debug("finished with DROP_COPY");
			break;
		}
		
		// The holder is cleared so the finished drag no longer references the table row.
		items[0] = null;
	}
}
