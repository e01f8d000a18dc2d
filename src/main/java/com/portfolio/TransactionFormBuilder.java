/*
 * Builds the widget grid for TransactionDialog and registers each input widget under a
 * PreferenceIds key, so the dialog can fill and read it through getWidget. The mode and
 * transaction given to the constructor decide two rows. Add modes get a read-only combo of every
 * CashTransactionType label and other modes a plain label. The cash checkbox row appears only for
 * ADD or for a transaction whose cash flag is null. create must run before the dialog asks for any
 * widget.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * Panel for creating or modifying a cash transaction in a Portfolio.
 * 
 */
public final class TransactionFormBuilder extends ControlPanel {

	private DialogMode mode;
	private PortfolioTransaction3 transaction;
	
	/**
	 * Creates the panel.
	 * @param mode
	 * @param txn
	 */
	public TransactionFormBuilder(final DialogMode mode, 
			final PortfolioTransaction3 txn) {
		super();
		this.mode = mode;
		this.transaction = txn;
	}

	@Override
	public final void create(final Composite parent) {
		/*
		 *     Transaction Type: <Combo, Label<Read Only>> 
		 *     
		 *     Transaction Date: <Date>
		 *     Transaction Amount: <Float>
		 *     
		 *     Transaction Costs: <Float>
		 *     
		 *     Update the cash balance? (CheckBox)
		 *     
		 *     Comments: <MultiText>
		 */
		
		final Composite control = new Composite(parent, SWT.NONE);
		control.setLayout(SwtLayouts.marginedLayout());
		control.setLayoutData(SwtLayouts.fillBothData());
		// The outer composite is stored as the panel's root control in the inherited field.
		super.control = control;
        
		final Composite transControl = new Composite(control, SWT.NONE);
		// Two columns: end-aligned captions on the left and inputs on the right, and each row
		// below adds one widget per column.
		transControl.setLayout(SwtLayouts.defaultTwoColumnLayout());
		final GridData layoutData = SwtLayouts.fillBothData();
		layoutData.verticalAlignment = SWT.TOP;
		transControl.setLayoutData(layoutData);
		
    	final Label typeLbl = new Label(transControl, SWT.NONE);
    	typeLbl.setText("Transaction Type: ");
    	typeLbl.setFont(AppImages.getDefaultFont());
    	typeLbl.setLayoutData(SwtLayouts.endAlignedData());
    	
        // Modes other than ADD and ADD_WITH_DEFAULTS get a label whose text initializeFields sets
        // later. Its key differs from the combo's, so the dialog must look up the one that matches
        // its mode.
        if ((this.mode != DialogMode.ADD) 
        		&& (this.mode != DialogMode.ADD_WITH_DEFAULTS)) {
        	Label typeLblField;
        	typeLblField = new Label(transControl, SWT.NONE);
        	typeLblField.setFont(AppImages.getDefaultFont());
            
            putWidget(PreferenceIds.DLG_PFTRANS_OTHER_TYPE_LBL, typeLblField);
        } else {
        	Combo typeComboField;
        	typeComboField = new Combo(transControl, SWT.READ_ONLY);
            
            // Items follow CashTransactionType declaration order, so index 0 is CASH_IN.
            for (CashTransactionType t : CashTransactionType.values()) {
            	typeComboField.add(t.label);
            }
            typeComboField.select(0);  // "Cash Incoming"
            
            putWidget(PreferenceIds.DLG_PFTRANS_OTHER_TYPE_COMBO, typeComboField);
        }

    	// A separator spanning both columns divides the type row from the value rows.
    	final Label fillLbl = new Label(transControl, SWT.HORIZONTAL | SWT.SEPARATOR);
    	final GridData lblGridData = SwtLayouts.fillHorizontalData();
    	lblGridData.horizontalSpan = 2;
    	fillLbl.setLayoutData(lblGridData);
    	
    	final Label dateLbl = new Label(transControl, SWT.NONE);
    	dateLbl.setText("Transaction Date: ");
    	
    	final GridData dateLayout = SwtLayouts.endAlignedData();
    	dateLayout.verticalAlignment = SWT.TOP;
    	dateLbl.setLayoutData(dateLayout);
    	
        // The DatePicker comes from wrapFilled inside the grid and is registered so the dialog can
        // set and read the date.
        final DatePicker dateTodayField = SwtLayouts.wrapFilled(transControl);
        
        dateTodayField.setLayoutData(SwtLayouts.rightAlignedData());
        
        putWidget(PreferenceIds.DLG_PFTRANS_OTHER_CALENDAR, dateTodayField);
        
    	final Label amtLbl = new Label(transControl, SWT.NONE);
    	amtLbl.setText("Transaction Amount: ");
    	
    	amtLbl.setLayoutData(SwtLayouts.endAlignedData());
        
    	final Text transAmountField = new Text(transControl, SWT.BORDER | SWT.SINGLE);
    	final GridData amountFieldLayout = SwtLayouts.rightAlignedData();
    	// Horizontal fill on the right-aligned data makes the amount field take the whole second
    	// column; the costs field below does the same.
    	amountFieldLayout.horizontalAlignment = SWT.FILL;
    	transAmountField.setLayoutData(amountFieldLayout);
        
        putWidget(PreferenceIds.DLG_PFTRANS_OTHER_AMOUNT_TXT, transAmountField);
        
    	final Label costsLbl = new Label(transControl, SWT.NONE);
    	costsLbl.setText("Transaction Costs: ");
    	
    	costsLbl.setLayoutData(SwtLayouts.endAlignedData());
        
    	final Text costsField = new Text(transControl, SWT.BORDER | SWT.SINGLE);
    	final GridData costsFieldLayout = SwtLayouts.rightAlignedData();
    	costsFieldLayout.horizontalAlignment = SWT.FILL;
    	costsField.setLayoutData(costsFieldLayout);
        
        putWidget(PreferenceIds.DLG_PFTRANS_OTHER_COSTS_TXT, costsField);
        
        // Matches the condition in TransactionDialog.initializeFields that binds this button. The
        // empty caption label keeps the checkbox in the second column.
        if ((this.mode == DialogMode.ADD) 
        		|| ((this.transaction != null) && (this.transaction.getCashAffected() == null))) {
	    	final Label checkboxLbl = new Label(transControl, SWT.NONE);
	    	checkboxLbl.setText("");
	    	
	    	checkboxLbl.setLayoutData(SwtLayouts.endAlignedData());
	        
	    	final Button cashCheckbox = new Button(transControl, SWT.CHECK);;
	    	cashCheckbox.setText("Update the cash balance?");
	    	cashCheckbox.setToolTipText(
	    			"Update this portfolio's cash balance by adding or subtracting the transaction amount?");
	    	final GridData fieldLayout = SwtLayouts.rightAlignedData();
	    	fieldLayout.horizontalAlignment = SWT.FILL;
	        
	        cashCheckbox.setLayoutData(fieldLayout);
	        
	        putWidget(PreferenceIds.DLG_PFTRANS_OTHER_CASH_BTN, cashCheckbox);
        }
             
    	final Label commentsLbl = new Label(transControl, SWT.NONE);
    	commentsLbl.setText("Comments: ");
    	
    	final GridData commentsLblLayout = SwtLayouts.endAlignedData();
    	commentsLblLayout.verticalAlignment = SWT.TOP;
    	commentsLbl.setLayoutData(commentsLblLayout);
    	
    	final Text commentsField = new Text(transControl, 
    			SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER);
        final GridData commentGridData = SwtLayouts.fillBothData();
        // The comments box is five lines tall and takes its width hint from the size the date
        // picker reports at this point.
        commentGridData.heightHint = commentsField.getLineHeight() * 5;
        commentGridData.widthHint = dateTodayField.getSize().x;
        commentsField.setLayoutData(commentGridData);
    	
        putWidget(PreferenceIds.DLG_PFTRANS_OTHER_COMMENTS_TXT, commentsField);
	}
}
