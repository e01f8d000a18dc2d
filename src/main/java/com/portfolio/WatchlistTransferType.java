package com.portfolio;

import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drag and drop transfer of watchlist rows, carried as TransferItem[] (class name, database id, parent id).
 */
public final class WatchlistTransferType extends ByteArrayTransfer
{
	private static final String TYPE_NAME = "WatchlistTransferType";
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final WatchlistTransferType INSTANCE = new WatchlistTransferType();

	private WatchlistTransferType()
	{
	}

	public static WatchlistTransferType getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds()
	{
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames()
	{
		return new String[] { TYPE_NAME };
	}

	@Override
	protected void javaToNative(Object object, TransferData transferData)
	{
		if (!(object instanceof TransferItem[]) || !isSupportedType(transferData))
		{
			return;
		}
		try
		{
			super.javaToNative(TransferItem.toBytes((TransferItem[]) object), transferData);
		}
		catch (IOException e)
		{
			// nothing is transferred
		}
	}

	@Override
	protected Object nativeToJava(TransferData transferData)
	{
		byte[] data = (byte[]) super.nativeToJava(transferData);
		if (data == null)
		{
			return null;
		}
		try
		{
			return TransferItem.fromBytes(data);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
