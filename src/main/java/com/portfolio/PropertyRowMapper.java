/*
 * Builds a CodedException from a result row, taking its code from the column named by the owning
 * DAO's getIdColumnName.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

final public class PropertyRowMapper extends AbstractPropertyMapper
{
	private AbstractPropertyDao owner;

	protected PropertyRowMapper(AbstractPropertyDao owner)
	{
		this.owner = owner;
	}

	@Override
	protected final Property newProperty(String name, Object value, ResultSet rs) throws SQLException
	{
		return new CodedException(rs.getInt(owner.getIdColumnName()), name, value);
	}
}
