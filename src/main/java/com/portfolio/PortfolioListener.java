package com.portfolio;

import java.util.List;

/**
 * PortfolioTreeModel implements this to keep the combined portfolio in step with each portfolio.
 */
public interface PortfolioListener {
	public void onItemsAdded(PortfolioModel portfolio, List items);

	public void onItemAdded(PortfolioModel portfolio, PortfolioPosition item);

	public void onItemRemoved(PortfolioModel portfolio, PortfolioPosition item);

	public void onAllItemsRemoved(PortfolioModel portfolio);

	public void onCashChanged(float totalValue, boolean allowPrecision);
}
