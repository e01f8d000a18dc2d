/*
 * Fixed root row named Watchlists, with id -2 and type name WatchlistTopLevel.
 */
package com.portfolio;

public final class WatchlistsTopLevelRow extends TopLevelRow {
	public WatchlistsTopLevelRow() {
		super("Watchlists");
	}

	@Override
	public final int getId() {
		return -2;
	}

	@Override
	public final String getTypeName() {
		return "WatchlistTopLevel";
	}
}
