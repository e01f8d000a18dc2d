/*
 * Renders an SWT table of top-level portfolio totals as a PDF table. The header step turns
 * on-screen column widths into relative PDF widths once and caches them in columnWidths. The body
 * writes one cell per report column for each table item, shows SumTotalItem rows in bold with type
 * 1, and gives every other row its running index as highlight.
 */
package com.portfolio;

import java.util.Arrays;
import java.util.List;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Exports table to default report format
 */
public class TopLevelTotalsPdfTable extends ReportBuilder {
	private static final Logger logger = LoggerFactory.getLogger(TopLevelTotalsPdfTable.class);
	private Table table;
	
	public TopLevelTotalsPdfTable(String title, List rows, int[] w, TableLabelProvider p, Table table) {
		super(title, rows, w, p, WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS);
		this.table = table;
	}

	@Override
	protected final void addHeader(PdfPTable p) {
		// Without a table, no widths are set on the PDF table.
		if (table != null) {
			// Widths already present in columnWidths are reused as they are.
			if (columnWidths == null) {
				int widths[] = new int[table.getColumnOrder().length];
				Point size = table.getSize();
				for (int i = 0; i < rows.size(); i++) {
					// Each column in display order gets its share of the table width as a
					// truncated percentage: 150 px in a 600 px table gives 25.
					widths[i] = (int) ((double) table.getColumn(table.getColumnOrder()[i]).getWidth() / size.x * 100.0);
				}
				columnWidths = widths;
			}
			logger.debug("widths = {}", Arrays.toString(columnWidths));
			try {
				p.setWidths(columnWidths);
			} catch (DocumentException e) {
				logger.error("Could not set PDF table column widths: ", e);
			}
		}
	}

	@Override
	protected final void addBody(PdfPTable p) {
		if (table == null) {
			for (int i = 0; i < 100; i++) {
				p.addCell(new PdfPCell(new Phrase("hello")));
			}
		} else {
			int row = 0;
			for (TableItem t : table.getItems()) {
				PortfolioModel port = (PortfolioModel) t.getData();
				Font font = valueFont;
				int type = 0;
				// highlight carries the running row index; it becomes -1 for total rows and for
				// rows that are not displayable.
				int highlight = row;
				if (port instanceof SumTotalItem) {
					font = boldFont;
					type = 1;
				}
				if (port instanceof SumTotalItem || !port.isDisplayable()) {
					highlight = -1;
				}
				for (ColumnDefinition column : (List<ColumnDefinition>) rows) {
					p.addCell(createRowCell(column, port, font, 0, type, highlight));
				}
				row++;
			}
		}
	}
}
