/*
 * Orders search results by symbol, ignoring one leading '.' or '^', ascending for direction 1024
 * and descending for any other value.
 */
package com.portfolio;

import java.util.Comparator;

final class SymbolComparator implements Comparator
{
	private int direction;

	SymbolComparator( int direction )
	{
		this.direction = direction;
	}

	@Override
	public final int compare( Object o1, Object o2 )
	{
		QuoteSearchResult r1 = ( QuoteSearchResult ) o1;
		QuoteSearchResult r2 = ( QuoteSearchResult ) o2;
		SymbolComparator comparator = this;
		String s1 = r1.getSymbol();
		// E.g. '^DJI' and '.DJI' both compare as 'DJI', so index symbols sort among plain symbols.
		if ( s1.startsWith( "." ) || s1.startsWith( "^" ) )
			s1 = s1.substring( 1 );
		String s2 = r2.getSymbol();
		if ( s2.startsWith( "." ) || s2.startsWith( "^" ) )
			s2 = s2.substring( 1 );
		return comparator.direction == 1024
				? s1.compareTo( s2 )
				: s2.compareTo( s1 );
	}
}
