package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * The "get price" button of a PortfolioItemDialog: puts the close of the position's symbol on the
 * chosen date into the price field. Without a bar for that day nothing changes.
 */
final class FetchPriceListener extends SelectionAdapter {
	private final PortfolioItemDialog dialog;
	private final DatePicker calendar;
	private final Text priceText;

	FetchPriceListener(PortfolioItemDialog dialog, DatePicker calendar, Text priceText) {
		this.dialog = dialog;
		this.calendar = calendar;
		this.priceText = priceText;
	}

	@Override
	public final void widgetSelected(SelectionEvent e) {
		SymbolPanel symbol = (SymbolPanel) dialog.currentAction.getWidget(PreferenceIds.DLG_PFITEM_SYMBOL);
		HistoricalQuote bar = dialog.port.findBar(symbol.getSymbol(), calendar.getDate());
		if (bar != null) {
			priceText.setText(Fmt.formatter.sign(bar.getClose()));
		}
	}
}
