package com.portfolio;

import java.util.Comparator;

/**
 * Orders same-day transactions for replay.
 */
final class DateComparator implements Comparator {
	
	/**
	 * In this case it is actually comparing on the transaction type.
	 */
	public final int compare(Object o1, Object o2) {
		PortfolioTransaction2 t1 = (PortfolioTransaction2)o1;
		PortfolioTransaction2 t2 = (PortfolioTransaction2)o2;
		// Relies on the type's own natural order.
		return t1.getTransactionType2().compareTo(t2.getTransactionType2());
	}
}
