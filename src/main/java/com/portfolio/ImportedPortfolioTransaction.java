package com.portfolio;

import java.util.Date;
import java.util.EnumMap;
import java.util.Map;

/**
 * One transaction read from an imported file, before it becomes a portfolio transaction. The raw
 * text of some QIF fields is kept as overrides.
 */
public class ImportedPortfolioTransaction {
	private Date transactionDate;
	private TransactionType2 transactionType;
	private String security;
	private float shares;
	private float price;
	private float commission;
	private float amount;
	private float dividendAmount;
	private float sharesAffected;
	private String memo;
	private float rate;
	private String label;
	private boolean flag;
	private String reference;
	private Map<RecordFieldType, String> overrides = new EnumMap<RecordFieldType, String>(RecordFieldType.class);

	public Date getTransactionDate() {
		return transactionDate;
	}

	public void setTransactionDate(Date transactionDate) {
		this.transactionDate = transactionDate;
	}

	public TransactionType2 getTransactionType() {
		return transactionType;
	}

	public void setTransactionType(TransactionType2 transactionType) {
		this.transactionType = transactionType;
	}

	/**
	 * Takes the type by its name or one of its aliases; an unknown text leaves the type null.
	 */
	public void setTypeFromText(String text) {
		this.transactionType = TransactionType2.fromString(text);
	}

	public String getSecurity() {
		return security;
	}

	public void setSecurity(String security) {
		this.security = security;
	}

	public float getShares() {
		return shares;
	}

	public void setShares(float shares) {
		this.shares = shares;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getCommission() {
		return commission;
	}

	public void setCommission(float commission) {
		this.commission = commission;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getDividendAmount() {
		return dividendAmount;
	}

	public void setDividendAmount(float dividendAmount) {
		this.dividendAmount = dividendAmount;
	}

	public float getSharesAffected() {
		return sharesAffected;
	}

	public void setSharesAffected(float sharesAffected) {
		this.sharesAffected = sharesAffected;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public float getRate() {
		return rate;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getReference() {
		return reference;
	}

	public void setReference(String reference) {
		this.reference = reference;
	}

	/**
	 * The raw text of a field as read, or null when the record had no such line.
	 */
	public String getOverride(RecordFieldType field) {
		return overrides.get(field);
	}

	public void setOverride(RecordFieldType field, String value) {
		overrides.put(field, value);
	}
}
