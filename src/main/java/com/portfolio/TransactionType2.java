/*
 * Enumerates transaction kinds, each with a numeric code and alternative spellings. fromString
 * resolves outside text to a constant, and compareByCode orders constants by code.
 */
package com.portfolio;

public enum TransactionType2
{
	/* @formatter:off */
    BUY(50, "BOUGHT", "YOU BOUGHT"),
    SELL(100, "SOLD", "YOU SOLD"),
    SELL_SHORT(51, "SELLSHORT","SHORT"),
    COVER_SHORT(101, "COVERSHORT", "COVER"),
    SPLIT(102),
    DIVIDEND(20, "DIV", "DIVIDEND", "DIVIDEND RECEIVED"),
    DIVIDEND_REINVEST(21, "DIVIDENDREINVEST", "DIVREINV", "DIV_REINV"),
    CAPGAIN(22, "CAPITAL_GAIN", "CAPITALGAIN", "CAP_GAIN"),
    CAPGAIN_REINVEST(23, "CAPGAINREINVEST", "CAPITAL_GAIN_REINVEST", "CAPITALGAINREINVEST", "CAP_GAIN_REINVEST", "CAPGAINREINV", "CAPITAL_GAIN_REINV", "CAPITALGAINREINV", "CAP_GAIN_REINV"),    
    RETURN_OF_CAPITAL(24, "RETURNOFCAPITAL","ROC"),
    CASH_IN(1, "CASHIN", "CASH IN"),
    CASH_OUT(103, "CASHOUT", "CASH OUT"),
    INTEREST_IN(2,"INTERESTIN","INTIN", "INTEREST", "INTEREST EARNED"),
    INTEREST_OUT(104, "INTERESTOUT","INTOUT"),
    OTHER_IN(3,"OTHER","OTHERIN","OTHER IN"),
    OTHER_OUT(105,"OTHEROUT","OTHER OUT"),
    SHARES_IN(4,"SHARESIN"),
    SHARES_OUT(106, "SHARESOUT");
	/* @formatter:on */

	private Integer code;

	private String[] aliases; // other ways of writing the same transaction type

	/**
	 * SPLIT passes no aliases and gets an empty array, which the alias loop in fromString skips.
	 */
	private TransactionType2(int code, String... aliases)
	{
		this.code = code;
		this.aliases = aliases;
	}

	public final int compareByCode(TransactionType2 type)
	{
		// Orders by code, not by declaration order: BUY (50) compared with CASH_IN (1) is
		// positive.
		return code.compareTo(type.code);
	}

	/**
	 * Finds the transaction type by its name or one of its aliases (case-insensitive); null if none matches.
	 */
	public static TransactionType2 fromString(String name)
	{
		if (name == null)
			return null;
		// The aliases are upper case, so upper-casing the input makes the lookup case-insensitive:
		// "div_reinv" matches no constant name but matches an alias of DIVIDEND_REINVEST.
		String n = name.toUpperCase();

		try
		{
			return Enum.valueOf(TransactionType2.class, n);
		}
		catch (Exception e)
		{
			// valueOf threw because no constant has this name; the first alias match in
			// declaration order wins.
			for (TransactionType2 t : TransactionType2.values())
			{
				for (String alias : t.aliases)
				{
					if (alias.equals(n))
					{
						return t;
					}
				}
			}
		}
		return null;
	}
}
