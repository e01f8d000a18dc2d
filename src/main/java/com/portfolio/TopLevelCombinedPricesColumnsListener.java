/*
 * Opens the column configuration for the combined prices view of the top-level portfolio with its
 * prices column-name and width keys and the PRICES data type, handing over the controller's prices
 * view, with the controller looked up in Settings on each click.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class TopLevelCombinedPricesColumnsListener extends SelectionAdapter
{
  private PreferencesDialog owner;
       
  TopLevelCombinedPricesColumnsListener(PreferencesDialog owner) {
    this.owner = owner;
  }
    
  public final void widgetSelected(SelectionEvent evt)
  {
    PortfolioController3 controller = (PortfolioController3)Settings.getValue(
       PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
      
    PlatformUtil.configureColumns(
      owner.getShell(), 
      PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_NAMES,
      PrefKey.TOPLVL_PF_COMBINED_PRICES_COLUMN_WIDTHS,
      WatchlistType.TOP_LEVEL_PORTFOLIO_COMBINED_PRICES,
      PortfolioViewType.PRICES,
      controller.getPricesView());
  }
}
