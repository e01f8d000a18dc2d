package com.portfolio;

import java.util.Comparator;

/**
 * Sorts positions by their date added; positions without a date go last.
 */
final class PositionDateComparator implements Comparator
{
	public final int compare(Object d_position1, Object d_position2)
	{
		PortfolioPosition p1 = (PortfolioPosition)d_position1;
		PortfolioPosition p2 = (PortfolioPosition)d_position2;

		// The first argument's date is tested first; two undated positions compare as equal.
		if (p1.getDateAdded() == null)
			return (p2.getDateAdded() == null) ? 0 : 1;
		else if (p2.getDateAdded() == null)
			return -1;
		else
			return p1.getDateAdded().compareTo(p2.getDateAdded());
	}
}
