/*
 * Dialog for a buy transaction of the current portfolio: validate checks the symbol, the shares
 * and the price, and keeps the parsed price in a field. saveData then builds the transaction from
 * the dialog's widgets, saves it and applies it. The portfolio's cash is changed only when the
 * portfolio includes cash and its update-cash preference is on.
 */
package com.portfolio;

import static com.portfolio.PreferenceIds.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Records a purchase as a transaction of the portfolio: symbol, date, shares, price per share,
 * costs, comments. The position follows from the transaction; cash moves as the portfolio's
 * update-cash setting says.
 */
public final class NewTransactionDialog extends PortfolioItemDialog {

	/** The price per share read by validate. */
	private float price;

	public NewTransactionDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected final String getTitle() {
		return "New Portfolio Transaction";
	}

	@Override
	protected final String getDialogMessage() {
		return "Enter the details of the transaction.";
	}

	@Override
	protected final DialogAction createAction() {
		return new DialogAction(ItemAction.TRANS_ADD);
	}

	@Override
	protected final void createExtraFields() {
		setNewTradeDefaults();
	}

	@Override
	protected final void validate() throws UserMessageException {
		// The checks run in order; the first one that fails stops validation.
		checkSymbol();
		checkShares();
		Text priceText = (Text) currentAction.getWidget(DLG_PFITEM_SHAREPRICE);
		try {
			// Kept in the field so saveData uses this parsed value rather than reading the text
			// again.
			price = NumberParser.parseFloat(priceText.getText());
		} catch (NumberFormatException e) {
			List<String> errors = new ArrayList<String>();
			errors.add("You must enter a valid transaction amount.");
			// Selects the bad text and focuses it, so the user can type over it at once.
			priceText.selectAll();
			priceText.setFocus();
			throw new UserMessageException(errors);
		}
	}

	@Override
	protected final void saveData() {
		PortfolioModel portfolio = port.getPortfolio();
		PortfolioTransaction t = new PortfolioTransaction(port.getStore(), new PortfolioTransaction2(), portfolio);
		t.setSymbol(((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).getSymbol());
		t.setTransactionType(TransactionType2.BUY);
		t.setTransactionDate(((DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR)).getDate());
		t.setShares(getShares());
		t.setSharePrice(price);
		// Set only after the shares and the price are set.
		t.setAmount(t.getCalculatedAmount());
		t.setCosts(getCosts());
		t.setComment(((Text) currentAction.getWidget(DLG_PFITEM_COMMENTS)).getText());
		// Runs after the symbol is set, since it passes t.getSymbol().
		t.setName(portfolio.resolveName(t.getSymbol(), t, null));
		// Built last, once all other fields of the transaction are filled.
		t.setDescription(PortfolioTransaction3.describe(t));
		// True only when cash is included and the preference value is exactly Boolean.TRUE; a null
		// or FALSE value gives false.
		boolean updateCash = portfolio.getSettingIncludeCash()
				&& Boolean.TRUE.equals(portfolio.getPreference(PrefKey.PF_UPDATE_CASH).value);
		t.setCashAffected(updateCash);
		// Saved first, then applied with the same cash flag that is stored on the transaction.
		port.saveTransaction(t);
		port.applyTransaction(t, updateCash);
	}
}
