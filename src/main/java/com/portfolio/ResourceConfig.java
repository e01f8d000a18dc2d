/*
 * Holds a named map of configuration values keyed by ConfigKey, with a copy constructor, typed
 * lookup and a printable listing.
 */
package com.portfolio;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class ResourceConfig
{
	
	public String name;
	public Map values = new HashMap();

	public ResourceConfig()
	{
	}

	public ResourceConfig(ResourceConfig other)
	{
		this();
		java.util.Map.Entry elem;
		// The new map holds the same key and value objects as other.
		for(Iterator i = other.values.entrySet().iterator(); i.hasNext(); values.put(elem.getKey(), elem.getValue()))
			elem = (java.util.Map.Entry)i.next();

		name = other.name;
	}

	public final void set(ConfigKey k, Object value)
	{
		values.put(k, value);
	}

	public final Object get(ConfigKey k)
	{
		// Keys match by identity because ConfigKey does not override equals; the cast throws
		// ClassCastException when the stored value is not of the key's type.
		return k.type.cast(values.get(k));
	}

	@Override
	public final String toString()
	{
		StringBuilder s = new StringBuilder();
		s.append("ResourceConfig:\n");
		s.append("  NAME=").append(name).append("\n");
		java.util.Map.Entry elem;
		for(Iterator i = values.entrySet().iterator(); i.hasNext(); s.append("=").append(elem.getValue()).append("\n"))
		{
			elem = (java.util.Map.Entry)i.next();
			s.append("  ").append(((ConfigKey)elem.getKey()).name);
		}

		// Drops the trailing newline left by the last entry, or by the NAME line when the map is
		// empty.
		return s.substring(0, s.length() - 1);
	}
}
