package com.portfolio;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Run through syncExec after a sync pull: the positions rebuilt from the transactions (already
 * saved) are added to the portfolio on the UI thread, each with the overrides its symbol had
 * before, and linked to its buy transaction.
 */
final class SyncPullRefreshTask implements Runnable {

	private final Portfolio3 source;
	private final Map overrides;
	private final PortfolioModel portfolio;

	SyncPullRefreshTask(Portfolio3 source, Map overrides, PortfolioModel portfolio) {
		this.source = source;
		this.overrides = overrides;
		this.portfolio = portfolio;
	}

	@Override
	public final void run() {
		for (Iterator iterator = ((List) source.getRawItems()).iterator(); iterator.hasNext();) {
			PortfolioPosition rebuilt = (PortfolioPosition) iterator.next();
			PortfolioPosition item = portfolio.wrapItem((Transaction) rebuilt.getBacker());
			String itemOverrides = (String) overrides.get(item.getSymbol());
			if (itemOverrides != null) {
				item.setOverrides(itemOverrides);
				item.applyOverrides();
			}
			portfolio.addItem(item);
			// The pull saved the new position id on the replayed copy; the portfolio's own row
			// (same id) still has the old one, so findTransaction would miss it (no costs).
			PortfolioTransaction3 buy = rebuilt.getBuyTransaction();
			for (Object row : portfolio.getTransactionModel()) {
				if (buy != null && ((PortfolioTransaction3) row).getId() == buy.getId()) {
					((PortfolioTransaction3) row).setPortfolioItemId(item.getId());
				}
			}
			item.setBuyTransaction(portfolio.findTransaction(item, PortfolioTransaction3.BUY));
		}
	}
}
