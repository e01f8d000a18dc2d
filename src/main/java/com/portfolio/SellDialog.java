/*
 * The sell variant of the shared portfolio item dialog. createAction makes it a REMOVE action, and
 * createExtraFields fills the fields from the held position. validate checks only the share count.
 * saveData builds one sale transaction from the fields and hands it to the portfolio together with
 * the update-cash choice.
 */
package com.portfolio;

import static com.portfolio.PreferenceIds.*;


import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Sells (or covers) shares of a position: shares, market or typed price, date, costs, whether the
 * cash balance is updated, comments. A position of several lots is reduced oldest lot first.
 */
public final class SellDialog extends PortfolioItemDialog {

	public SellDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected final String getTitle() {
		return "Sell from Portfolio";
	}

	@Override
	protected final String getDialogMessage() {
		return "Enter the details of the shares you sold or covered.";
	}

	@Override
	protected final DialogAction createAction() {
		return new DialogAction(ItemAction.REMOVE);
	}

	@Override
	protected final void createExtraFields() {
		((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).setSymbol(stock.getSymbol());
		((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).hideEditButton();
		setNewTradeDefaults();
		((Label) currentAction.getWidget(DLG_PFITEM_POSITIONTYPE))
				.setText(stock.getPositionType() == TransactionType.SHORT ? "Short" : "Long");
		((Text) currentAction.getWidget(DLG_PFITEM_SHARES)).setText(Fmt.formatter.formatShares(stock.getShares()));
		setMarketPriceSelected(true);
		CashButtons.bind(port, (Button) currentAction.getWidget(DLG_PFITEM_UPDATE_CASH));
	}

	@Override
	protected final void validate() throws UserMessageException {
		checkShares();
	}

	@Override
	protected final void saveData() {
		PortfolioTransaction sale = new PortfolioTransaction(port.getStore(), new PortfolioTransaction2(), port.getPortfolio());
		sale.setSymbol(stock.getSymbol());
		sale.setName(stock.getName());
		sale.setTransactionType(Portfolio3.transactionTypeFor(stock, false));
		sale.setTransactionDate(((DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR)).getDate());
		sale.setShares(getShares());
		sale.setSharePrice(getPrice());
		// The amount is read back from the transaction after shares and price are set, so these
		// three calls must keep this order.
		sale.setAmount(sale.getCalculatedAmount());
		sale.setCosts(getCosts());
		sale.setComment(((Text) currentAction.getWidget(DLG_PFITEM_COMMENTS)).getText());
		sale.setParentId(port.getPortfolio().getId());
		// The update-cash box is read at save time, so a change the user makes after the dialog
		// opens counts.
		boolean updateCash = ((Button) currentAction.getWidget(DLG_PFITEM_UPDATE_CASH)).getSelection();
		port.addTransactions(stock, sale, updateCash);
	}
}
