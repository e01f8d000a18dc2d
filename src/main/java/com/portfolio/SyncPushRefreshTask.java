package com.portfolio;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Run through syncExec after a sync push: the transactions written for the positions join the
 * portfolio's history and the removed ones leave it, on the UI thread.
 */
final class SyncPushRefreshTask implements Runnable {

	private final ArrayList added;
	private final PortfolioModel portfolio;
	private final List removed;

	SyncPushRefreshTask(ArrayList added, PortfolioModel portfolio, List removed) {
		this.added = added;
		this.portfolio = portfolio;
		this.removed = removed;
	}

	@Override
	public final void run() {
		for (Iterator iterator = added.iterator(); iterator.hasNext();) {
			portfolio.addTransaction((PortfolioTransaction3) iterator.next());
		}
		// The removed rows come from the replayed copy: the portfolio's own row has the same id.
		for (Iterator iterator = removed.iterator(); iterator.hasNext();) {
			int id = ((PortfolioTransaction3) iterator.next()).getId();
			for (Object row : new ArrayList(portfolio.getTransactionModel())) {
				if (((PortfolioTransaction3) row).getId() == id) {
					portfolio.removeTransaction((PortfolioTransaction3) row);
				}
			}
		}
	}
}
