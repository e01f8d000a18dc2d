package com.portfolio;

public interface PropertyDao
{
	/**
	 * Finds the property by its list id and name.
	 * @throws KeyNotFoundException 
	 * @throws TypeMismatchException 
	 */
	CodedException findByListIdAndName(int listId, String name, Class type);

	/**
	 * Inserts the property, or updates it if it already exists.
	 */
	int save(CodedException property);

	/**
	 * Deletes the attribute for the specific property.
	 */
	int delete(CodedException property);

}
