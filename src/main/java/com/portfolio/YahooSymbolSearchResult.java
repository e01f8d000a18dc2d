/*
 * Holds one Yahoo autocomplete entry as Gson fills it from same-named JSON fields and exposes it
 * through the search-result accessors, always with sector YF, which SymbolSearchPanel uses to pick
 * the row icon.
 */
package com.portfolio;

public class YahooSymbolSearchResult implements QuoteSearchResult
{

	private String symbol;
	private String name;
	private String exchDisp;
	private String exch;
	private String type;
	private String typeDisp;

	@Override
	public final String getSymbol() { return this.symbol; }

	@Override
	public final String getName() { return this.symbol; }

	@Override
	public final String getExchange() { return this.name; }

	@Override
	public final String getType()

	{
		// exchDisp is preferred and exch is used only when exchDisp is null, e.g. a missing
		// exchDisp with exch set returns exch.
		return this.exchDisp == null ? this.exch : this.exchDisp;
	}

	@Override
	public final String getSector() { return "YF"; }

	@Override
	public final String toString()
	{
		return "YahooSymbolSearchResult [symbol=" + this.symbol
				+ ", name=" + this.name
				+ ", exchDisp=" + this.exchDisp
				+ ", exch=" + this.exch
				+ ", type=" + this.type
				+ ", typeDisp=" + this.typeDisp + "]";
	}

}
