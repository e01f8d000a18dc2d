package com.portfolio;

/**
 * The kind of a portfolio position: a long or short holding, or shares bought by reinvesting a
 * dividend or a capital gain. Stored by name in the position_type column.
 */
public enum TransactionType
{
	LONG,
	SHORT,
	DIVIDEND_REINVEST,
	CAPGAIN_REINVEST;
}
