package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Text;

/**
 * Also fires when the reinvest radio is deselected, so the price lookup below runs on a switch
 * back to cash as well.
 */
final class ReinvestDividendListener extends SelectionAdapter {
	private DistributionDialog dialog;
	private Button button;
	
	ReinvestDividendListener(DistributionDialog dialog, Button button) {
		this.dialog = dialog;
		this.button = button;
	}
	
	/**
	 * When the reinvestment button is selected, enable or disable all 
	 * fields required for the reinvestment based on the selection 
	 * state of the reinvestment button. If it is pushed in, enable the fields.
	 * Otherwise, disable the fields.
	 * Then look up the price for the symbol and date 
	 * and populate the price and shares.
	 * 
	 * @param e the selection event
	 */
	@Override
	public final void widgetSelected(SelectionEvent e) {
           
        // Enables the price, shares, costs and get-price controls only while reinvest is selected.
        dialog.setPriceFieldsEnabled( button.getSelection() );
        DatePicker calendar = (DatePicker) dialog.widgets.getWidget(PreferenceIds.DLG_PFITEM_CALENDAR);
        Text priceText = (Text) dialog.widgets.getWidget(PreferenceIds.DLG_PFITEM_PRICE);
        HistoricalQuote bar;
        
		// A null bar means there is no price for that symbol and date, and the price and shares
		// fields stay as they are.
		if ((bar = dialog.controller.findBar(dialog.transaction.getSymbol(), calendar.getDate())) != null) {
            // Pick up the price and set the field
            Float price = bar.getClose();
            priceText.setText(Fmt.formatter.sign(price));
           
			//then attempt to calculate the number of shares
            dialog.updateSharesFromTotal(); 
        }
        
	}
}
