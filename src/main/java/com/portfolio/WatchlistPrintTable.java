package com.portfolio;

import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Print PDF Document of watchlist.
 * 
 *
 */
public class WatchlistPrintTable extends ReportBuilder
{
	/**
	 * Logger instance.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(WatchlistPrintTable.class);
	
	/**
	 * Table containing cell values.
	 */
	private Table table;
	
	/**
	 * Constructor.
	 * @param header the file header 
	 * @param items the collection of typed report objects
	 * @param widths the widths of table column in percent
	 * @param fmt the label provider
	 * @param table the table containing cell values
	 */
	public WatchlistPrintTable(String header, List<? extends Security> items,
			int[] widths, TableLabelProvider fmt, Table table)
	{
		super(header, items, widths, fmt, WatchlistType.WATCHLIST);
		
		this.table = table;
	}

	/**
	 * Set column widths from the table's current layout.
	 */
	@Override
	protected final void addHeader(PdfPTable doc)
	{
		// Without a table, the header leaves the column widths untouched.
		if (table != null)
		{
			if (columnWidths == null)
			{
				// Widths become percentages of the table width, taken in displayed column order.
				// Example: a 150 px column in a 600 px table gives 25, and 149 px truncates to 24.
				int[] colOrder = table.getColumnOrder();
				int[] cols = new int[colOrder.length];
				Point pt = table.getSize();
				
				for (int i = 0; i < rows.size(); i++)
				{
					cols[i] = (int)((double)table.getColumn(colOrder[i]).getWidth() / pt.x * 100);
				}
				
				// Widths are computed once and reused on later header calls.
				columnWidths = cols;
			}
			
			LOG.debug("widths = {}", Arrays.toString(columnWidths));
			
			try
			{
				doc.setWidths(columnWidths);
			}
			catch (DocumentException e)
			{
				// A failure to set the widths is logged and not rethrown, so the document is still
				// built.
				LOG.error("Could not set PDF table column widths: ", e);
			}
		}
	}

	/**
	 * Add a cell for each column of each table row.
	 */
	@Override
	protected final void addBody(PdfPTable doc)
	{
		if (table == null)
		{
			for (int i = 0; i < 100; ++i)
			{
				doc.addCell(new PdfPCell(new Phrase("hello")));
			}
			
			return;
		}
		
		int rowIndex = 0;
		
		for (TableItem ti : table.getItems())
		{
			WatchlistItem item = (WatchlistItem)ti.getData();
	    	Font font = valueFont;
	    	// A row with no item, or an item that is not displayable, gets -1 as its row index for
	    	// createRowCell.
	    	int ind = rowIndex;

	    	if (item == null || !item.isDisplayable())
	    		ind = -1;
			
			for (ColumnDefinition column : (List<ColumnDefinition>)rows)
			{
				// One cell is added per column definition, in the order of the report columns.
				doc.addCell(createRowCell(column, item, font, 0, 0, ind));
			}
		    
	    	++rowIndex;
		}
	}
}
