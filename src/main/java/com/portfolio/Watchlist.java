/*
 * Watchlist entity whose only own behaviour is a toString listing the inherited id, position,
 * name, dateAdded and description, one per line.
 */
package com.portfolio;

public final class Watchlist extends NamedEntity
{
	@Override
	public final String toString()
	{
		final StringBuffer buf = new StringBuffer();
		buf.append("Watchlist").append("\n");
		buf.append("  id=").append(id).append("\n");
		buf.append("  position=").append(position).append("\n");
		buf.append("  name=").append(name).append("\n");
		buf.append("  dateAdded=").append(dateAdded).append("\n");
		buf.append("  description=").append(description).append("\n");
		return buf.toString();
	}
}
