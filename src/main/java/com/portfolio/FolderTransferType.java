package com.portfolio;

import java.io.IOException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drag and drop transfer of rows of the folder tree (portfolios and watchlists), carried as TransferItem[].
 */
public class FolderTransferType extends ByteArrayTransfer
{
	private static final FolderTransferType INSTANCE = new FolderTransferType("FolderTransferType");

	private final String typeName;
	private final int typeId;

	/**
	 * The other row transfers differ only in the type they register.
	 */
	protected FolderTransferType(String typeName)
	{
		this.typeName = typeName;
		this.typeId = registerType(typeName);
	}

	public static FolderTransferType getInstance()
	{
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds()
	{
		return new int[] { typeId };
	}

	@Override
	protected String[] getTypeNames()
	{
		return new String[] { typeName };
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
