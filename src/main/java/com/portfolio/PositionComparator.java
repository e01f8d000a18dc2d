/*
 * Orders portfolio rows by ascending position, taking the difference of the two positions.
 */
package com.portfolio;

import java.util.Comparator;

final class PositionComparator implements Comparator {
	public final int compare(Object first, Object second) {
		PortfolioModel firstRow = (PortfolioModel) first;
		PortfolioModel secondRow = (PortfolioModel) second;
		return firstRow.getPosition() - secondRow.getPosition();
	}
}
