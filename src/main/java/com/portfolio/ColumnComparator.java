/*
 * Orders quote search results by their sector string, ascending when constructed with direction
 * 1024 and descending for any other direction value.
 */
package com.portfolio;

import java.util.Comparator;

final class ColumnComparator implements Comparator
{
	private int direction;

	ColumnComparator( int direction )
	{
		this.direction = direction;
	}

	@Override
	public final int compare( Object o1, Object o2 )
	{
		QuoteSearchResult r1 = ( QuoteSearchResult ) o1;
		QuoteSearchResult r2 = ( QuoteSearchResult ) o2;
		return direction == 1024
				? r1.getSector().compareTo( r2.getSector() )
				: r2.getSector().compareTo( r1.getSector() );
	}
}
