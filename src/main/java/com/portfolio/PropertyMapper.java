/*
 * Supplies the NamedValue factory for AbstractPropertyMapper and ignores the row argument, so each
 * parsed property becomes a plain name and value pair.
 */
package com.portfolio;

import java.sql.ResultSet;

public final class PropertyMapper extends AbstractPropertyMapper {
	@Override
	protected final Property newProperty(String name, Object value, ResultSet sr) {
		return new NamedValue(name, value);
	}
}
