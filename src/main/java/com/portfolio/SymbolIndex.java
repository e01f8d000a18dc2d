package com.portfolio;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The items of a list by symbol; one symbol may have several items. A null symbol is a key like
 * any other.
 */
public final class SymbolIndex
{
	private final Map<String, List<Object>> items = new HashMap<String, List<Object>>();

	/** Adds the item under the symbol. */
	public void add(String symbol, Object item)
	{
		List<Object> list = items.get(symbol);
		if (list == null)
		{
			list = new ArrayList<Object>();
			items.put(symbol, list);
		}
		list.add(item);
	}

	/** Same as add. */
	public void put(String symbol, Object item)
	{
		add(symbol, item);
	}

	/** Removes the item from the symbol's entries. */
	public void remove(String symbol, Object item)
	{
		List<Object> list = items.get(symbol);
		if (list == null)
		{
			return;
		}
		list.remove(item);
		if (list.isEmpty())
		{
			items.remove(symbol);
		}
	}

	/** Same as remove: the item no longer stands under the symbol. */
	public void update(String symbol, Object item)
	{
		remove(symbol, item);
	}

	/** The items under the symbol; empty, never null. */
	public Collection find(String symbol)
	{
		List<Object> list = items.get(symbol);
		return list == null ? Collections.emptyList() : new ArrayList<Object>(list);
	}

	/** Same as find. */
	public Collection get(String symbol)
	{
		return find(symbol);
	}

	public void clear()
	{
		items.clear();
	}
}
