/*
 * Handles a button selection in the preferences dialog by opening the column setup for the
 * portfolio fundamentals view, stored under the fundamentals column name and width preference
 * keys.
 */
package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ConfigPfFundsListener extends SelectionAdapter
{
  private PreferencesDialog owner;

  ConfigPfFundsListener(PreferencesDialog owner) {
    this.owner = owner;
  }

  public final void widgetSelected(SelectionEvent evt)
  {
    // Like the portfolio prices listener: no view is handed over.
    PlatformUtil.configureColumns(	owner.getShell(),
    								PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES,
    								PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS,
    								WatchlistType.PORTFOLIO,
    								PortfolioViewType.FUNDAMENTALS,
    								null);
  }
}
