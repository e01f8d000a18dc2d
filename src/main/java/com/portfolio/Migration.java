package com.portfolio;

import java.util.List;

/**
 * One step of the database schema: the version it brings the schema to and the SQL statements
 * that do it.
 */
public interface Migration
{
	Integer getVersion();

	/**
	 * Returns the statements to run, in order, or null when the step changes no table (its data
	 * changes are made by the DialectListeners).
	 */
	List getStatements(Database database);
}
