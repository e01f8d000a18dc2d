package com.portfolio;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/**
 * Pops up a dialog to confirm deletion of a Transaction from the Portfolio tree.
 * 
 *
 */
public final class DeleteTransactionDialog extends StandardButtonsDialog {
	
	/** Our parent model. */
	private PortfolioController listener;
	
	/** The transaction being deleted. */
	private PortfolioTransaction3 transaction;
	
	/** The PortfolioItem, if any, associated with this transaction. */
	private PortfolioPosition portfolioItem;
	
	/** Whether to confirm the deletion or not. */
	public boolean confirmDelete = true;
	
	/** Whether to post this deletion to the cash balance or not. */
	public boolean cashAdjust = true;
	
	/**
	 * Constructor. Takes the parent who is "opening" this dialog, and the PortfolioTransaction to be displayed.
	 */
	public DeleteTransactionDialog(Shell parent, PortfolioController listener, PortfolioTransaction3 transaction, PortfolioPosition portfolioItem) {
		super(parent, 4, null);
		
		this.listener = listener;
		this.transaction = transaction;
		this.portfolioItem = portfolioItem;
		// The title names the transaction type, as in "Delete <type> from Portfolio?".
		super.title = "Delete " + transaction.getTransactionType().toString() + " from Portfolio?";
		
		List<String> messages = new ArrayList<>();
		messages.add("You are about to delete the following transaction:");
		String symbol = "";
		// The symbol and its " : " separator are omitted when the symbol is null or blank.
		if ((transaction.getSymbol() != null) && (!transaction.getSymbol().trim().equals(""))) {
			symbol = transaction.getSymbol() + " : ";
		}
		// The <b> tags make this line bold in the HTML message label.
		messages.add("<b>    " + symbol + transaction.getTransactionType() + " : " + Fmt.format(transaction.getDisplayAmount(), 
				transaction.getCurrency()) + ", transacted on " + Fmt.formatter.formatDate(transaction.getTransactionDate()) + "</b>");
		super.messages = messages;
	}
	
	/**
	 * Adds the details of what will be deleted and, where the transaction doesn't say,
	 * a checkbox asking whether to adjust the cash balance.
	 */
	@Override
	public final void addContent(Composite parent) {
		// If a portfolio item is associated with this transaction, warn that it will be deleted as well
		if (portfolioItem != null) {
			SwtLayouts.createHtmlLabel(parent, "\nThis will also delete the Portfolio entry associated with this transaction.");
			SwtLayouts.createHtmlLabel(parent, "    " + portfolioItem.getSymbol() + " : " +
					Fmt.formatter.format(portfolioItem.getShares()) + " shares, purchased on " +
					Fmt.formatter.formatDate(portfolioItem.getDateAdded()) + "");
		}
		
		// Adjust cash?
		if ((transaction.getCashAffected() != null) && transaction.getCashAffected() == true) {
			cashAdjust = true;

			SwtLayouts.createHtmlLabel(parent, "\nThe Portfolio's Cash will be readjusted by the amount of this transaction.");
		}
		// If it's null, we need to find out from user
		else if (transaction.getCashAffected() == null) {
			SwtLayouts.createHtmlLabel(parent, "\nShould the Portfolio's Cash be readjusted by the amount of this transaction?");
			
			Composite checkBoxMargin = SwtLayouts.createMarginedComposite(parent, 10, 5);
			
			Button adjustCash = new Button(checkBoxMargin, SWT.CHECK);
			adjustCash.setText("Adjust cash balance?");
			adjustCash.addSelectionListener(new AdjustCashListener(this, adjustCash));
			// Reading the selection after binding means cashAdjust matches the checkbox as shown,
			// even if the user never clicks it.
			CashButtons.bind(listener, adjustCash);
			cashAdjust = adjustCash.getSelection();
		}
		else {
			// False leaves the cash balance untouched and shows no checkbox.
			cashAdjust = false;
		}
		
		SwtLayouts.createHtmlLabel(parent, "<b>\nAre you sure that you want to delete this transaction?</b>");
		SwtLayouts.createHtmlLabel(parent, "Note that this operation can not be undone.");
	}
	
}
