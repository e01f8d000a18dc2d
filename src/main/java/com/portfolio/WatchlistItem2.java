/*
 * Watchlist entry that adds a watchStart value and an important flag to Item. copy, equals and
 * hashCode each extend the inherited versions with these two fields, and toString prints the entry
 * one field per line.
 */
package com.portfolio;

public final class WatchlistItem2 extends Item
{
	public float watchStart;
	public boolean important = false;

	@Override
	public final WatchlistItem2 copy()
	{
		WatchlistItem2 copy = new WatchlistItem2();
		// Copies the inherited fields first, then the two own fields.
		this.copyInto(copy);
		copy.watchStart = watchStart;
		copy.important = important;
		return copy;
	}

	@Override
	public final String toString()
	{
		final StringBuffer buf = new StringBuffer();
		buf.append("WatchlistItem").append("\n");
		buf.append("  id=").append(this.id).append("\n");
		buf.append("  parentId=").append(this.quantity).append("\n");
		buf.append("  position=").append(this.position).append("\n");
		buf.append("  symbol=").append(this.symbol).append("\n");
		buf.append("  dateAdded=").append(this.dateAdded).append("\n");
		buf.append("  comment=").append(this.comment).append("\n");
		buf.append("  watchStart=").append(watchStart).append("\n");
		buf.append("  important=").append(important).append("\n");
		buf.append("  currency=").append(currency).append("\n");
		return buf.toString();
	}

	@Override
	public final int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		result = prime * result + (important ? 1231 : 1237);
		result = prime * result + Float.floatToIntBits(watchStart);
		return result;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (!super.equals(obj))
			return false;
		// The strict class check keeps a WatchlistItem2 from equalling a plain Item that has the
		// same inherited fields.
		if (getClass() != obj.getClass())
			return false;
		WatchlistItem2 other = (WatchlistItem2) obj;
		if (important != other.important)
			return false;
		// The bitwise comparison matches the floatToIntBits hashing above.
		if (Float.floatToIntBits(watchStart) != Float.floatToIntBits(other.watchStart))
			return false;
		return true;
	}

}
