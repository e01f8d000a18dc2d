package com.portfolio;

import java.util.Date;

/**
 * Base of the records stored in the database: id, position in its list, date added and the
 * overrides text (label) that ConfigurableItem keeps its per-record settings in.
 */
public class ItemRecord implements Cloneable
{
	/** -1 until the record is saved. */
	public int id = -1;
	public int position;
	public Date dateAdded = new Date();
	public String label;
	/** The currency of the record's values. */
	public Currency currency = Currency.USD;

	public final int getId()
	{
		return id;
	}

	public final int getId2()
	{
		return id;
	}

	public final void setId(int id)
	{
		this.id = id;
	}

	public final int getPosition2()
	{
		return position;
	}

	public final void setPosition(int position)
	{
		this.position = position;
	}

	public final Date getDateAdded2()
	{
		return dateAdded;
	}

	public final void setDateAdded(Date dateAdded)
	{
		this.dateAdded = dateAdded;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}

	public final Currency getCurrency2()
	{
		return currency;
	}

	public final void setCurrency(Currency currency)
	{
		this.currency = currency;
	}

	/**
	 * Sets the currency from its stored code (see Currency.fromCode).
	 */
	public final void setCurrency(String code)
	{
		this.currency = Currency.fromCode(code);
	}

	/** The factor of the currency's unit to its base currency (0.01 for pence). */
	public final float getCurrencyFactor()
	{
		return currency == null ? 1f : currency.getRate();
	}

	public final void setOverrides(String overrides)
	{
		this.label = overrides;
	}

	/**
	 * Returns a copy of this record; the subclasses with their own copy fill it through copyInto.
	 */
	public ItemRecord copy()
	{
		try
		{
			return (ItemRecord) clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}

	protected void copyInto(ItemRecord to)
	{
		to.id = id;
		to.position = position;
		to.dateAdded = dateAdded;
		to.label = label;
		to.currency = currency;
	}

	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + id;
		result = prime * result + position;
		result = prime * result + ((dateAdded == null) ? 0 : dateAdded.hashCode());
		result = prime * result + ((label == null) ? 0 : label.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null || getClass() != obj.getClass())
			return false;
		ItemRecord other = (ItemRecord) obj;
		return id == other.id && position == other.position && eq(dateAdded, other.dateAdded) && eq(label, other.label);
	}

	static boolean eq(Object a, Object b)
	{
		return a == null ? b == null : a.equals(b);
	}
}
