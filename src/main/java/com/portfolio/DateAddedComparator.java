/*
 * Orders positions oldest first by comparing their date added; PositionGroup uses it to keep its
 * items sorted.
 */
package com.portfolio;

import java.util.Comparator;

/**
 * Sorts positions by their date added.
 */
final class DateAddedComparator implements Comparator
{
	public final int compare(Object d1, Object d2)
	{
		PortfolioPosition p1 = (PortfolioPosition) d1;
		PortfolioPosition p2 = (PortfolioPosition) d2;
		return p1.getDateAdded().compareTo(p2.getDateAdded());
	}
}
