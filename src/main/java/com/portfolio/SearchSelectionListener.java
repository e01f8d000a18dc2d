/*
 * Forwards results-table selection to the panel: plain selection to onSelectionChanged, default
 * selection (double-click or Enter) to onDefaultSelected.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

final class SearchSelectionListener implements SelectionListener
{
	private SymbolSearchPanel panel;

	SearchSelectionListener( SymbolSearchPanel panel )
	{
		this.panel = panel;
	}

	@Override
	public final void widgetSelected( SelectionEvent e )
	{
		panel.onSelectionChanged();
	}

	@Override
	public final void widgetDefaultSelected( SelectionEvent e )
	{
		panel.onDefaultSelected( e );
	}
}
