/*
 * Adds a name and a description to the ItemRecord fields and makes both part of equality and
 * hashing, on top of the superclass's result.
 */
package com.portfolio;

/**
 * A record of a named list (watchlist or portfolio): name and description.
 */
public class NamedEntity extends ItemRecord
{
	public String name;
	public String description;

	public final String getName()
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final String getDescription()
	{
		return description;
	}

	public final void setDescription(String description)
	{
		this.description = description;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = super.hashCode();
		// A null field adds 0; each step multiplies the running result by 31 before adding, so the
		// order of the fields matters.
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		result = prime * result + ((description == null) ? 0 : description.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (!super.equals(obj))
			return false;
		// Reached only when super.equals has accepted obj, and only then compared field by field.
		NamedEntity other = (NamedEntity) obj;
		return eq(name, other.name) && eq(description, other.description);
	}
}
