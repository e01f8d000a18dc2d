/*
 * Holds one Google Finance match as Gson fills it from the JSON fields t, n and e, and maps them
 * onto the search-result accessors with sector always GF.
 */
package com.portfolio;

public class GoogleSymbolSearchResult implements QuoteSearchResult
{
	private String t;
	private String n;
	private String e;

	@Override
	public final String getSymbol() { return this.t; }

	@Override
	public final String getName() {
		// A symbol starting with '.' is returned as is; otherwise e and t are joined, e.g. e=X and
		// t=Y give X:Y.
		if ( this.t.startsWith( "." ) )
			return this.t;
		return ( new StringBuilder() ).append( this.e ).append( ":" ).append( this.t ).toString();
	}

	@Override
	public final String getExchange() { return this.n; }

	@Override
	public final String getType() { return this.e; }

	@Override
	public final String getSector() { return "GF"; }

	@Override
	public final String toString()
	{
		return "GoogleSymbolSearchResult [t=" + this.t
				+ ", qs=" + getName()
				+ ", n=" + this.n
				+ ", e=" + this.e + "]";
	}
}
