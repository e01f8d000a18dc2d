/*
 * Pairs each kind of cash transaction with a display label and a TransactionType2 value, and looks
 * constants up by either one. Both lookups scan values() in declaration order and return null when
 * nothing matches.
 */
package com.portfolio;

/**
 * Enum of Cash Transaction Types.
 * 
 */
public enum CashTransactionType {
	
	CASH_IN("Cash Incoming", TransactionType2.CASH_IN),
	CASH_OUT("Cash Outgoing", TransactionType2.CASH_OUT),
	INTEREST_IN("Interest Incoming", TransactionType2.INTEREST_IN),
	INTEREST_OUT("Interest Outgoing", TransactionType2.INTEREST_OUT),
	OTHER_IN("Other Incoming", TransactionType2.OTHER_IN),
	OTHER_OUT("Other Outgoing", TransactionType2.OTHER_OUT);
	
	public String label;
	public TransactionType2 type;
	
	private CashTransactionType(final String label, final TransactionType2 type) {
		this.label = label;
		this.type = type;
	}
	
	/**
	 * Matches with equals on the stored label, so a null argument or an unknown label yields null.
	 */
	public static CashTransactionType fromLabel(final String label) {
		for (CashTransactionType txn : CashTransactionType.values()) {
			if (txn.label.equals(label)) {
				return txn;
			}
		}
		return null;
	}
	
	public static CashTransactionType fromType(final TransactionType2 type) {
		for (CashTransactionType txn : CashTransactionType.values()) {
			if (txn.type == type) {
				return txn;
			}
		}
		return null;
	}
}
