package com.portfolio;

/**
 * Drag and drop transfer of symbol search results, carried as TransferItem[].
 */
public final class SymbolSearchTransferType extends FolderTransferType
{
	private static final SymbolSearchTransferType INSTANCE = new SymbolSearchTransferType();

	private SymbolSearchTransferType()
	{
		super("SymbolSearchTransferType");
	}

	public static SymbolSearchTransferType getInstance()
	{
		return INSTANCE;
	}
}
