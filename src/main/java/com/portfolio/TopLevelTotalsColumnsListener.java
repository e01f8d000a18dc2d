/*
 * Fetches the top-level portfolio controller from Settings on each click and passes its totals
 * view to PlatformUtil.configureColumns, together with the totals column-name and width keys, the
 * TOP_LEVEL_PORTFOLIO_TOTALS view type and the TOP_LEVEL_PORTFOLIOS data type.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Opens the column configuration for the top level portfolio totals.
 */
final class TopLevelTotalsColumnsListener extends SelectionAdapter
{
  private PreferencesDialog owner;
	     
  TopLevelTotalsColumnsListener(PreferencesDialog owner) {
     this.owner = owner;
  }
  
  public final void widgetSelected(SelectionEvent evt)
  {
    PortfolioController3 controller = (PortfolioController3)Settings.getValue(
    		PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
    
    PlatformUtil.configureColumns(owner.getShell(), 
    		                      PrefKey.TOPLVL_PF_COLUMN_NAMES,
        						  PrefKey.TOPLVL_PF_COLUMN_WIDTHS,
        						  WatchlistType.TOP_LEVEL_PORTFOLIO_TOTALS,
        						  PortfolioViewType.TOP_LEVEL_PORTFOLIOS,
        						  controller.getTotalsView());
  }
}
