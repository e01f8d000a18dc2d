package com.portfolio;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;

/**
 * Searches the dividends paid between the holding's add date and today, then copies the chosen one
 * into the dialog.
 */
final class SearchDividendsListener extends SelectionAdapter {
	final DistributionDialog dialog;
	private DatePicker calendar;
	/**
	 * The Distribution Amount / Share field.
	 */
	private Text amountPerShareText;
	
	SearchDividendsListener(DistributionDialog dialog, DatePicker calendar, Text amountPerShareText) {
		this.dialog = dialog;
		this.calendar = calendar;
		this.amountPerShareText = amountPerShareText;
	}
	
	/**
	 * The Search dividends button was pressed. Get all the dividends that
	 * were paid for this symbol since the shares were added until today.
	 * 
	 * Bring up a new window containing all paid dividends for this symbol
	 * or a Dialog showing a no dividends found message.
	 * 
	 * Update the date and Dividend Per Share amount to the dividend chosen
	 * from the new window and recalculate the total.
	 * 
	 * @param e the selection event
	 */
	@Override
	public final void widgetSelected(SelectionEvent e) {
		List<DividendRecord> results = new ArrayList<DividendRecord>();
		// Without a controller, a fixed list of four records is used instead.
		if (dialog.controller != null) {
			results = dialog.controller.fetchDividends(dialog.transaction.getSymbol(),
					dialog.dateAdded, new Date());
		} else {
			// Add test data
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				results.add(new DividendRecord("JNJ", sdf.parse("2009-08-21"), 0.49f));
				results.add(new DividendRecord("JNJ", sdf.parse("2009-05-21"), 0.49f));
				results.add(new DividendRecord("JNJ", sdf.parse("2009-02-20"), 0.46f));
				results.add(new DividendRecord("JNJ", sdf.parse("2008-11-21"), 0.46f));
			} catch (ParseException e1) {}
		}
		
		// Process the results, if any
		if (results == null) {
            // No result available
            return;
        }
		
		if (results.isEmpty()) {
			// Nothing was found, open a dialog letting the user know
			Display d = Display.getDefault();
			// The no-results message runs through the display dispatcher, not inline.
			DisplayDispatcher.forDisplay(d).post(new NoDividendsRunnable(this));
		} else {
			// Run the dialog for selection
			DividendPickerDialog dpd =
					new DividendPickerDialog(dialog.getShell(), results);
			dpd.open();
			
			// getSelection is read after open returns; null means nothing was picked.
			if (dpd.getSelection() != null) {
				// A selection was made
				DividendRecord s = dpd.getSelection();
				// The date and the per-share amount are both taken from the pick. The total is
				// then recomputed from the current share balance.
				calendar.setDate(s.date);
				amountPerShareText.setText(Fmt.formatter.sign(s.dividend));
				dialog.updateTotalFromPerShare();
			}
		}
	}
}
