/*
 * Opens the column configuration for the combined fundamentals view of the top-level portfolio,
 * using its fundamentals column-name and width keys and the FUNDAMENTALS data type. The view
 * handed over comes from the top-level portfolio controller, looked up in Settings on each click.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TopLevelCombinedFundamentalsColumnsListener extends SelectionAdapter
{
  private PreferencesDialog owner;
       
  TopLevelCombinedFundamentalsColumnsListener(PreferencesDialog owner) {
    this.owner = owner;
  }
    
  public final void widgetSelected(SelectionEvent evt)
  {
    PortfolioController3 controller = (PortfolioController3)Settings.getValue(
       PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
      
    PlatformUtil.configureColumns(
      owner.getShell(), 
      PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES,
      PrefKey.TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_WIDTHS,
      WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_FUNDS,
      PortfolioViewType.FUNDAMENTALS,
      controller.getPricesSubView());
  }
}
