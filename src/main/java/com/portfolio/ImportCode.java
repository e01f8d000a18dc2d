/*
 * Maps each import transaction code to a TransactionType2 category. Several codes share one
 * category; for example BUY, BUYX, KAUF and KAUFX all map to BUY, so the mapping is many-to-one
 * and cannot be reversed. fromCode normalises a raw code string before the enum lookup, and
 * getCategory returns the category for a constant.
 */
package com.portfolio;

public enum ImportCode {
	AKTAB(TransactionType2.SHARES_OUT),
	AKTSPLIT(TransactionType2.SPLIT),
	AKTZU(TransactionType2.SHARES_IN),
	BUY(TransactionType2.BUY),
	BUYX(TransactionType2.BUY),
	CASH(TransactionType2.OTHER_IN),
	CGMID(TransactionType2.CAPGAIN),
	CGMIDX(TransactionType2.CAPGAIN),
	CGLONG(TransactionType2.CAPGAIN),
	CGLONGX(TransactionType2.CAPGAIN),
	CGSHORT(TransactionType2.CAPGAIN),
	CGSHORTX(TransactionType2.CAPGAIN),
	CONTRIBX(TransactionType2.CASH_IN),
	CVRSHRT(TransactionType2.COVER_SHORT),
	CVRSHRTX(TransactionType2.COVER_SHORT),
	DIV(TransactionType2.DIVIDEND),
	DIVX(TransactionType2.DIVIDEND),
	ERRINERG(TransactionType2.OTHER_IN),
	EXERCISE(TransactionType2.OTHER_IN),
	EXERCISX(TransactionType2.OTHER_IN),
	EXPIRE(TransactionType2.OTHER_IN),
	GRANT(TransactionType2.OTHER_IN),
	INT(TransactionType2.INTEREST_IN),
	INTX(TransactionType2.INTEREST_IN),
	INTINC(TransactionType2.INTEREST_IN),
	INTINCX(TransactionType2.INTEREST_IN),
	KGEWSP(TransactionType2.CAPGAIN),
	KGEWSPX(TransactionType2.CAPGAIN),
	KAPGEW(TransactionType2.CAPGAIN),
	KAPGEWX(TransactionType2.CAPGAIN),
	KAUF(TransactionType2.BUY),
	KAUFX(TransactionType2.BUY),
	MARGINT(TransactionType2.INTEREST_OUT),
	MARGINTX(TransactionType2.INTEREST_OUT),
	MISCEXP(TransactionType2.CASH_OUT),
	MISCEXPX(TransactionType2.CASH_OUT),
	MISCINC(TransactionType2.CASH_IN),
	MISCINCX(TransactionType2.CASH_IN),
	REINVDIV(TransactionType2.DIVIDEND_REINVEST),
	REINVINT(TransactionType2.INTEREST_IN),
	REINVLG(TransactionType2.CAPGAIN_REINVEST),
	REINVKUR(TransactionType2.CAPGAIN_REINVEST),
	REINVKSP(TransactionType2.CAPGAIN_REINVEST),
	REINVMD(TransactionType2.CAPGAIN_REINVEST),
	REINVSG(TransactionType2.CAPGAIN_REINVEST),
	REINVSH(TransactionType2.CAPGAIN_REINVEST),
	REINVZIN(TransactionType2.DIVIDEND_REINVEST),
	REMINDER(TransactionType2.OTHER_IN),
	RTRNCAP(TransactionType2.RETURN_OF_CAPITAL),
	RTRNCAPX(TransactionType2.RETURN_OF_CAPITAL),
	SELL(TransactionType2.SELL),
	SELLX(TransactionType2.SELL),
	SHTSELL(TransactionType2.SELL_SHORT),
	SHRSIN(TransactionType2.SHARES_IN),
	SHRSOUT(TransactionType2.SHARES_OUT),
	STKSPLIT(TransactionType2.SPLIT),
	VERKAUF(TransactionType2.SELL),
	VERKAUFX(TransactionType2.SELL),
	VEST(TransactionType2.OTHER_IN),
	WITHDRWX(TransactionType2.CASH_OUT),
	XIN(TransactionType2.CASH_IN),
	XOUT(TransactionType2.CASH_OUT);

	/**
	 * Fixed per constant in the constructor and never reassigned.
	 */
	private TransactionType2 category;
	
	
	private ImportCode(TransactionType2 category) {
		this.category = category;
	}
	
	public final TransactionType2 getCategory() {
		return category;
	}
	

	/**
	 * Uppercases the code and removes every dot before valueOf, so "reinv.div" resolves to
	 * REINVDIV. An unknown code makes valueOf throw IllegalArgumentException, and a null code
	 * throws NullPointerException at toUpperCase.
	 */
	public static ImportCode fromCode(String code) {
		return valueOf(code.toUpperCase().replace(".", ""));
	}
}
