package com.portfolio;

/**
 * A record of one symbol in a list: the parent list's id (quantity), symbol, comment and
 * currency. Base of watchlist items, portfolio items, transactions and alerts.
 */
public class Item extends ItemRecord
{
	/** The id of the list (watchlist or portfolio) the item belongs to. */
	public int quantity = -1;
	public String symbol;
	public String comment;

	public final int getQuantity()
	{
		return quantity;
	}

	public final void setQuantity(int parentId)
	{
		this.quantity = parentId;
	}

	public final void setParentId(int parentId)
	{
		this.quantity = parentId;
	}

	public int getPortfolioId()
	{
		return quantity;
	}

	public void setPortfolioId(int portfolioId)
	{
		this.quantity = portfolioId;
	}

	public final int getWatchlistId()
	{
		return quantity;
	}

	public final void setWatchlistId(int watchlistId)
	{
		this.quantity = watchlistId;
	}

	public final String getSymbol()
	{
		return symbol;
	}

	public final String getSymbol2()
	{
		return symbol;
	}

	public final void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}

	public final String getComment()
	{
		return comment;
	}

	public final String getComment2()
	{
		return comment;
	}

	public final void setComment(String comment)
	{
		this.comment = comment;
	}

	@Override
	protected void copyInto(ItemRecord to)
	{
		super.copyInto(to);
		Item item = (Item) to;
		item.quantity = quantity;
		item.symbol = symbol;
		item.comment = comment;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + quantity;
		result = prime * result + ((symbol == null) ? 0 : symbol.hashCode());
		result = prime * result + ((comment == null) ? 0 : comment.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
		Item other = (Item) obj;
		return quantity == other.quantity && eq(symbol, other.symbol) && eq(comment, other.comment);
	}
}
