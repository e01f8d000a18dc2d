package com.portfolio;

/**
 * A portfolio position as stored: the Item fields plus the position type, the buy price and the
 * share count (amount). The parent id is the id of the portfolio.
 */
public final class Transaction extends Item
{
	public TransactionType type = TransactionType.LONG;
	public float price;
	public float amount;

	/** Sets the type from its stored name. */
	public final void setType(String name)
	{
		this.type = TransactionType.valueOf(name);
	}

	@Override
	public final Transaction copy()
	{
		Transaction copy = new Transaction();
		this.copyInto(copy);
		copy.type = type;
		copy.price = price;
		copy.amount = amount;
		return copy;
	}

	@Override
	public final String toString()
	{
		final StringBuffer buf = new StringBuffer();
		buf.append("Transaction").append("\n");
		buf.append("  id=").append(this.id).append("\n");
		buf.append("  portfolioId=").append(this.quantity).append("\n");
		buf.append("  position=").append(this.position).append("\n");
		buf.append("  symbol=").append(this.symbol).append("\n");
		buf.append("  type=").append(type).append("\n");
		buf.append("  dateAdded=").append(this.dateAdded).append("\n");
		buf.append("  price=").append(price).append("\n");
		buf.append("  amount=").append(amount).append("\n");
		buf.append("  currency=").append(currency).append("\n");
		return buf.toString();
	}
}
