/*
 * Builds two lookup tables that turn an enum constant's ordinal into a small case number: one over
 * PortfolioViewType and one over TransactionType2. Each table is sized to its enum's constant
 * count when the class initializes, and any slot not set below stays 0. A lookup is
 * table[constant.ordinal()], so code can switch on the numbers 1 to 18 instead of on the constants
 * themselves.
 */
package com.portfolio;

final class SwitchMaps  {
	/**
	 * Indexed by TransactionType2 ordinal and filled in the static block with values 1 to 18 in
	 * the listed order, which need not match ordinal order.
	 */
	static final int[] $SwitchMap$com$sme$TransactionType2;
	/**
	 * Indexed by PortfolioViewType ordinal; FUNDAMENTALS maps to 1, PRICES to 2 and any other
	 * constant to 0.
	 */
	private static int[] $SwitchMap$com$sme$DataKind = new int[PortfolioViewType.values().length];

	
	static {
		
		// Each assignment sits in its own try so that a NoSuchFieldError for one constant leaves
		// only that slot at 0 and the remaining slots are still filled. That error is raised when
		// the enum class loaded at run time lacks the constant.
		try {
			$SwitchMap$com$sme$DataKind[PortfolioViewType.FUNDAMENTALS.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$DataKind[PortfolioViewType.PRICES.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			;
		}
		
		// Assigned here because the field is final and set in this block; its length follows
		// TransactionType2.values(), so adding constants grows the table.
		$SwitchMap$com$sme$TransactionType2 = new int[TransactionType2.values().length];
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.DIVIDEND_REINVEST.ordinal()] = 1;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.SELL_SHORT.ordinal()] = 2;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.CAPGAIN_REINVEST.ordinal()] = 3;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.BUY.ordinal()] = 4;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.SHARES_IN.ordinal()] = 5;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.SELL.ordinal()] = 6;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.COVER_SHORT.ordinal()] = 7;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.SHARES_OUT.ordinal()] = 8;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.CAPGAIN.ordinal()] = 9;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.DIVIDEND.ordinal()] = 10;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.RETURN_OF_CAPITAL.ordinal()] = 11;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.CASH_IN.ordinal()] = 12;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.INTEREST_IN.ordinal()] = 13;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.OTHER_IN.ordinal()] = 14;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.CASH_OUT.ordinal()] = 15;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.INTEREST_OUT.ordinal()] = 16;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			$SwitchMap$com$sme$TransactionType2[TransactionType2.OTHER_OUT.ordinal()] = 17;
		} catch (NoSuchFieldError e) {
			;
		}
		
		try {
			// Example: if SPLIT had ordinal 5, slot 5 would hold 18, and a switch reading 18 would
			// then handle SPLIT.
			$SwitchMap$com$sme$TransactionType2[TransactionType2.SPLIT.ordinal()] = 18;
		} catch (NoSuchFieldError e) {
			;
		}
		
	}

}
