/*
 * Shows the given dividends in a single-selection table, one row per record in list order, with
 * the date and amount per share. The first row is selected when there is one. On OK the selected
 * row's index is mapped back into the list and the record is kept for getSelection.
 */
package com.portfolio;

import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Lists the dividends found for a symbol (date and amount per share) and lets the user pick one.
 */
public final class DividendPickerDialog extends TitleAreaDialog {
	/**
	 * Table rows are created in this list's order and never sorted, so a row's index is also its
	 * index here.
	 */
	private final List<DividendRecord> dividends;
	private Table table;
	/**
	 * Stays null until OK is pressed with a row selected.
	 */
	private DividendRecord selection;

	public DividendPickerDialog(Shell parent, List<DividendRecord> dividends) {
		super(parent);
		this.dividends = dividends;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Dividends Found");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		setTitle("Pick a dividend");
		setMessage("Choose the dividend to record; its date and amount per share are taken over.");
		table = new Table(area, SWT.BORDER | SWT.SINGLE | SWT.FULL_SELECTION);
		table.setHeaderVisible(true);
		GridData data = SwtLayouts.fillBothData();
		data.heightHint = 200;
		table.setLayoutData(data);
		TableColumn date = new TableColumn(table, SWT.LEFT);
		date.setText("Date");
		date.setWidth(120);
		TableColumn amount = new TableColumn(table, SWT.RIGHT);
		amount.setText("Amount / Share");
		amount.setWidth(120);
		for (DividendRecord dividend : dividends) {
			TableItem item = new TableItem(table, SWT.NONE);
			// Each row also carries its record as data, although okPressed looks the record up by
			// index.
			item.setText(new String[] { Fmt.formatter.formatDate(dividend.date), Fmt.formatter.sign(dividend.dividend) });
			item.setData(dividend);
		}
		if (!dividends.isEmpty()) {
			table.select(0);
		}
		return area;
	}

	@Override
	protected void okPressed() {
		// The table is read before super.okPressed, because that call closes the dialog and its
		// widgets.
		int index = table.getSelectionIndex();
		selection = index < 0 ? null : dividends.get(index);
		super.okPressed();
	}

	/** The dividend picked, or null when the dialog was cancelled. */
	public DividendRecord getSelection() {
		// Also null when OK was pressed with no row selected, which can only happen with an empty
		// list.
		return selection;
	}
}
