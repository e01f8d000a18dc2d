/*
 * Opens the column configuration for the portfolio prices view through
 * PlatformUtil.configureColumns, passing the stored column-name and column-width preference keys
 * and null in place of a view.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class PortfolioPricesColumnsListener extends SelectionAdapter
{
  private PreferencesDialog owner;
       
  PortfolioPricesColumnsListener(PreferencesDialog owner) {
    this.owner = owner;
  }
    
  public final void widgetSelected(SelectionEvent evt)
  {
    PlatformUtil.configureColumns(	owner.getShell(), 
    								PrefKey.PF_PRICES_COLUMN_NAMES,
    								PrefKey.PF_PRICES_COLUMN_WIDTHS,
    								WatchlistType.PORTFOLIO, 
    								PortfolioViewType.PRICES,
    								null);
  }
}
