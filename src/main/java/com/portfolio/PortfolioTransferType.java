package com.portfolio;

/**
 * Drag and drop transfer of positions of a portfolio's prices tree, carried as TransferItem[].
 */
public final class PortfolioTransferType extends FolderTransferType
{
	private static final PortfolioTransferType INSTANCE = new PortfolioTransferType();

	private PortfolioTransferType()
	{
		super("PortfolioTransferType");
	}

	public static PortfolioTransferType getInstance()
	{
		return INSTANCE;
	}
}
