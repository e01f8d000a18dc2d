/*
 * Lets the user choose and order the columns of one view in a resizable title-area dialog, worded
 * and filled according to the view type and data type. createDialogArea builds a
 * ColumnSelectorComposite: the visible table gets the column list passed in, and the available
 * table gets every column of the view's column class minus those. Restore Defaults rebuilds that
 * list from the stored default names and refills both tables. OK passes the dialog to the applier
 * and closes only if it returns true.
 */
package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;

/**
 * Dialog for configuring columns in the various views.
 */
public class ColumnConfigDialog extends TitleAreaDialog {

	private static final Logger log = LoggerFactory.getLogger(ColumnConfigDialog.class);
	/**
	 * Picks the column class, the title wording and the default keys in each switch below.
	 */
	private WatchlistType viewType;
    /**
     * Used in the titles and, for PORTFOLIO and WATCHLIST, to choose prices or fundamentals
     * defaults.
     */
    private PortfolioViewType dataType;
	/**
	 * Starts as the caller's visible columns; Restore Defaults assigns a new list instead of
	 * changing the caller's.
	 */
	private List columns;
	private ColumnConfigApplier closeValidator;
	private ColumnSelectorComposite columnSelector;
	
	public ColumnConfigDialog(Shell parentShell, WatchlistType view,
			PortfolioViewType type, List columns,
		    ColumnConfigApplier closeValidator) {
	  super(parentShell);
	  viewType = view;
	  dataType = type;
	  this.columns = columns;
	  this.closeValidator = closeValidator;
	  // RESIZE is added to the default style so the tables can grow past the fixed initial size.
	  setShellStyle(getShellStyle() | SWT.RESIZE); 
	}

	/**
	 * Reads the selector's visible table row by row, so it reflects moves made in the dialog;
	 * columnSelector is null before createDialogArea runs.
	 */
	public final List getVisibleColumns() {
		return columnSelector.getVisibleColumns(); 
	} 
  
	@Override
	protected final void configureShell(Shell shell) {
	  super.configureShell(shell);
	  
	  // For PORTFOLIO, TRANSACTIONS and WATCHLIST the window title also names the data type; other
	  // view types name only the view.
	  switch (viewType) {
	    case PORTFOLIO:
	    case TRANSACTIONS:		
	    case WATCHLIST:
	      shell.setText("Configure " + viewType.toString() + " " + dataType.toString() + " Columns");
	      break;
	    default:
	      shell.setText("Configure " + viewType.toString() + " Columns");
	      break;
	  }
      shell.setImages(AppImages.getLogoImages());
	}
	
	@Override
	protected final Point getInitialSize() {
        return new Point(485, 475);
    }
	
	@Override
	protected final Control createContents(Composite parent) {
		setTitleImage(AppImages.getImage("columnConfigDialogIcon"));
        
      	// Title and message are set after super.createContents, because that call builds the title
      	// area they write into.
      	Control defaultComp = super.createContents(parent);
      	
      	switch (viewType) {
      	  case PORTFOLIO:
      	  case TRANSACTIONS:
      	  case WATCHLIST:
      	    setTitle("Configure " + viewType.toString() + " \"" + dataType.toString() + "\" Columns");
      		setMessage("Configure the columns visible in the " + viewType.toString() + " \"" + dataType.toString() + "\" view. Values may not be available for all columns, depending on the stock.", IMessageProvider.NONE); 
      	    break;
      	  default:
      	    setTitle("Configure " + viewType.toString() + " Columns");
      		setMessage("Configure the columns visible in the " + viewType.toString() + " view. Values may not be available for all columns, depending on the portfolio or stock.", IMessageProvider.NONE); 
      	    break;
      	}
      	
      	return defaultComp;
    }
	
	@Override
	protected final Control createDialogArea(Composite parent) {
      Composite dialogArea = (Composite)super.createDialogArea(parent);      
      Composite contents = new Composite(dialogArea, SWT.NONE);
      
      contents.setLayout(SwtLayouts.marginedLayout());
      contents.setLayoutData(SwtLayouts.fillBothData());
      
      columnSelector = new ColumnSelectorComposite(contents);
      columnSelector.setLayoutData(SwtLayouts.fillBothData());
      
      populateColumnLists();
      
      return contents;
	}
    
    /**
     * Fills the available table with the view's full column list minus columns, in the class's
     * order, then fills the visible table with columns itself; a view type not listed leaves the
     * available table unchanged.
     */
    private void populateColumnLists() {
      switch (viewType) {
        case PORTFOLIO:
    	  columnSelector.setAvailableColumns(excludeColumns(PositionColumn.getColumns(), columns));
    	  break;
    	case TRANSACTIONS:
    	  columnSelector.setAvailableColumns(excludeColumns(TransactionColumn.getColumns(), columns));
    	  break;
    	case WATCHLIST:
    	  columnSelector.setAvailableColumns(excludeColumns(WatchColumn.getColumns(), columns));
    	  break;
        case TOP_LEVEL_PORTFOLIO_TOTALS:
          columnSelector.setAvailableColumns(excludeColumns(PortfolioColumn2.getColumns(), columns));
          break;
        case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
          columnSelector.setAvailableColumns(excludeColumns(PositionColumn.getColumns(), columns));
          break;
        case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
          columnSelector.setAvailableColumns(excludeColumns(PositionColumn.getColumns(), columns));
          break;
      }
      
      columnSelector.setVisibleColumns(columns);
    }
	
    @Override
    protected final Control createButtonBar(Composite parent) {
	  Composite buttonBar = SwtLayouts.createInlineComposite(parent);
	  createButtonsForButtonBar(buttonBar);		     
	  return buttonBar;
	}
    
    @Override
    protected final void createButtonsForButtonBar(Composite parent) {
      // The cast assumes the inline composite has a GridLayout; its two columns hold the Restore
      // Defaults group and the OK/Cancel group.
      GridLayout grid = (GridLayout)parent.getLayout();
      grid.numColumns = 2;
      parent.setLayoutData(SwtLayouts.fillHorizontalData());
      
      Composite noList = new Composite(parent, SWT.NONE);
      {
    	noList.setLayout(SwtLayouts.columnsLayout(0));
    	noList.setLayoutData(SwtLayouts.rightAlignedData());
        
        // button id 17 restores the default columns, see buttonPressed
        createButton(noList, 17, "Restore Defaults", false);
      }
      
      final Composite okCancel = new Composite(parent, SWT.NONE);
      {
      	okCancel.setLayout(SwtLayouts.columnsLayout(0));
      	okCancel.setLayoutData(SwtLayouts.endAlignedData());
      	
      	// Ids 0 and 1 are the JFace OK and Cancel ids, so the base buttonPressed sends them to
      	// okPressed and cancelPressed.
      	createButton(okCancel, 0, IDialogConstants.OK_LABEL, true);
        createButton(okCancel, 1, IDialogConstants.CANCEL_LABEL, false);
      }
    }
    
    @Override
    protected final void buttonPressed(int buttonId)
    {
      // Restore Defaults keeps the dialog open and only refills the tables; the applier sees the
      // result on OK.
      if (buttonId == 17) {
      	String[] defaults = null;
 	  	
      	// Default names are stored per view, and for PORTFOLIO and WATCHLIST per data type too;
      	// any other data type there only logs a warning, so defaults stays null and both tables
      	// are left unchanged.
      	switch (viewType) {
      	  case PORTFOLIO:
      		switch (dataType) {
          	  case PRICES:
          	    defaults = (String[])AppDefaults.getSetting(PrefKey.PF_PRICES_COLUMN_NAMES); 
          	  break;
          	  case FUNDAMENTALS:
          	    defaults = (String[])AppDefaults.getSetting(PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES);
          	  break;
          	  default:
          		log.warn("Should not have other InvestmentViewTypes {} here!", dataType.name());
          	    break;
      	    }
      	  	break;
      	    
      	  case TRANSACTIONS:
            defaults = (String[])AppDefaults.getSetting(PrefKey.PF_HISTORY_COLUMN_NAMES); 
      		break;
      		
      	  case WATCHLIST:
      		switch (dataType) {
      		  case PRICES: 
      		    defaults = (String[])AppDefaults.getSetting(PrefKey.WL_PRICES_COLUMN_NAMES);
      		  break;
      		  case FUNDAMENTALS:
      		    defaults = (String[])AppDefaults.getSetting(PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES); 
      		  break;
          	  default:
          		log.warn("Should not have other InvestmentViewTypes {} here!", dataType.name());
          	  break;
      		}
      		break;
      	  case TOP_LEVEL_PORTFOLIO_TOTALS:
      	    defaults = (String[])AppDefaults.getSetting(PrefKey.TOPLVL_PF_COLUMN_NAMES); 
      	    break;
          case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
            defaults = (String[])AppDefaults.getSetting(PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_NAMES); 
            break;
          case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
            defaults = (String[])AppDefaults.getSetting(PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES); 
            break;
      	}
      	
      	if (defaults == null) {
      	   log.error("No column names available. No change will be affected.");
      	   return;
      	}
      	ColumnDefinition column = null;
        
        columns = new ArrayList();
      	// Each name goes through the lookup matching the view type; names resolving to null are
      	// logged and skipped, so three stored names with one unknown give two columns in stored
      	// order.
      	for (String name : defaults) {
      	   switch (viewType) {
      	     case PORTFOLIO:
      	       column = PositionColumn.getColumn(name);
      	       break;
      	     case TRANSACTIONS:
      	       column = HistoryTreeView.lookupType(name);
      	       break;
      	     case WATCHLIST: 
      	       column = WatchlistController.findItem(name);
      	       break;
      	     case TOP_LEVEL_PORTFOLIO_TOTALS:
      	       column = PortfolioColumn2.getByKey(name);
      	       break;
      	     case TOP_LEVEL_PORTFOLIO_COMBINED_PRICES:
      	       column = PositionColumn.getColumn(name);
      	       break;
      	     case TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS:
      	       column = PositionColumn.getColumn(name);
      	       break;
      	   }

      	   if (column != null)
      	     columns.add(column);
      	   else log.error("No column for '{}'! Bad UI defaults!", name);
      	}
      	
      	// Shows the restored columns as visible and all others as available, replacing any moves
      	// made so far.
      	populateColumnLists();
      }
      else {
    	super.buttonPressed(buttonId);
      }
	}
	
	@Override
	protected final void okPressed() {
	  // The applier receives the dialog and can read getVisibleColumns; on false the dialog stays
	  // open with the user's choices kept.
	  if (closeValidator.applyColumns(this))
	    super.okPressed();
	}
	
    /**
     * Keeps the entries of the first list that the second does not contain (by equals), in order;
     * e.g. [A, B, C, D] minus [B, D] gives [A, C]. The cast assumes ColumnDefinition elements.
     */
    private static List excludeColumns(List columns, List exclude) {
       List results = new ArrayList();
       for (ColumnDefinition col : (List<ColumnDefinition>) columns) {
          if (!exclude.contains(col))
          	results.add(col);
       }
       
       return results;
    }
}
