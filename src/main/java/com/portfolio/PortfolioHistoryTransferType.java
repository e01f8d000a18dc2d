package com.portfolio;

/**
 * Drag and drop transfer of rows of a portfolio's transaction history, carried as TransferItem[].
 */
public final class PortfolioHistoryTransferType extends FolderTransferType
{
	private static final PortfolioHistoryTransferType INSTANCE = new PortfolioHistoryTransferType();

	private PortfolioHistoryTransferType()
	{
		super("PortfolioHistoryTransferType");
	}

	public static PortfolioHistoryTransferType getInstance()
	{
		return INSTANCE;
	}
}
