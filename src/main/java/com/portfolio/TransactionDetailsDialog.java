package com.portfolio;

import org.eclipse.jface.window.IShellProvider;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows one transaction for viewing and editing. setTransaction must be called before the fields
 * are created, because createExtraFields and saveData both dereference it.
 */
public final class TransactionDetailsDialog extends PortfolioItemDialog {

	/** The Portfolio transaction we're viewing. */
	private PortfolioTransaction3 transaction;

	/**
	 * Constructor
	 * 
	 * @param parent
	 *            a Shell to be the parent of this one
	 */
	public TransactionDetailsDialog(Shell parent) {
		super(parent);
	}

	/**
	 * Must be set before the dialog builds its fields.
	 */
	public final void setTransaction(PortfolioTransaction3 transaction) {
		this.transaction = transaction;
	}

	/** The fields of the dialog (set by createAction, which the base constructor calls). */
	private DialogAction fieldSet;

	/** The controller of the portfolio, once the fields are built. */
	private PortfolioController portfolio;

	@Override
	protected final String getTitle() {
		return ("Portfolio Transaction Details");
	}

	@Override
	protected final DialogAction createAction() {
		fieldSet = new DialogAction(ItemAction.TRANS_DETAILS);
		return fieldSet;
	}

	@Override
	protected final Image getDialogImage() {
		return AppImages.getImage("portfolioTransItemBig");
	}

	@Override
	protected final String getDialogMessage() {
		return ("View and modify the details of a transaction.");
	}

	/**
	 * Overridden to add additional fields to the general fields initialized for a portfolio item.
	 */
	@Override
	protected final void createExtraFields() {
		portfolio = port;
		// Now that we have a valid composite on which to put our components, fill in the fields with their
		// appropriate data

		// Symbol
		((SymbolPanel)fieldSet.getControl(PreferenceIds.DLG_PFITEM_SYMBOL)).setSymbol(transaction.getSymbol());

		// Type
		Label type = (Label)fieldSet.getControl(PreferenceIds.DLG_PFITEM_POSITIONTYPE);
		type.setText(transaction.getTransactionType().name());

		// Shares
		Text shares = (Text)fieldSet.getControl(PreferenceIds.DLG_PFITEM_SHARES);
		shares.setText(Fmt.formatter.formatShares(transaction.getShares()));
		// Selects the whole shares text so typing replaces it.
		shares.setSelection(0, shares.getText().length());

		// Share price
		Text price = (Text)fieldSet.getControl(PreferenceIds.DLG_PFITEM_SHAREPRICE);
		price.setText(Fmt.formatter.format(transaction.getSharePrice()));

		// Transaction amount
		float amount = transaction.getDisplayCalculatedAmount();
		Label amountLbl = (Label)fieldSet.getControl(PreferenceIds.DLG_PFITEM_TRANSAMOUNT);
		amountLbl.setText(Fmt.format(amount, transaction.getCurrency()));
		// Only positive amounts are shown green; zero and negative keep the default colour.
		if (amount > 0) {
			amountLbl.setForeground(AppImages.getColor("greenPositive"));
		}

		// Date
		DatePicker cal = (DatePicker)fieldSet.getControl(PreferenceIds.DLG_PFITEM_CALENDAR);
		cal.setDate(transaction.getTransactionDate());

		// Costs
		Text costs = (Text)fieldSet.getControl(PreferenceIds.DLG_PFITEM_COSTS);
		costs.setText(Fmt.formatter.format(transaction.getCosts()));

		// Comments
		Text comments = (Text)fieldSet.getControl(PreferenceIds.DLG_PFITEM_COMMENTS);
		comments.setText(transaction.getComment());
	}

	/**
	 * Overridden to fill in the PortfolioTransaction with the modified data.
	 */
	@Override
	protected final void saveData() throws UserMessageException {
		// Keep a copy of the backing transaction as it was before the changes
		PortfolioTransaction2 clone = ((PortfolioTransaction2)(transaction.getBacker())).copy();

		// Set the shares & price.
		// Shares are set on the transaction only after the shares, price and costs are validated. A
		// bad price stops the save with the price field focused and selected.
		Text priceTxt = (Text)fieldSet.getControl(PreferenceIds.DLG_PFITEM_SHAREPRICE);
		float costs;
		try {
			float shares = super.getShares();
			float price = NumberParser.parseFloat(priceTxt.getText());
			costs = super.getCosts();
			transaction.setShares(shares);
			transaction.setSharePrice(price);
		} catch (NumberFormatException nfe) {
			List<String> messages = new ArrayList<>();
			messages.add("You must enter a valid price per share.");
			priceTxt.selectAll();
			priceTxt.setFocus();
			throw new UserMessageException(messages);
		}

		// Amount
		transaction.setAmount(transaction.getCalculatedAmount());

		// Date
		DatePicker cal = (DatePicker)fieldSet.getControl(PreferenceIds.DLG_PFITEM_CALENDAR);
		transaction.setTransactionDate(cal.getDate());

		// Costs
		transaction.setCosts(costs);

		// Comments
		Text comments = (Text)fieldSet.getControl(PreferenceIds.DLG_PFITEM_COMMENTS);
		transaction.setComment(comments.getText());

		// Find out if they changed the symbol and, if they did, inform of the consequences.
		SymbolPanel symbolPnl = (SymbolPanel)fieldSet.getControl(PreferenceIds.DLG_PFITEM_SYMBOL);
		if (!transaction.getSymbol().equals(symbolPnl.getSymbol())) {
			// Captured before setSymbol overwrites it, because it is needed for the prompt and the
			// position lookup.
			String oldSymbol = transaction.getSymbol();
			String symbol = symbolPnl.getSymbol();
			LiveQuote newQuote = portfolio.findQuote(symbol);
			// A symbol with no known quote becomes an invalid quote, so the validity check below
			// handles it the same way.
			if (newQuote == null) {
				BaseLiveQuote invalidQuote = new BaseLiveQuote();
				invalidQuote.markInvalid();
				invalidQuote.setSymbol(symbol);
				newQuote = invalidQuote;
			}

			// Give user a chance to bow out if symbol is invalid.
			if (!newQuote.isValidSymbol()) {
				// A result of 1 aborts the save through the exception, before the symbol and name
				// are changed.
				if (QuoteWarnings.promptChangeSymbol(getShell(), symbol) == 1) {
					UserMessageException userMessage = new UserMessageException("Not adding invalid symbol by request of user.");
					userMessage.disableDialog();
					throw userMessage;
				}
			}
			transaction.setSymbol(symbol);
			transaction.setName(newQuote.getName2());

			// Ask whether all transactions with the old symbol should be changed as well
			MessageBox message = new MessageBox(getShell(), SWT.SHEET | SWT.YES | SWT.NO
					| SWT.ICON_QUESTION);
			message.setMessage("Would you like to change all transactions in this Portfolio with the symbol, '"
					+ oldSymbol + "', to the symbol, '" + symbol + "'?");
			message.setText("Change all " + oldSymbol + " transactions?");
			int response = message.open();

			// The position is updated if every transaction was renamed, or if a position exists
			// for this transaction.
			boolean updatePortfolio = false;
			if (response == SWT.YES) {
				// Renames every transaction with the old symbol, then refreshes fundamentals for
				// the new one.
				portfolio.getPortfolio().changeSymbol(oldSymbol, transaction.getSymbol());
				portfolio.refreshFundamentals();
				updatePortfolio = true;
			}
			else {
				PortfolioPosition positionItem = portfolio.getPortfolio().findItemFor(transaction);
				if (positionItem != null) {
					updatePortfolio = true;
				}
			}

			// In the case where the user changed the item in all transactions or there is a portfolio item with the
			// changed symbol we will go ahead and update automatically.
			if (updatePortfolio) {
				message = new MessageBox(getShell(), SWT.SHEET | SWT.OK | SWT.ICON_QUESTION);
				message.setMessage("The symbol of the corresponding item(s) in your Portfolio will also be changed to '" + symbol
						+ "'");
				message.open();
				// The position is looked up by the old symbol, or else for this transaction, then
				// given the new symbol and quote and saved.
				PortfolioPosition positionItem = portfolio.getPortfolio().findItem(oldSymbol);
				if (positionItem == null) {
					positionItem = portfolio.getPortfolio().findItemFor(transaction);
				}
				if (positionItem != null) {
					positionItem.setSymbol(transaction.getSymbol());
					positionItem.setLiveQuote(newQuote, true);
					positionItem.save();
				}
			}
		}

		// Save the changes together with the copy made before them
		portfolio.applyTransactionWithBacker(transaction, clone);
		// The chart is opened for the symbol and name as they stand after the edit.
		PlatformUtil.showChart(transaction.getSymbol(), transaction.getName(), transaction);
	}

}
