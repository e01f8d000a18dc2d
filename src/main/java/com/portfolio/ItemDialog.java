package com.portfolio;

import static com.portfolio.PreferenceIds.*;

import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Shows and edits a position: date added, shares, buy price, costs, comments. OK applies the
 * change to the position and to its opening transaction.
 */
public final class ItemDialog extends PortfolioItemDialog {

	public ItemDialog(Shell parent) {
		super(parent);
	}

	@Override
	protected final String getTitle() {
		return "Portfolio Position Details";
	}

	@Override
	protected final DialogAction createAction() {
		return new DialogAction(ItemAction.DETAILS);
	}

	@Override
	protected final void createExtraFields() {
		((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).setSymbol(stock.getSymbol());
		((SymbolPanel) currentAction.getWidget(DLG_PFITEM_SYMBOL)).hideEditButton();
		((DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR)).setDate(stock.getDateAdded());
		((Label) currentAction.getWidget(DLG_PFITEM_POSITIONTYPE))
				.setText(stock.getPositionType() == TransactionType.SHORT ? "Short" : "Long");
		((Text) currentAction.getWidget(DLG_PFITEM_SHARES)).setText(Fmt.formatter.formatShares(stock.getShares()));
		((Text) currentAction.getWidget(DLG_PFITEM_PRICE)).setText(Fmt.formatter.sign(stock.getBuyPrice()));
		setMarketPriceSelected(false);
		((Text) currentAction.getWidget(DLG_PFITEM_COSTS)).setText(Fmt.formatter.format(stock.getTransactionCosts()));
		String comment = stock.getComment();
		((Text) currentAction.getWidget(DLG_PFITEM_COMMENTS)).setText(comment == null ? "" : comment);
	}

	@Override
	protected final void saveData() {
		Transaction before = stock.copyRecord();
		// Every field is read and checked before the position changes, so a refused OK leaves it
		// as it was.
		float shares = getShares();
		float price = getPrice();
		float costs = getCosts();
		stock.setDateAdded(((DatePicker) currentAction.getWidget(DLG_PFITEM_CALENDAR)).getDate());
		stock.setShares(shares);
		stock.setBuyPrice(price);
		stock.setTransactionCosts(costs);
		stock.setComment(((Text) currentAction.getWidget(DLG_PFITEM_COMMENTS)).getText());
		port.applyItemUpdate(stock, before);
	}
}
