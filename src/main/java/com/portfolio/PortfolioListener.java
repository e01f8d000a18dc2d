/*
 * Callbacks from a PortfolioModel to its registered listener: bulk add, single add and remove,
 * removal of all items, and cash changes.
 */
package com.portfolio;

import java.util.List;

public interface PortfolioListener {
	public void addPortfolio(PortfolioModel portfolio, List items);

	public void itemAdded(PortfolioModel portfolio, PortfolioPosition item);

	public void itemRemoved(PortfolioModel portfolio, PortfolioPosition item);

	public void onAllItemsRemoved(PortfolioModel portfolio);

	public void cashChanged(float totalValue, boolean allowPrecision);
}
