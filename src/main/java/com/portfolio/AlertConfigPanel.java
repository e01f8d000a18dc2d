/*
 * Builds the widget tree for the alert configuration dialog: a heading row whose second label
 * starts empty, a four-column table, and a row of three flat push buttons below it. Each widget
 * the dialog later reads is registered with putWidget under a PreferenceIds key, so the dialog
 * finds it by key instead of holding its own fields; create must therefore run before any lookup.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Encapsulates widgets for the alerts configuration dialog panel.
 */
public final class AlertConfigPanel extends ControlPanel {

	/**
	 * Create the layout.
	 */
	@Override
	public final void create(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(SwtLayouts.marginedLayout());
		container.setLayoutData(SwtLayouts.fillBothData());
		// The outer margined composite becomes the panel's root control, and every later widget
		// hangs beneath it.
		control = container;

		// Symbol name
		Composite nameComp = new Composite(container, SWT.NONE);
		nameComp.setLayout(SwtLayouts.noMarginLayoutColumns(2));
		nameComp.setLayoutData(SwtLayouts.fillHorizontalData());
		
		Label lbl = new Label(nameComp, SWT.NONE);
		lbl.setText("Current Alerts for:");		
		
		lbl = new Label(nameComp, SWT.NONE);
		lbl.setFont(AppImages.getDefaultFont());
		// Left blank here; the dialog fills it with the joined symbol and name during
		// initialization.
		lbl.setText("");
		putWidget(PreferenceIds.DLG_ALERTCONFIG_NAME_LBL, lbl);
		
		//-------------------[ Table Widget ]------------------------
		
		Composite tContainer = new Composite(container, SWT.NONE);
		tContainer.setLayout(SwtLayouts.tightLayout());
		tContainer.setLayoutData(SwtLayouts.fillBothData());
		
		// define table
		Table alertTbl = new Table(tContainer, 
			592388);
		alertTbl.setHeaderVisible(true);
		alertTbl.setLayoutData(SwtLayouts.fillBothData());
		putWidget(PreferenceIds.DLG_ALERTCONFIG_TABLE, alertTbl);
	
		// add columns
		String[] colHeaders = { "Symbol", "Column", "Comparison", "Value" };
		// Header order must match the indices 0 to 3 that the dialog writes per row: symbol,
		// column, comparator and value.
		for (String header : colHeaders) {
			TableColumn col = new TableColumn(alertTbl,SWT.NONE);
			col.setText(header);
		}

		//-------------------[ New/ Delete Buttons ]------------------------
		Composite btnC = new Composite(tContainer, SWT.NONE);  
		RowLayout btnL = new RowLayout();
		btnL.marginBottom = 0;
		btnL.marginLeft   = 0;
		btnL.marginRight  = 0;
		btnL.marginTop    = 3;
		btnL.spacing      = 0;
		// With pack off, RowLayout gives every button the same size, so the three icon buttons
		// line up evenly.
		btnL.pack         = false;
		btnL.type         = SWT.HORIZONTAL;
		btnC.setLayout(btnL);
		// The button row shares the tight container with the table and sits below it.
		btnC.setLayoutData(SwtLayouts.bottomData());
		
		// define the add button
		Button addBtn = new Button(btnC, SWT.PUSH | SWT.FLAT);
		addBtn.setImage(AppImages.getImage("addIcon"));
		addBtn.setToolTipText("Add new Alert");
		putWidget(PreferenceIds.DLG_ALERTCONFIG_NEW_BTN, addBtn);
		
		// define the remove button
		Button deleteBtn = new Button(btnC, SWT.PUSH | SWT.FLAT);
		deleteBtn.setImage(AppImages.getImage("deleteIcon"));
		deleteBtn.setToolTipText("Delete the currently selected Alert");
		putWidget(PreferenceIds.DLG_ALERTCONFIG_DELETE_BTN, deleteBtn);
		
		// define the edit button
  		Button editBtn = new Button(btnC, SWT.PUSH | SWT.FLAT);
		editBtn.setImage(AppImages.getImage("pencil16"));
		editBtn.setToolTipText("Modify the currenlty selected Alert");
		putWidget(PreferenceIds.DLG_ALERTCONFIG_EDIT_BTN, editBtn);
	}
}
