/*
 * Lets the user change the portfolio currency label: opens a CurrencyDialog starting from the
 * label's current code and, only on OK, writes the chosen code back; the dialog's okPressed later
 * stores that label text.
 */
package com.portfolio;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Label;

final class PfCurrencyPickListener extends SelectionAdapter 
{
	private PreferencesDialog dialog;
	
	PfCurrencyPickListener(PreferencesDialog dialog) 
	{
		this.dialog = dialog;
	}
	
	public final void widgetSelected(SelectionEvent e) 
	{
		Label curLabel = (Label)dialog.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_PF_LBL);
		Currency cur = Currency.fromCode(curLabel.getText());
		CurrencyDialog dlg = new CurrencyDialog(dialog.getShell(), cur);
		if(dlg.open() == Dialog.OK) 
		{
			curLabel.setText(dlg.getCurrency().getCode());
		}
	}
}
