package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

/**
 * Looks up the closing price for the transaction's symbol on the chosen date.
 */
final class GetPriceListener extends SelectionAdapter {
	private DistributionDialog dialog;
	
	GetPriceListener(DistributionDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Find the price for the symbol and date 
	 * and populate the Price Per share.
	 * 
	 * If the price is found, then attempt to calculate the number of shares 
	 * and populate the share field
	 *
	 * @param e the selection event
	 */
	@Override
	public final void widgetSelected(SelectionEvent e) {
	    DatePicker calendar = (DatePicker) dialog.widgets.getWidget(PreferenceIds.DLG_PFITEM_CALENDAR);
        Text priceText = (Text)dialog.widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE);
        HistoricalQuote bar;

        // When no bar is found, nothing changes and the user gets no message.
        if ((bar = dialog.controller.findBar(dialog.transaction.getSymbol(), calendar.getDate())) != null) {
            // Pick up the price and set the field
            Float price = bar.getClose();
            // The close of the bar for that date becomes the price per share.
            priceText.setText(Fmt.formatter.sign(price));
            
            //then attempt to calculate the number of shares
            dialog.updateSharesFromTotal(); 
        }
	}
}
