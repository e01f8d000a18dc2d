package com.portfolio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * What a drag carries: the class name of the dragged row, its database id, the id of its list and,
 * for positions and transactions, the ids of the rows that go with it ("1,2;3,4").
 */
public final class TransferItem
{
	public String className;
	public int dbId = -1;
	public int parentId = -1;
	public String subIds = "";

	@Override
	public String toString()
	{
		return "TransferItem [className=" + className + ", dbId=" + dbId + ", parentId=" + parentId
				+ ", subIds=" + subIds + "]";
	}

	/** Writes the items for a ByteArrayTransfer. */
	static byte[] toBytes(TransferItem[] items) throws IOException
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(items.length);
		for (TransferItem item : items)
		{
			out.writeUTF(item.className == null ? "" : item.className);
			out.writeInt(item.dbId);
			out.writeInt(item.parentId);
			out.writeUTF(item.subIds == null ? "" : item.subIds);
		}
		out.close();
		return bytes.toByteArray();
	}

	/** Reads what toBytes wrote. */
	static TransferItem[] fromBytes(byte[] data) throws IOException
	{
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		TransferItem[] items = new TransferItem[in.readInt()];
		for (int i = 0; i < items.length; i++)
		{
			items[i] = new TransferItem();
			items[i].className = in.readUTF();
			items[i].dbId = in.readInt();
			items[i].parentId = in.readInt();
			items[i].subIds = in.readUTF();
		}
		return items;
	}
}
