/*
 * Stores name/value properties keyed by a list id and name, running SQL fetched by key from
 * getQuery through connectionHelper. Reads map rows through a PropertyRowMapper bound to this DAO,
 * which asks the subclass for its id column. Writes store the value as text from
 * NamedValue.valueToString next to the value's class name. save counts matching rows first to
 * choose between insert and update.
 */
package com.portfolio;

import java.util.Properties;

abstract public class AbstractPropertyDao extends AbstractQueryProvider implements PropertyDao
{
	private PropertyRowMapper rowMapper;

	public AbstractPropertyDao(Properties config) throws ConfigurationException
	{
		super(config);
		rowMapper = new PropertyRowMapper(this);
	}

	/**
	 * Returns the name of the id column.
	 */
	public abstract String getIdColumnName();
	
	@Override
	public final CodedException findByListIdAndName(final int listId, final String name, final Class type)
	{
		try
		{
			final CodedException result = (CodedException) connectionHelper.queryForObject(getQuery("selectByInvestmentListIdName"), rowMapper, listId, name);
			// The match is on the exact class, so a stored Integer satisfies only Integer.class
			// and not Number.class.
			if (result.value.getClass().equals(type))
			{
				return result;
			}
			else
			{
				throw new TypeMismatchException(name, type, result.value.getClass());
			}
		}
		catch (NoResultException e)
		{
			throw new KeyNotFoundException(name);
		}
	}

	@Override
	public final int save(final CodedException property)
	{
		int affectedRows = 0;
		// The count of rows with this code and name picks the path: 0 inserts, and any other count
		// updates.
		final int count = connectionHelper.queryForInt(getQuery("selectCountForInvestmentListIdName"), property.code, property.name);
		if (count == 0)
		{
			// insert a new property
			final String value = NamedValue.valueToString(property.value);
			final String type = property.value.getClass().getName();
			affectedRows = connectionHelper.update(getQuery("insert"), property.code, property.name, type, value);
		}
		else
		{
			affectedRows = update(property);
		}

		return affectedRows;
	}

	public final int update(CodedException CodedException)
	{
		final String value = NamedValue.valueToString(CodedException.value);
		final String type = CodedException.value.getClass().getName();
		// Arguments follow the query's placeholders: type and value to set, then code and name to
		// match.
		return connectionHelper.update(getQuery("update"), type, value, CodedException.code, CodedException.name);
	}

	/**
	 * Deletes the property.
	 */
	@Override
	public final int delete(CodedException CodedException)
	{
		return connectionHelper.update(getQuery("deleteByInvestmentListIdName"), CodedException.code, CodedException.name);
	}
}
