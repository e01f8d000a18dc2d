/*
 * Registers SymbolSearchResourceInfo with the base registry by passing its class to the
 * superclass.
 */
package com.portfolio;

import com.norlanix.quotes.symbolsearch.SymbolSearchResourceInfo;

public class SymbolSearchResource extends InfoClassRegistry
{
	public SymbolSearchResource()
	{
		super(SymbolSearchResourceInfo.class);
	}
}
