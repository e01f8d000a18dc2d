package com.portfolio;

import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * Dialog that allows the user to configure alerts for a particular security.
 */
public final class AlertConfigDialog extends BaseDialog2 {
	
	AlertManager      manager;
	String            symbol;
					  
	private String    name;
	/**
	 * Becomes the starting threshold of every alert created through the add button.
	 */
	float             lastTrade;
	/**
	 * Handed to each AlertConfigDialog2 that the add, edit and double-click handlers open.
	 */
	QuoteColumn[]     columns;

	//---------------------------[ Public Methods ]--------------------------------
	
	public AlertConfigDialog(Shell shell, AlertManager manager, Security ticker, 
		QuoteColumn[] columns) 
	{
		super(shell);
		
		this.manager   = manager;
		this.symbol    = ticker.getSymbol();
		this.name      = ticker.getName();
		this.lastTrade = ticker.getLastTrade();
		this.columns   = columns;
		
		// The panel is assigned before buildControls(); initialize() and every listener look their
		// widgets up through it by id.
		this.control   = new AlertConfigPanel();
		
		buildControls();
	}
	
	//---------------------------[ Private Methods ]-------------------------------
	
	@Override
	protected final Point getInitialSize() { 
		return new Point(450, 325);
	}
	
	@Override
	protected final void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.CLOSE_ID, IDialogConstants.CLOSE_LABEL, true);
	}
	
	/**
	 * Handle a user clicking the close button.
	 */
	@Override
	protected final void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.CLOSE_ID) {
			closeDialog();
		} else {
			super.buttonPressed(buttonId);
		}
	}
		
	@Override
	public final String getTitle() { 
		return "Alert Management";
	}
	
	/**
	 * Initialize the layout.
	 */
	@Override
	protected final void initialize() {
		setTitleImage(AppImages.getImage("alertConfigDialogIcon"));
		setDescription("Manage alerts for this security");
		setMessage("Add, modify or remove alerts for this security.", IMessageProvider.NONE);
		
		// Nothing is selected when the dialog opens, so delete and edit start disabled while add
		// is always enabled.
		updateButtons(false, false);
		
		// Show selected company/ symbol
		Label lbl = (Label) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_NAME_LBL);
		lbl.setText(Fmt.joinWithDescription(this.symbol, this.name));
		
		// install listener that updates the enabled/ disabled state of the buttons
		Table tbl = (Table) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE);
		tbl.addSelectionListener(new AlertTableListener(this, tbl));
		
		// add listener to the button that adds new alert definitions
		Button btn = (Button) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_NEW_BTN);
		btn.addSelectionListener(new AlertNewListener(this, tbl));
		
		// add listener to the button that deletes alert definitions
		btn = (Button) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_DELETE_BTN);
		btn.addSelectionListener(new AlertDeleteListener(this, tbl));
		
		// add listener to the button that allows alert modification
		btn = (Button) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_EDIT_BTN);
		btn.addSelectionListener(new AlertEditListener(this, tbl));

		// Add current alerts to the table, if there are any.
		List alertsList = this.manager != null ? this.manager.getAlertsForSymbol(this.symbol) : null;
		if(alertsList != null) {
			Iterator iter = alertsList.iterator();
			while (iter.hasNext()) {
				addAlertRow( (RaisedAlertRow) iter.next());
			}
		}
	}
	
	@Override
	protected final void onShellReady() {
		// nothing to do here at the moment ...
	}
	
	/**
	 * Add an alert to the alert list.
	 */
	TableItem addAlertRow(RaisedAlertRow alert) {
		// Appends the row at the end of the table; callers use the returned item to select it.
		Table aTbl = (Table) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE);
		
		// Add the item, fill it and add it to the data object.
		TableItem item = new TableItem(aTbl, SWT.NONE);
		fillRow(item, alert);
		return item;
	}
	
	/**
	 * Update a table row with new data.
	 */
	void fillRow(TableItem item, RaisedAlertRow alert) {
		
		// Fill the item and attach the alert as its data.
		item.setText(0, alert.getSymbol());
		// Cell indices must follow the header order set in AlertConfigPanel: Symbol, Column,
		// Comparison, Value.
		item.setText(1, alert.getColumnEnum().toString());
		item.setText(2, alert.getComparatorEnum().toString());
		Double value = alert.getValue();
		item.setText(3, Fmt.formatter.format(value));
		// The edit, delete and double-click handlers read the alert back from this item data, so
		// every row must carry it.
		item.setData(alert);

		// Format The Columns.
		Table aTbl = (Table) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE);
		// Every column is repacked after each fill so widths grow to fit the newest text.
		TableColumn[] colArray = aTbl.getColumns();
		for (int x = 0, pos = colArray.length; x < pos; x++) {
			colArray[x].pack();
		}
	}
	
	@Override
	protected final void onDispose() {
		// nothing to do here at the moment ...
	}
	
	/***
	 * Update the state of the buttons depending on if alerts are selected or not.
	 */
	void updateButtons(boolean removeState, boolean editState) {
		// Delete and edit follow the selection; add is enabled whatever the arguments are.
		Button remove = (Button) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_DELETE_BTN);
		remove.setEnabled(removeState);
		
		Button add = (Button) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_NEW_BTN);
		add.setEnabled(true);
		
		remove = (Button) control.getWidget(PreferenceIds.DLG_ALERTCONFIG_EDIT_BTN);
		remove.setEnabled(editState);
	}

}
