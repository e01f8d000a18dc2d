/*
 * Mutable transaction record that adds trade, cash-flow and dividend figures to an Item, exposed
 * both as public fields and as getter/setter pairs. copy duplicates the inherited state through
 * copyInto and then each field of this class. equals and hashCode fold the same fields into the
 * inherited comparison, so a new field has to be added to copy, equals, hashCode and toString
 * together. The tri-state flag is held as a byte that getFlag and setFlag translate. describe
 * renders one English sentence chosen by the transaction type.
 */
package com.portfolio;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PortfolioTransaction2 extends Item
{
	/**
	 * Both ids start at -1 until a setter or copy assigns them; equals and hashCode include them,
	 * so otherwise identical transactions with different ids differ.
	 */
	public int portfolioItemId = -1;
	public int portfolioTransactionId = -1;
	/**
	 * Stays null until set, and describe switches on it, so it must be set before describe is
	 * called.
	 */
	public TransactionType2 transactionType = null;
	/**
	 * Defaults to the moment of construction.
	 */
	public Date transactionDate = new Date();
	public float shares;
	public float sharePrice;
	public float costs;
	public float amount;
	public float rate;
	/**
	 * Only setFlag and copy write it, so it always holds one of the three codes.
	 */
	private byte flag = 0; // 0 null, 1 true, 2 false
	public float divPerShare;
	public float divSharesAffected;
	public String description;
	/**
	 * Never null: it starts empty, setName ignores null, and copy takes another instance's name.
	 */
	private String name = ""; // name of the symbol

	{
		// A new transaction's comment and symbol start empty too (a cash transaction keeps the
		// empty symbol): the dialogs show them as they are, the symbol lookups compare them.
		comment = "";
		symbol = "";
	}

	@Override
	public final PortfolioTransaction2 copy()
	{
		PortfolioTransaction2 to = new PortfolioTransaction2();
		// This fills the inherited Item fields first, and the lines below add this class's own
		// fields.
		this.copyInto(to);
		to.portfolioItemId = this.portfolioItemId;
		to.portfolioTransactionId = this.portfolioTransactionId;
		to.transactionType = this.transactionType;
		// The Date reference is shared, not cloned, so calling setTime on either transaction's
		// date changes both.
		to.transactionDate = this.transactionDate;
		to.shares = this.shares;
		to.sharePrice = this.sharePrice;
		to.costs = this.costs;
		to.amount = this.amount;

		to.flag = flag;
		to.rate = this.rate;
		to.divPerShare = this.divPerShare;
		to.divSharesAffected = this.divSharesAffected;
		to.description = this.description;
		to.name = this.name;

		return to;
	}
	public final int getPortfolioItemId2()
	{
		return portfolioItemId;
	}
	public final void setPortfolioItemId(int value)
	{
		this.portfolioItemId = value;
	}
	public final int getPortfolioTransactionId2()
	{
		return portfolioTransactionId;
	}
	public final void setPortfolioTransactionId(int value)
	{
		this.portfolioTransactionId = value;
	}
	public final TransactionType2 getTransactionType2()
	{
		return transactionType;
	}
	public final void setTransactionType(TransactionType2 value)
	{
		this.transactionType = value;
	}
	public final void setTransactionTypeByName(String name)
	{
		// fromString returns null for an unknown name, so "div_reinv" sets DIVIDEND_REINVEST while
		// "xyz" sets null.
		this.transactionType = TransactionType2.fromString(name);
	}
	public final Date getTransactionDate2()
	{
		return transactionDate;
	}
	public final void setTransactionDate(Date value)
	{
		this.transactionDate = value;
	}
	public final float getShares2()
	{
		return shares;
	}
	public final void setShares(float value)
	{
		this.shares = value;
	}
	public final float getSharePrice2()
	{
		return sharePrice;
	}
	public final void setSharePrice(float value)
	{
		this.sharePrice = value;
	}
	public final float getCosts2()
	{
		return costs;
	}
	public final void setCosts(float value)
	{
		this.costs = value;
	}
	public final float getAmount2()
	{
		return amount;
	}
	public final void setAmount(float value)
	{
		this.amount = value;
	}
	public final float getRate2()
	{
		return rate;
	}
	public final void setRate(float rate)
	{
		this.rate = rate;
	}
	public final Boolean getFlag()
	{
		// Any code other than 0 and 1 reads as FALSE.
		if (flag == 0)
			return null;
		if (flag == 1)
			return Boolean.TRUE;
		else
			return Boolean.FALSE;
	}
	public final void setFlag(Boolean flag)
	{
		// Null is tested first because comparing a null Boolean with true would unbox it and
		// throw.
		if (flag == null)
			this.flag = 0;
		else if (flag == true)
			this.flag = 1;
		else
			this.flag = 2;
	}
	public final float getDivPerShare()
	{
		return divPerShare;
	}
	public final void setDivPerShare(float value)
	{
		this.divPerShare = value;
	}
	public final float getDivSharesAffected()
	{
		return divSharesAffected;
	}
	public final void setDivSharesAffected(float value)
	{
		this.divSharesAffected = value;
	}
	public final String getDescription2()
	{
		return description;
	}
	public final void setDescription(String value)
	{
		this.description = value;
	}
	/** The name of the symbol */
	public final String getName()
	{
		return name;
	}
	/** Sets the name of the symbol, cut to 64 characters; null is ignored */
	public final void setName(String name)
	{
		if (name == null)
			return;
		// A 70-character name keeps its first 64 characters, and names of 64 or fewer are kept
		// whole.
		if (name.length() > 64)
			name = name.substring(0, 64);
		this.name = name;
	}
	/**
	 * Returns the amount, multiplied by the rate when a rate is set.
	 */
	public final float getEffectiveAmount()
	{
		// Only a positive rate applies: amount 100 with rate 1.5 gives 150, while a rate of 0 or
		// -2 returns 100 unchanged.
		if (rate > 0)
			return amount * rate;

		return amount;
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		// Starts from the Item hash and mixes in the same fields equals compares, using
		// floatToIntBits so float hashing agrees with the bitwise float comparison in equals.
		int result = super.hashCode();
		result = prime * result + Float.floatToIntBits(amount);
		result = prime * result + flag;
		result = prime * result + Float.floatToIntBits(costs);
		result = prime * result + ((currency == null) ? 0 : currency.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		result = prime * result + Float.floatToIntBits(divPerShare);
		result = prime * result + Float.floatToIntBits(divSharesAffected);
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + portfolioItemId;
		result = prime * result + portfolioTransactionId;
		result = prime * result + Float.floatToIntBits(rate);
		result = prime * result + Float.floatToIntBits(sharePrice);
		result = prime * result + Float.floatToIntBits(shares);
		result = prime * result + ((transactionDate == null) ? 0 : transactionDate.hashCode());
		result = prime * result + ((transactionType == null) ? 0 : transactionType.hashCode());
		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		// The Item-level comparison runs first, and the class check then rejects subclasses and
		// other Item types before the cast.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		PortfolioTransaction2 other = (PortfolioTransaction2) obj;
		// Floats are compared by bit pattern, so NaN equals NaN but 0.0f and -0.0f differ.
		if (Float.floatToIntBits(amount) != Float.floatToIntBits(other.amount))
			return false;
		if (flag != other.flag)
			return false;
		if (Float.floatToIntBits(costs) != Float.floatToIntBits(other.costs))
			return false;
		if (currency == null)
		{
			if (other.currency != null)
				return false;
		}
		else if (!currency.equals(other.currency))
			return false;
		if (description == null)
		{
			if (other.description != null)
				return false;
		}
		else if (!description.equals(other.description))
			return false;
		if (Float.floatToIntBits(divPerShare) != Float.floatToIntBits(other.divPerShare))
			return false;
		if (Float.floatToIntBits(divSharesAffected) != Float.floatToIntBits(other.divSharesAffected))
			return false;
		if (name == null)
		{
			if (other.name != null)
				return false;
		}
		else if (!name.equals(other.name))
			return false;
		if (portfolioItemId != other.portfolioItemId)
			return false;
		if (portfolioTransactionId != other.portfolioTransactionId)
			return false;
		if (Float.floatToIntBits(rate) != Float.floatToIntBits(other.rate))
			return false;
		if (Float.floatToIntBits(sharePrice) != Float.floatToIntBits(other.sharePrice))
			return false;
		if (Float.floatToIntBits(shares) != Float.floatToIntBits(other.shares))
			return false;
		if (transactionDate == null)
		{
			if (other.transactionDate != null)
				return false;
		}
		else if (!transactionDate.equals(other.transactionDate))
			return false;
		// Enum constants are singletons, so identity comparison suffices and handles null on
		// either side.
		if (transactionType != other.transactionType)
			return false;
		return true;
	}

	@Override
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Prints the ids, type, date, amounts, currency, description and name; flag is not
		// printed.
		builder.append("PortfolioTransaction [portfolioItemId=");
		builder.append(portfolioItemId);
		builder.append(", portfolioTransactionId=");
		builder.append(portfolioTransactionId);
		builder.append(", transactionType=");
		builder.append(transactionType);
		builder.append(", transactionDate=");
		builder.append(transactionDate);
		builder.append(", shares=");
		builder.append(shares);
		builder.append(", sharePrice=");
		builder.append(sharePrice);
		builder.append(", currency=");
		builder.append(currency);
		builder.append(", costs=");
		builder.append(costs);
		builder.append(", amount=");
		builder.append(amount);
		builder.append(", rate=");
		builder.append(rate);
		builder.append(", divPerShare=");
		builder.append(divPerShare);
		builder.append(", divSharesAffected=");
		builder.append(divSharesAffected);
		builder.append(", description=");
		builder.append(description);
		builder.append(", name=");
		builder.append(name);
		builder.append("]");
		return builder.toString();
	}

	/**
	 * The pattern gives abbreviated month, day and four-digit year in the default locale, and
	 * every describe call shares this instance.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy");

	/* @formatter:off */
	public static String describe(PortfolioTransaction2 u)
	{
		// A null transactionType throws NullPointerException here, since switching on a null enum
		// fails.
		switch (u.transactionType)
		{
		case BUY:
			// Floats print with a decimal point, so 10 shares at 12.5 read "Bought 10.0 of X for
			// 12.5 on" followed by the formatted date.
			return "Bought " + u.shares + " of " + u.getSymbol2() + " for " + u.sharePrice + " on "
					+ dateFormat.format(u.transactionDate);
		case SELL:
			return "Sold " + u.shares + " of " + u.getSymbol2() + " for " + u.sharePrice + " on "
					+ dateFormat.format(u.transactionDate);
		// shorts
		case SELL_SHORT:
			return "Sold short " + u.shares + " of " + u.getSymbol2() + " for " + u.sharePrice + " on "
					+ dateFormat.format(u.transactionDate);
		case COVER_SHORT:
			return "Covered " + u.shares + " of " + u.getSymbol2() + " for " + u.sharePrice + " on "
					+ dateFormat.format(u.transactionDate);
		// dividends
		case DIVIDEND:
			// Dividend-like cases report the total amount with the per-share figure in brackets,
			// and the reinvest variants append sharePrice and shares.
			return "Cash Dividend of " + u.amount + " (" + u.divPerShare + "/share) for " + u.getSymbol2() + " on "
					+ dateFormat.format(u.transactionDate);
		case DIVIDEND_REINVEST:
			return "Dividend of " + u.amount + " (" + u.divPerShare + "/share) for " + u.getSymbol2() + " on "
					+ dateFormat.format(u.transactionDate) + " reinvested at " + u.sharePrice + " for " + u.shares;
		// return of capital
		case RETURN_OF_CAPITAL:
			return "Return of Capital of " + u.amount + " (" + u.divPerShare + "/share) for " + u.getSymbol2() + " on "
					+ dateFormat.format(u.transactionDate);
		// capital gains
		case CAPGAIN:
			return "Capital Gain of " + u.amount + " (" + u.divPerShare + "/share) for " + u.getSymbol2() + " on "
					+ dateFormat.format(u.transactionDate);
		case CAPGAIN_REINVEST:
			return "Capital Gain of " + u.amount + " (" + u.divPerShare + "/share) for " + u.getSymbol2() + " on "
					+ dateFormat.format(u.transactionDate) + " reinvested at " + u.sharePrice + " for " + u.shares;
		// cash
		case CASH_IN:
			// Cash, interest and other flows mention only amount and date, never the symbol.
			return "Cash in the amount of " + u.amount + " added on " + dateFormat.format(u.transactionDate);
		case CASH_OUT:
			return "Cash in the amount of " + u.amount + " withdrawn on " + dateFormat.format(u.transactionDate);
		// interest
		case INTEREST_IN:
			return "Interest in the amount of " + u.amount + " received on " + dateFormat.format(u.transactionDate);
		case INTEREST_OUT:
			return "Interest in the amount of " + u.amount + " withdrawn on " + dateFormat.format(u.transactionDate);
		// split
		case SPLIT:
			// For a split the shares field carries the ratio, so a ratio of 2 prints as "2.0".
			return "Split with ratio of " + u.shares + " on " + dateFormat.format(u.transactionDate);
		// other
		case OTHER_IN:
			return "Other in the amount of " + u.amount + " received on " + dateFormat.format(u.transactionDate);
		case OTHER_OUT:
			return "Other in the amount of " + u.amount + " withdrawn on " + dateFormat.format(u.transactionDate);
		// shares
		case SHARES_IN:
		case SHARES_OUT:
			return "TBD";
		default:
			// Reached only by a constant that has no case above; each current constant has one.
			return "Unknown";
		}		
	}
	/* @formatter:on */
}
