/*
 * Turns a name, a type-name string and a text value into a typed Property. The value comes either
 * from a database row, where mapRow reads the name, jtype and value columns, or from plain strings
 * passed to parseProperty. Both paths go through parseTypedValue, which picks a conversion by
 * comparing jtype with fully qualified class names. It then hands the converted value to the
 * subclass's newProperty to build the object. parseProperty passes a null ResultSet, so
 * newProperty must cope with null there.
 */
package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractPropertyMapper implements RowMapper {

	private static final Logger log = LoggerFactory.getLogger(AbstractPropertyMapper.class);

	/**
	 * A SQLException from newProperty is logged and turned into a null return, so callers of this
	 * method see null instead of a checked exception.
	 */
	public final Property parseProperty(String name, String value, String jtype) {
		try {
			return parseTypedValue(name, value, jtype, null);
		} catch (SQLException e) {
			log.warn("Got SQLException, but not using SQL from this method! Returning null.", e);
			return null;
		}
	}
	
	/**
	 * jtype must be non-null or the first equals throws. Integer arrays split on commas and parse
	 * each part, so "1,x,3" yields {1, -1, 3}. A Date value is read as epoch milliseconds, and an
	 * unknown jtype keeps the raw string.
	 */
	private Property parseTypedValue(String name, String value, String jtype, ResultSet sr) throws SQLException {
		if (jtype.equals(String.class.getName()))
			return newProperty(name, value, sr);
		
		else if (jtype.equals(Integer.class.getName())) {
			Integer i = parseInt(value);
			return newProperty(name, i, sr);
		} else if (jtype.equals(Boolean.class.getName())) {
			Boolean b = Boolean.valueOf(value);
			return newProperty(name, b, sr);
		} else if (jtype.equals(String[].class.getName())) {
			String[] s = value.split(",");
			return newProperty(name, s, sr);
		} else if (jtype.equals(Integer[].class.getName())) {
			Integer[] newValue;
			
			String[] oldValues=value.split(",");
			newValue = new Integer[oldValues.length];
			int newValuePos = 0;
			for (String oldValue : oldValues) {
				newValue[newValuePos++] = parseInt(oldValue);
			}
				
			return newProperty(name, newValue, sr);
		} else if (jtype.equals(Date.class.getName())) {
			long timestamp = Long.valueOf(value);
			return newProperty(name, new Date(timestamp), sr);
		} else if (jtype.equals(Float.class.getName())) {
			Float f = new Float(value);
			return newProperty(name, f, sr);
		} else {
			log.warn("Unknown value type, {}, for property, {}.", jtype, name);
			return newProperty(name, value, sr);
		}
	}

	protected abstract Property newProperty(String name, Object value, ResultSet sr) throws SQLException ;

	/**
	 * Bad text yields -1 and an error log instead of an exception, so a parse failure cannot be
	 * told apart from a stored -1.
	 */
	private static int parseInt(String s) {
		int i;
		try {
			i = Integer.valueOf(s);
		} catch (NumberFormatException e) {
			i = -1;
			log.error("Bad integer property value: '{}'", s);
		}
		return i;
	}

	@Override
	public final Object mapRow(ResultSet sr) throws SQLException {
		String name = sr.getString("name");
		String jtype = sr.getString("jtype");
		String value = sr.getString("value");
		return parseTypedValue(name, value, jtype, sr);
	}
}
