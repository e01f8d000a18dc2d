/*
 * Static lookup tables built once in the class initializer from the string arrays below, with
 * static queries over them. symbolToName and nameToSymbolReverse are filled from indexSymbols in
 * opposite directions, symbolToCurrency maps exchange codes to Currency values, and nameToSymbol
 * starts empty and grows only through addMapping. Lookups that miss return the input unchanged or
 * USD.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Map;

/**
 * Static lookup tables for mapping yahoo/google quote symbols/exchanges/etc.
 */
public final class SymbolMappings
{
	/**
	 * Filled only by addMapping and read by isKnownSymbol and toYahooName.
	 */
	private static final Map nameToSymbol;
	private static final Map exchangeToCurrency;
	private static final Map symbolToName;
	private static final Map nameToSymbolReverse;
	private static final Map symbolToCurrency;

	public static boolean isKnownSymbol( String name )
	{
		boolean ret;
		if ( nameToSymbol.containsKey( name ) )
			ret = true;
		else
			ret = false;
		return ret;
	}

	public static String toYahooName( String name )
	{
		// A miss falls back to the index table, e.g. unmapped '^DJI' gives '.DJI'; any other
		// unmapped name comes back unchanged.
		String ret = ( String ) nameToSymbol.get( name );
		if ( ret == null )
			ret = toGoogleName( name );
		return ret;
	}

	public static void addMapping( String gf, String yf )
	{
		// A later call with the same key replaces the earlier value.
		nameToSymbol.put( gf, yf );
	}

	public static boolean isIndexOrForex( String symbol )
	{
		if ( symbol == null )
			return false;
		// Checks run in order: blank is false, a leading '.' is true, then the uppercased form
		// must contain ':' or be a key of symbolToName; e.g. ' ^dji ' becomes '^DJI' and returns
		// true.
		String tmp = symbol.trim();
		if ( tmp.equals( "" ) )
			return false;
		else if ( tmp.startsWith( "." ) )
			return true;
		String sym = tmp.toUpperCase();
		if ( sym.indexOf( ':' ) != -1 )
			return true;
		String sym2 = ( String ) symbolToName.get( sym );
		if ( sym2 != null )
			return true;
		else
		{
			return false;
		}
	}

	public static String toGoogleName( String symbol )
	{
		// Unlike isIndexOrForex this neither trims nor uppercases, so '^dji' comes back unchanged.
		String name = ( String ) symbolToName.get( symbol );
		if ( name != null )
			return name;
		else
			return symbol;
	}

	public static String toSymbol( String name )
	{
		String symbol = ( String ) nameToSymbolReverse.get( name );
		if ( symbol != null )
			return symbol;
		else
			return name;
	}

	public static Currency currencyOf( String symbol )
	{
		if ( symbol == null )
			return Currency.USD;
		// The text before the first ':' is the exchange, e.g. 'LON:ABC' gives 'LON' and GBP; no
		// colon or an unlisted exchange gives USD.
		int index = symbol.indexOf( ":" );
		if ( index == -1 )
			return Currency.USD;
		String exchange = symbol.substring( 0, index );
		Currency currency = ( Currency ) symbolToCurrency.get( exchange );
		if ( currency != null )
			return currency;
		else
		{
			return Currency.USD;
		}
	}

	/*
	 * Static lookup tables follow.
	 */
	private static final String exchangeSuffixes[][] =
	{
		{ "AX", "ASX" },
		{ "BO", "BOM" },
		{ "V", "CVE" },
		{ "AS", "AMS" },
		{ "BR", "EBR" },
		{ "LS", "ELI" },
		{ "PA", "EPA" },
		{ "HK", "HKG" },
		{ "L", "LON" },
		{ "MI", "BIT" },
		{ "NZ", "NZE" },
		{ "SS", "SHA" },
		{ "SZ", "SHE" },
		{ "TW", "TPE" },
		{ "TWO", "TPE" },
		{ "TO", "TSE" }
	};

	private static final String indexSymbols[][] =
	{
		{ "^DJI", ".DJI" }
	};

	private static final String exchangeCurrencies[][] =
	{
		{ "ASX", "AUD" },
		{ "BOM", "INR" },
		{ "NSE", "INR" },
		{ "AMS", "EUR" },
		{ "EBR", "EUR" },
		{ "ELI", "EUR" },
		{ "EPA", "EUR" },
		{ "ETR", "EUR" },
		{ "BIT", "EUR" },
		{ "HKG", "HKD" },
		{ "LON", "GBP" },
		{ "NZE", "NZD" },
		{ "SHA", "CNY" },
		{ "SHE", "CNY" },
		{ "TPE", "TWD" },
		{ "TSE", "CAD" },
		{ "CVE", "CAD" },
		{ "TYO", "JPY" }
	};

	static
	{
		nameToSymbol = new HashMap();
		exchangeToCurrency = new HashMap();
		String arr[][];
		int l = ( arr = exchangeSuffixes ).length;
		for ( int i = 0; i < l; i++ )
		{
			String[] string = arr[i];
			// The first element of each exchangeSuffixes pair is the key.
			exchangeToCurrency.put( string[0], string[1] );
		}
		symbolToName = new HashMap();
		nameToSymbolReverse = new HashMap();
		l = ( arr = indexSymbols ).length;
		for ( int i = 0; i < l; i++ )
		{
			String[] string = arr[i];
			// Each index pair is stored both ways, so toGoogleName and toSymbol invert each other
			// for these entries.
			symbolToName.put( string[0], string[1] );
			nameToSymbolReverse.put( string[1], string[0] );
		}
		symbolToCurrency = new HashMap();
		l = ( arr = exchangeCurrencies ).length;
		for ( int i = 0; i < l; i++ )
		{
			String[] string = arr[i];
			// Each second-column value is resolved with Currency.valueOf while the class loads.
			symbolToCurrency.put( string[0], Currency.valueOf( string[1] ) );
		}

	}
}
