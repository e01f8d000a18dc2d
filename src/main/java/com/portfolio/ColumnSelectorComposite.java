/*
 * Lays out two single-selection tables, available columns on the left and visible ones on the
 * right, with arrow buttons between them to move the selected column across and reorder buttons
 * under the visible table. Each row shows a column label and carries its ColumnDefinition as data,
 * which moves, reorders and getVisibleColumns read back. A read-only box under each table shows
 * the selected column's tooltip through updateDescription.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A composite for selecting the columns which are included in the view.
 */
public final class ColumnSelectorComposite extends Composite {
   
   /**
    * Package-private so the selection and move listeners can reach the tables directly.
    */
   Table availableTable;
   Table visibleTable;
   /**
    * Maps each table to the description box under it; updateDescription works only for the two
    * tables registered here.
    */
   private Map descriptionTexts = new HashMap(2);
   
   public ColumnSelectorComposite(Composite container) {
      super(container, SWT.NONE);
      // super.setLayout is required since this class's setLayout does nothing; the three grid
      // columns hold the available panel, the arrow buttons and the visible panel, in creation
      // order.
      super.setLayout(SwtLayouts.columnsLayout(3));
      
      Composite availablePanel = new Composite(this, SWT.NONE);
      availablePanel.setLayout(SwtLayouts.noMarginLayout());
      availablePanel.setLayoutData(SwtLayouts.fillBothData());
      
      new Label(availablePanel, SWT.NONE).setText("Available Columns");
      
      availableTable = new Table(availablePanel, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
      GridData tableGridData = SwtLayouts.fillBothData();
      tableGridData.widthHint = 200;
      availableTable.setLayoutData(tableGridData);
      availableTable.addSelectionListener(new AvailableTableSelectionListener(this));
      
      
      Composite left2right = new Composite(this, SWT.NONE);
      left2right.setLayout(new GridLayout());
      GridData l2RData = SwtLayouts.fillVerticalData();
      l2RData.verticalAlignment = GridData.CENTER;
      left2right.setLayoutData(l2RData);
      
      Button rightButton = new Button(left2right, SWT.FLAT);
      rightButton.setImage(AppImages.getImage("arrowRightIcon"));
      rightButton.setToolTipText("Move the selected item from the list on the left to the list on the right.");
      rightButton.addSelectionListener(new MoveRightButtonListener(this));
      
      Button leftButton = new Button(left2right, SWT.FLAT);
      leftButton.setImage(AppImages.getImage("arrowLeftIcon"));
      leftButton.setToolTipText("Move the selected item from the list on the right to the list on the left.");
      leftButton.addSelectionListener(new MoveLeftButtonListener(this));
      
      // Added to availablePanel after the arrow column was built, so it lands below the available
      // table rather than in this composite's grid.
      Composite descComp = SwtLayouts.createHeaderRow(availablePanel, "Column Description", false);
      descComp.setLayoutData(SwtLayouts.fillHorizontalData());
      
      Text availableColDescription = new Text(descComp, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
      GridData descGridData = SwtLayouts.fillHorizontalData();
      descGridData.heightHint = 3 * availableColDescription.getLineHeight();
      availableColDescription.setLayoutData(descGridData);
      
      descriptionTexts.put(availableTable, availableColDescription);
      
      Composite visiblePanel = new Composite(this, SWT.NONE);
      visiblePanel.setLayout(SwtLayouts.noMarginLayout());
      visiblePanel.setLayoutData(SwtLayouts.fillBothData());
      
      new Label(visiblePanel, SWT.NONE).setText("Visible Columns");
      
      visibleTable = new Table(visiblePanel, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
      tableGridData = SwtLayouts.fillBothData();
      tableGridData.widthHint = 200;
      visibleTable.setLayoutData(tableGridData);
      visibleTable.addSelectionListener(new VisibleTableSelectionListener(this));
      
      Composite upDownComp = new Composite(visiblePanel, SWT.NONE);
      upDownComp.setLayout(SwtLayouts.noMarginLayoutColumns(2));
      upDownComp.setLayoutData(SwtLayouts.fillHorizontalData());
            
      Button up = new Button(upDownComp, SWT.FLAT);
      up.setImage(AppImages.getImage("arrowUpIcon"));
      up.setToolTipText("Move the selected column up in the list.");
      up.setLayoutData(SwtLayouts.fillHorizontalData());
      up.addSelectionListener(new MoveUpButtonListener(this));
      
      Button down = new Button(upDownComp, SWT.FLAT);
      down.setImage(AppImages.getImage("arrowDownIcon"));
      down.setToolTipText("Move the selected column down in the list.");
      down.setLayoutData(SwtLayouts.fillHorizontalData());
      down.addSelectionListener(new ActionSelectionAdapter(this));      
      
      Composite descComp2 = SwtLayouts.createHeaderRow(visiblePanel, "Column Description", false);
      descComp2.setLayoutData(SwtLayouts.fillHorizontalData());
      
      Text visibleColDescription = new Text(descComp2, SWT.WRAP | SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
      descGridData = SwtLayouts.fillHorizontalData();
      descGridData.heightHint = 3 * visibleColDescription.getLineHeight();
      visibleColDescription.setLayoutData(descGridData);
      
      descriptionTexts.put(visibleTable, visibleColDescription);
   }
   
   /**
    * Ignores outside layouts so the three-column grid set in the constructor cannot be replaced.
    */
   @Override
   public final void setLayout(Layout layout)
   {
     // do nothing
   }
   
   public final void setAvailableColumns(List columns) {
	 fillTable(availableTable, columns);  
   }
   
   public final void setVisibleColumns(List columns) {
	 fillTable(visibleTable, columns);
   }
   
   /**
    * Replaces all rows with columns in list order, selects the first row and refreshes the
    * description; for an empty list the out-of-range selection is ignored, so nothing is selected
    * and the description is cleared.
    */
   private void fillTable(Table table, List columns) {
     table.removeAll();
     
     for (Iterator i = columns.iterator(); i.hasNext(); )
       createItem(table, (ColumnDefinition)i.next());
     
     table.setSelection(0);
     updateDescription(table);
   }
   
   /**
    * Builds a new list from the row data on each call, in displayed order.
    */
   public final List getVisibleColumns() 
   {
	  Table table = visibleTable;
	  List items = new ArrayList();
	  for (TableItem item : table.getItems())
	    items.add((ColumnDefinition)item.getData());
	  
	  return items;
   }
   
   public final void moveLeft() 
   {
     moveSelected(visibleTable, availableTable);
   }
   
   public final void moveRight()
   {
	 moveSelected(availableTable, visibleTable);
   }
   
   /**
    * Appends the selected column to the target and selects it there, then selects the row now at
    * the old index, or the one before it; e.g. with three rows and index 2 moved, index 1 is
    * selected. Moving the only row asks for index -1, which SWT ignores, leaving nothing selected.
    */
   private void moveSelected(Table from, Table to)
   {
     int selection = from.getSelectionIndex();
	 if (selection == -1)
	   return;
		  
	 TableItem moved = from.getItem(selection);
	 ColumnDefinition column = (ColumnDefinition)moved.getData();
	
	 to.setSelection(createItem(to, column));
	 from.remove(selection);
	 
	 if (selection < from.getItemCount())
	   from.setSelection(selection);
	 else from.setSelection(selection - 1);
	 
	 // Programmatic selection changes fire no selection event, so both descriptions are refreshed
	 // by hand.
	 updateDescription(from);
	 updateDescription(to);
   }
   
   public static void moveDown(Table table)
   {
	 shiftSelected(table, +1);
   }
   
   public static void moveUp(Table table)
   {
     shiftSelected(table, -1);
   }
   
   /**
    * Moves the selected row one place up (-1) or down (+1) by removing it and reinserting its
    * column at the new index; the first row cannot move up, the last cannot move down. E.g. in
    * four rows, index 1 moved down is removed, then reinserted at index 2, after the row that
    * followed it.
    */
   private static void shiftSelected(Table table, int direction) 
   {
     int selection = table.getSelectionIndex();
	 if (selection == -1)
	   return;
	     
	 if (selection + direction >= table.getItemCount())
	   return;
	   
	 if (selection + direction < 0)
	   return;
	    
	 TableItem selected = table.getItem(selection);
	 ColumnDefinition column = (ColumnDefinition)selected.getData(); 
	    
	 table.remove(selection);
	 createItem(table, column, (selection + direction));
	    
	 // The column stays selected, so its description does not need refreshing.
	 table.setSelection((selection + direction));
   }
   
   final void updateDescription(Table table) {
	  Text component = (Text)descriptionTexts.get(table);
	    
	  // Tables are SWT.SINGLE, so at most one row is selected and the first is that row.
	  if (table.getSelectionCount() > 0) {
	    TableItem selected = table.getSelection()[0];
	    ColumnDefinition column = (ColumnDefinition)selected.getData(); 
	    component.setText(column.getTooltip());
	  }
	  else component.setText("");
   }
   
   private static TableItem createItem(Table table, ColumnDefinition col) {
     return createItem(table, col, -1);
   }
   
   private static TableItem createItem(Table table, 
		                               ColumnDefinition col,
		                               int position) {
     TableItem item = position == -1? new TableItem(table, SWT.NONE)
		                            : new TableItem(table, SWT.NONE, position);
	 item.setText(col.getLabel());
	 item.setData(col);
	 
	 return item;
   }
}
