package com.portfolio;

/**
 * Drag and drop transfer of watchlist rows, carried as TransferItem[] (class name, database id, parent id).
 */
public final class WatchlistTransferType extends FolderTransferType
{
	private static final WatchlistTransferType INSTANCE = new WatchlistTransferType();

	private WatchlistTransferType()
	{
		super("WatchlistTransferType");
	}

	public static WatchlistTransferType getInstance()
	{
		return INSTANCE;
	}
}
