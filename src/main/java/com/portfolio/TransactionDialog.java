/*
 * Creates or edits a single cash transaction for a PortfolioController. The constructors pick a
 * DialogMode and install a TransactionFormBuilder built for that mode. initializeFields fills its
 * registered widgets from the transaction, validateInput checks the amount and costs, and
 * commitChanges writes the widget values back and hands the transaction to the controller. ADD
 * mode starts with a null transaction that commitChanges creates through the portfolio.
 * commitChanges relies on the controller, so setController must be called before it runs.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog for creating or modifying a cash transaction in a Portfolio.
 *  
 */
public final class TransactionDialog extends BaseDialog2 {
	private DialogMode mode;
	private PortfolioTransaction3 transaction;
	private PortfolioController controller;
	
	/**
	 * Creates the Dialog.
	 * @param shell
	 * @param txn
	 */
	public TransactionDialog(final Shell shell, final PortfolioTransaction3 txn) {
		// Defaults to DETAILS mode, which edits an existing transaction and shows its type as a
		// read-only label.
		this(shell, txn, DialogMode.DETAILS);
	}
	
	public TransactionDialog(final Shell shell, final PortfolioTransaction3 txn, 
			final DialogMode mode) {
		super(shell);
		this.transaction = txn;
		this.mode = mode;
		this.panel = new TransactionFormBuilder(this.mode, this.transaction);
		buildDialog();
	}
	
	/**
	 * Creates the Dialog, in Transaction Add Mode.
	 * @param shell
	 */
	public TransactionDialog(final Shell shell) {
		// ADD mode starts with no transaction; commitChanges creates one.
		this(shell, null, DialogMode.ADD);
	}
	
	public final void setController(final PortfolioController controller) {
		this.controller = controller;
	}

    @Override
	protected final Point getInitialSize() {
		return new Point(400, 485);
	}
    
    @Override
    public final String getTitle() {
    	return "Portfolio Transaction";
    }
    
    @Override
    public final void initializeFields() {
    	
		if ((this.mode == DialogMode.ADD) 
				|| (this.mode == DialogMode.ADD_WITH_DEFAULTS)) {
			setTitleImage(AppImages.getImage("historyAddIconBig"));
	    	setTitle("Create a new Cash Transaction in this Portfolio");
			setMessage("Select the type of cash transaction and then complete the required information.", 
					IMessageProvider.NONE);
		} else {
			setTitleImage(AppImages.getImage("portfolioTransItemBig"));
	    	setTitle("Modify a Cash Transaction in this Portfolio");
			setMessage("Modify the details of the cash transaction in the fields below.", 
					IMessageProvider.NONE);
		}
    			    	
        // This is the same condition TransactionFormBuilder.create uses to build the cash
        // checkbox, so the button is looked up only when it was created.
        if ((this.mode == DialogMode.ADD) 
        		|| ((this.transaction != null) && (this.transaction.getCashAffected() == null))) {
        	final Button b = (Button) this.panel.getWidget(
        			PreferenceIds.DLG_PFTRANS_OTHER_CASH_BTN);
        	CashButtons.bind(this.controller, b);
        }
    	
    	// ADD_WITH_DEFAULTS preselects the combo item whose label matches the transaction's type,
    	// and other non-add modes show that label read-only. Both need the type to map to a
    	// CashTransactionType, because fromType returns null otherwise.
    	if (this.mode != DialogMode.ADD) {
    		// Show the transaction type
    		if (this.mode == DialogMode.ADD_WITH_DEFAULTS) {
        		final Combo combo = (Combo) this.panel.getWidget(
            			PreferenceIds.DLG_PFTRANS_OTHER_TYPE_COMBO);
        		combo.select(combo.indexOf(CashTransactionType.fromType(this.transaction.getTransactionType()).label));
    		} else {
        		final Label lbl = (Label) this.panel.getWidget(
            			PreferenceIds.DLG_PFTRANS_OTHER_TYPE_LBL);
        		lbl.setText(CashTransactionType.fromType(this.transaction.getTransactionType()).label);
    		}
    		
    		// Set the transaction date
    		final DatePicker dateTodayWidget = (DatePicker) this.panel.
    				getWidget(PreferenceIds.DLG_PFTRANS_OTHER_CALENDAR);
    		dateTodayWidget.setDate(this.transaction.getTransactionDate());
    		
    		final Text amountText = (Text) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_AMOUNT_TXT);
    		amountText.setText(Fmt.formatter.formatAmount(this.transaction.getAmount()));
    		final Text costsText = (Text) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_COSTS_TXT);
    		costsText.setText(Fmt.formatter.formatAmount(this.transaction.getCosts()));
    		
    		// Set the comment
    		final Text commentText = (Text) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_COMMENTS_TXT);
    		commentText.setText(this.transaction.getComment());
    	}
    }
    
    @Override
    protected final void validateInput() throws UserMessageException {
		final Text amountText = (Text) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_AMOUNT_TXT);
		try {
			// Only checks that the amount parses; its sign is not checked because commitChanges
			// stores the absolute value.
			NumberParser.parseFloat(amountText.getText());
		} catch (NumberFormatException nfe) {
			throw new UserMessageException("The transaction amount is not valid.");
		}
		
		// Zero passes, and any negative cost such as -5 is rejected; 0f is the fallback passed to
		// getFloatValue.
		if (getFloatValue(PreferenceIds.DLG_PFTRANS_OTHER_COSTS_TXT, 0f) < 0f) {
			throw new UserMessageException("The transaction costs, if specified, must be a positive number.");
		}
    }

    @Override
    protected final void commitChanges() {
		if (this.mode == DialogMode.ADD) {
			// In ADD mode the transaction is created through the portfolio first, so each later
			// step has an object to write to.
			this.transaction = this.controller.getPortfolio().createTransaction(new PortfolioTransaction2());
		}
    	// Copy of the backing record taken before any field changes; only the edit branch at the
    	// end uses it.
    	final PortfolioTransaction2 backer = ((PortfolioTransaction2)this.transaction.getBacker()).copy();
		
		if ((this.mode == DialogMode.ADD) || (this.mode == DialogMode.ADD_WITH_DEFAULTS)) {
    		final Combo combo = (Combo) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_TYPE_COMBO);
    		// The combo holds CashTransactionType labels, so fromLabel on the selected item maps
    		// back to the constant and its TransactionType2.
    		final CashTransactionType txnType = CashTransactionType.fromLabel(combo.getItem(combo.getSelectionIndex()));
    		this.transaction.setTransactionType(txnType.type);
		}
		
		final DatePicker dateTodayWidget = (DatePicker) this.panel.
				getWidget(PreferenceIds.DLG_PFTRANS_OTHER_CALENDAR);
		this.transaction.setTransactionDate(dateTodayWidget.getDate());
			
		final Text amountText = (Text) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_AMOUNT_TXT);
		// Stored as a magnitude: entering -250 or 250 both give 250, so the direction comes only
		// from the transaction type.
		this.transaction.setAmount(Math.abs(NumberParser.parseFloat(amountText.getText())));
		this.transaction.setCosts(getFloatValue(PreferenceIds.DLG_PFTRANS_OTHER_COSTS_TXT, 0f));
		
		final Text commentsText = (Text) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_COMMENTS_TXT);
		this.transaction.setComment(commentsText.getText());
		
		// The symbol is cleared and the currency is taken from the portfolio before describe runs,
		// so the description is produced last, after every other field has been set.
		this.transaction.setSymbol("");
		this.transaction.setCurrency(this.controller.getPortfolio().getCurrency());
		this.transaction.setDescription(PortfolioTransaction3.describe(this.transaction));
		
		// Only ADD reads the checkbox here; in ADD_WITH_DEFAULTS the cash flag stays as the
		// transaction already had it.
		if (this.mode == DialogMode.ADD) {
			final Button cashCheckbox = (Button) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_CASH_BTN);
			this.transaction.setCashAffected(cashCheckbox.getSelection());
		}

		// New transactions are saved, applied with their cash flag and followed by a full refresh.
		// Edits instead go through applyTransactionWithBacker with the earlier copy.
		if ((this.mode == DialogMode.ADD) || (this.mode == DialogMode.ADD_WITH_DEFAULTS)) {
			this.controller.saveTransaction(this.transaction);
			this.controller.applyTransaction(this.transaction, this.transaction.getCashAffected());
			this.controller.refreshAll();
		} else {
			// An edited transaction with no cash flag takes the checkbox value only when its type
			// is DIVIDEND.
			if ((this.transaction.getCashAffected() == null) 
					&& (this.transaction.getTransactionType() == TransactionType2.DIVIDEND)) {
				final Button cashCheckbox = (Button) this.panel.getWidget(PreferenceIds.DLG_PFTRANS_OTHER_CASH_BTN);
				this.transaction.setCashAffected(cashCheckbox.getSelection());
			}
			this.controller.applyTransactionWithBacker(this.transaction, backer);
		}
	}
}
