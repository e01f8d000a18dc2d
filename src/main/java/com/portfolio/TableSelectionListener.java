package com.portfolio;

import org.eclipse.jface.viewers.StructuredSelection;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Mouse listener for table: reacts on selection, double click etc
 */
public class TableSelectionListener extends MouseAdapter implements SelectionListener {
	private final PortfolioController owner;
	private final TableViewWrapper table;

	static {
	}

	public TableSelectionListener(PortfolioController owner, TableViewWrapper table) {
		this.owner = owner;
		this.table = table;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		// The row is selected before details open, so the owner already holds the chosen
		// transaction.
		selectItem((TableItem) e.item);
		owner.openDetails();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// A multi-row selection is reported to the owner as EMPTY with no transaction.
		if (((Table) e.getSource()).getSelectionCount() > 1) {
			applySelection(null);
		} else {
			selectItem((TableItem) e.item);
		}
	}

	@Override
	public void mouseDown(MouseEvent e) {
		// A click below the last row or beside the rows hits no item and clears the selection.
		if (table.getControl().getItem(new Point(e.x, e.y)) == null) {
			selectData(null);
		}
	}

	/**
	 * Selects data row
	 * 
	 * @param item transaction to be selected or NULL
	 */
	public final void selectData(PortfolioTransaction3 item) {
		TableItem dataItem = null;
		// find the table row showing the given transaction
		if (item != null) {
			for (TableItem t : table.getControl().getItems()) {
				PortfolioTransaction3 line = (PortfolioTransaction3) t.getData();
				// Rows without data are skipped, and the match uses equals rather than identity.
				if (line != null && line.equals(item)) {
					dataItem = t;
					break;
				}
			}
		}
		if (dataItem == null) {
			// Both the viewer selection and the native widget selection are cleared; the viewer
			// call alone does not deselect the widget rows.
			table.setSelection(null, false);
			table.getControl().deselectAll();
		} else {
			table.setSelection(new StructuredSelection(dataItem.getData()), false);
		}
		applySelection(dataItem);
	}
	
	/**
	 * Executes widgetSelected method
	 * 
	 * @param item TableItem
	 */
	private void selectItem(TableItem item) {
		if (item == null) {
			selectData(null);
		} else {
			applySelection(item);
		}
	}
	
	/**
	 * Finish selection by updating the selection state and the selected transaction of the owner
	 * 
	 * @param state is the selection state
	 * @param dataRow is the selected portfolio transaction
	 */
	private void updateSelection(SelectionState state, PortfolioTransaction3 dataRow) {
		// State and transaction are both set before the menus and chart are updated.
		owner.setSelectionState(state);
		owner.setSelectedTransaction(dataRow);
		owner.updateMenusAndChart(state);
	}
	
	/**
	 * Applies update of underlying data model and triggers redraw of chart and disabling/enabling of menu
	 * according to selection 
	 * 
	 * @param item TableItem
	 */
	private void applySelection(TableItem item) {
		if (item == null) {
			updateSelection(SelectionState.EMPTY, null);
		} else {
			PortfolioTransaction3 dataRow = (PortfolioTransaction3) item.getData();
			// Unbacked rows leave the owner's previous selection untouched.
			if (dataRow.isBacked()) {
				updateSelection(SelectionState.SELECTION, dataRow);
			}
		}
	}
}
