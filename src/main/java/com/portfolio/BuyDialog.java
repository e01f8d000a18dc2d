package com.portfolio;

import static com.portfolio.PreferenceIds.*;


import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Adds a position: symbol, date, Buy or "Sell Short", shares, market or typed price, costs,
 * whether the cash balance is updated, comments. OK backs the position with its opening
 * transaction through the controller.
 */
public final class BuyDialog extends PortfolioItemDialog {

	/** True once a price was given with the position, so the typed price is used. */
	private boolean priceEdited;

	public BuyDialog(Shell parent) {
		super(parent);
	}

	/** Uses the position's own price (set before opening) instead of the market price. */
	public final void resetPriceEdited() {
		priceEdited = stock != null && stock.getBuyPrice() > 0;
	}

	@Override
	protected final String getTitle() {
		return "Add to Portfolio";
	}

	@Override
	protected final String getDialogMessage() {
		return "Enter the details of the stock you bought or sold short.";
	}

	@Override
	protected final DialogAction createAction() {
		return new DialogAction(ItemAction.ADD);
	}

	@Override
	protected final void createExtraFields() {
		((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).setSymbol(stock.getSymbol());
		setNewTradeDefaults();
		((Button) currentAction.getWidget(DLG_PFITEM_TTBUY)).setSelection(true);
		if (priceEdited) {
			((Text) currentAction.getWidget(DLG_PFITEM_PRICE)).setText(Fmt.formatter.sign(stock.getBuyPrice()));
			setMarketPriceSelected(false);
		} else {
			setMarketPriceSelected(true);
		}
		CashButtons.bind(port, (Button) currentAction.getWidget(DLG_PFITEM_UPDATE_CASH));
	}

	@Override
	protected final void validate() throws UserMessageException {
		checkSymbol();
		checkShares();
	}

	@Override
	protected final void saveData() {
		stock.setSymbol(((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).getSymbol());
		stock.setDateAdded(((DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR)).getDate());
		boolean buy = ((Button) currentAction.getWidget(DLG_PFITEM_TTBUY)).getSelection();
		stock.setPositionType(buy ? TransactionType.LONG : TransactionType.SHORT);
		stock.setShares(getShares());
		stock.setBuyPrice(getPrice());
		stock.setTransactionCosts(getCosts());
		stock.setComment(((Text) currentAction.getWidget(DLG_PFITEM_COMMENTS)).getText());
		boolean updateCash = ((Button) currentAction.getWidget(DLG_PFITEM_UPDATE_CASH)).getSelection();
		port.addItem(stock, updateCash, quote);
	}
}
