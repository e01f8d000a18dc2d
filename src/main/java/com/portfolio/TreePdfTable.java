/*
 * Renders an SWT tree of portfolio positions as a PDF table. The header step turns on-screen
 * column widths into relative PDF widths once and caches them in columnWidths. The body writes one
 * cell per report column for each top-level item. For an expanded PositionGroup, it then writes
 * each sub-item in a smaller font, with the first column indented.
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
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Exports table to default report format
 */
public class TreePdfTable extends ReportBuilder {
	private static final Logger logger = LoggerFactory.getLogger(TreePdfTable.class);
	private Tree tree;
	
	public TreePdfTable(String title, List rows, int[] w, Tree tree, TableLabelProvider p, WatchlistType type) {
		super(title, rows, w, p, type);
		this.tree = tree;
	}

	@Override
	protected final void addHeader(PdfPTable p) {
		// Without a tree, no widths are set on the PDF table.
		if (tree != null) {
			// Widths already present in columnWidths are reused as they are.
			if (columnWidths == null) {
				int[] widths = new int[tree.getColumnOrder().length];
				Point size = tree.getSize();
				for (int i = 0; i < rows.size(); i++) {
					// Each column in display order gets its share of the tree width as a truncated
					// percentage: 120 px in an 800 px tree gives 15.
					widths[i] = (int) ((double) tree.getColumn(tree.getColumnOrder()[i]).getWidth() / size.x * 100.0);
				}
				columnWidths = widths;
			}
			logger.debug("widths = {}", Arrays.toString(this.columnWidths));
			try {
				p.setWidths(columnWidths);
			} catch (DocumentException e) {
				logger.error("Could not set PDF table column widths: ", e);
			}
		}
	}

	@Override
	protected final void addBody(PdfPTable p) {
		if (tree == null) {
			for (int i = 0; i < 100; i++) {
				p.addCell(new PdfPCell(new Phrase("hello")));
			}
		} else {
			int row = 0;
			for (TreeItem t : tree.getItems()) {
				PortfolioPosition port = (PortfolioPosition) t.getData();
				Font font = valueFont;
				int type = 0;
				// highlight carries the running row index; stock summaries, cash rows and rows
				// that are not displayable get -1.
				int highlight = row;
				if (port instanceof PortfolioStockSummary) {
					font = boldFont;
					type = 1;
				}
				if (port instanceof PortfolioCashRow || port instanceof PortfolioStockSummary || !port.isDisplayable()) {
					highlight = -1;
				}
				for (ColumnDefinition column : (List<ColumnDefinition>) rows) {
					p.addCell(createRowCell(column, port, font, 0, type, highlight));
				}
				row++;
				// Sub-items are written only when the group is expanded on screen, so the PDF
				// mirrors what the tree shows.
				if (t.getExpanded() && port instanceof PositionGroup) {
					Font f = smallFont;
					for (PortfolioPosition sub : (List<PortfolioPosition>) ((PositionGroup) port).getSubItems()) {
						for (int i = 0; i < rows.size(); i++) {
							ColumnDefinition column = (ColumnDefinition) rows.get(i);
							// Only the first column is indented by 10; sub-rows use type 0 and
							// take the current row index as highlight.
							p.addCell(createRowCell(column, sub, f, i == 0 ? 10 : 0, 0, row));
						}
						// The row counter also advances for sub-rows, so later top-level rows
						// continue the numbering after them.
						row++;
					}
				}
			}
		}
	}
}
