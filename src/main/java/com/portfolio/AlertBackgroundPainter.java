package com.portfolio;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Paint Alert background.<br/>
 *
 */
final class AlertBackgroundPainter implements Listener
{
	/**
	 * Owning cell styler instance. 
	 */
	private WatchlistCellStyler owner;
	
	/**
	 * Constructor.
	 * @param owner the owner
	 */
	AlertBackgroundPainter(WatchlistCellStyler owner)
	{
		this.owner = owner;
	}

	@Override
	public final void handleEvent(Event event)
	{
		// only paint background for symbol column
        if (event.index == 0)
        {
        	// The alert colour is filled only in column 0. With no raised alert nothing is drawn
        	// here, and the default erase applies.
        	WatchlistItem item = (WatchlistItem)event.item.getData();
        	Color color = WatchlistCellStyler.getAlertBackground(item);
        	
	        if (color != null)
	        {
	        	event.gc.setBackground(color);
	        	event.gc.fillRectangle(event.getBounds());
	        }
        }
	}
}
