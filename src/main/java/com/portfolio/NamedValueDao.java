package com.portfolio;

/**
 * Values are looked up by name alone, unlike PropertyDao, which also keys on a list id.
 */
public interface NamedValueDao
{
	/**
	 * Reads a configuration value from the database.
	 * 
	 * @param name
	 *            identifies the configuration value to fetch.
	 */
	NamedValue findByName(final String name, final Class type);

	/**
	 * Inserts or updates depending on the existence of the value.
	 */
	int save(NamedValue parameter);

	/**
	 * Deletes the parameter from the database.
	 */
	int delete(NamedValue parameter);
}
