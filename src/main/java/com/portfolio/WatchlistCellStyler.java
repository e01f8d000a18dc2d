package com.portfolio;

import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

/**
 * Extend value provider and provide watchlist item styling.<br/>
 * Set background for index column and alerts triggered.<br/>
 *
 */
public class WatchlistCellStyler extends ChangeSortValueProvider
{
	/**
	 * The alert manager instance.
	 */
	private AlertManager alertManager = (AlertManager)Settings.getValue(PreferenceIds.APP_ALERT_MGR);
	
	/**
	 * If set, paint background on item.
	 */
	private TableViewWrapper table;
	
	/**
	 * Constructor.
	 * @param symbolMap the currency map if present or null
	 * @param table the calling table instance
	 */
    public WatchlistCellStyler(Map<String, Currency> symbolMap, ColumnViewer table)
	{
    	// A null table registers no painter. Export and plain text providers rely on this.
    	super(symbolMap);

    	if (table != null)
    	{
    		this.table = (TableViewWrapper)table;
    		// The erase listener for the alert background is added only where the platform
    		// supports item painting.
    		Platform mgr = (Platform)Settings.getValue(PreferenceIds.APP_PLATFORM_MGR);
    		
    		// paint alert background only where the platform supports item painting
    		if (mgr.isWindows())
    			this.table.getControl().addListener(SWT.EraseItem, new AlertBackgroundPainter(this));
    	}
	}
    
    /**
     * Get item percent value from item columns.
     * @param o the watchlist item
     * @param column the column object
     * @return the column content
     */
    private int getPercentValue(WatchlistItem o, ColumnDefinition column)
	{
		if (o == null)
		{
			// A null item sorts as 0.
			return 0;
		}
		else if (column.getOrdinal() == WatchColumn.WATCH_PERCENT.getOrdinal())
		{
			// The watch percent and watch change columns sort by Fmt.sign of the value. All other
			// columns fall back to the inherited change sort value.
			return Fmt.sign(o.getWatchPercent());
		}
		else if (column.getOrdinal() == WatchColumn.WATCH_CHANGE.getOrdinal())
		{
			return Fmt.sign(o.getWatchChange());
		}
		else
		{
			return super.getChangeSortValue(o, column);
    	}
	}

    /**
     * Get alert icon for watchlist item.
     * @param o the watchlist item
     * @param columnIndex the index of a column to paint icon in
     */
	private Image getAlertIcon(WatchlistItem o, int columnIndex)
	{
		// An icon appears only in column 0. A raised alert takes precedence over configured
		// alerts, and rows with neither get the transparent image.
		if (columnIndex != 0)
		{
			return null;
		}
		else if (o.isAlertRaised())
		{
			return AppImages.getImage("bellorangeTable");
		}
		// if no triggered alerts exist
		else
		{
			// if any alerts attached to symbol
			if (alertManager.hasAlerts(o.getSymbol()))
			{
				return AppImages.getImage("bellblueInvertedTable");
			}
			else
			{
				return AppImages.getImage("transparentTable"); 
			}
		}
	}

	/**
	 * Get background for row of which alert fired.
     * @param o the watchlist item
	 */
	public static Color getAlertBackground(WatchlistItem o)
	{
		// A null result means no alert is raised, so the default colour applies.
		if (o.isAlertRaised())
			return AppImages.getColor("alert-background");
		else
			return null;
	}
    
	@Override
	public final int getChangeSortValue(Security o, ColumnDefinition column)
	{
		// Both sort paths cast to WatchlistItem, so passing any other item type throws
		// ClassCastException.
		return getPercentValue((WatchlistItem)o, column);
	}
	
	@Override
	public final int getColumnSortValue(ConfigurableItem o, ColumnDefinition column)
	{
		return getPercentValue((WatchlistItem)o, column);
	}
	
	/**
     * Get alert background.
     * @param element the table model element, ConfigurableItem instance
	 * @param columnIndex the column index
     * @return the alert color or null
     */
    @Override
	public final Color getColumnForeground(ConfigurableItem element, int columnIndex)
	{
		return getAlertBackground((WatchlistItem)element);
	}
    
    /**
     * Get icon image for first column.
     */
	@Override
	public final Image getColumnImage(ConfigurableItem element, int columnIndex)
	{
		return getAlertIcon((WatchlistItem)element, columnIndex);
	}

	@Override
	public final Color getBackground(Object element, int columnIndex)
	{
		return getAlertBackground((WatchlistItem)element);
	}

	@Override
	public final Image getImage(Object element, int columnIndex)
	{
		return getAlertIcon((WatchlistItem)element, columnIndex);
	}
}
