/*
 * Persists named values as rows holding the name, the Java type name and the value as a string,
 * and reads them back through PropertyMapper, which rebuilds the typed value from the stored type
 * name. save writes the value's runtime class name as jtype, so a later read converts the value
 * back for the types AbstractPropertyMapper handles.
 */
package com.portfolio;

import java.util.Properties;

public final class NamedPropertyDao extends AbstractQueryProvider implements NamedValueDao {
	private PropertyMapper rowMapper = new PropertyMapper();
	
	public NamedPropertyDao(Properties connectionProps) throws ConfigurationException {
		super(connectionProps);
	}
	
	/**
	 * A missing name becomes KeyNotFoundException. The stored value's class must equal the
	 * requested type exactly, so a subclass or any other class raises TypeMismatchException.
	 */
	@Override
	public final NamedValue findByName(String name, Class type) {
		try {
			NamedValue namedValue = (NamedValue) connectionHelper.queryForObject(
					getQuery("selectByName"),
					rowMapper,
					name
			);
			if (!namedValue.value.getClass().equals(type)) {
				throw new TypeMismatchException(name, type, namedValue.value.getClass());
			}
			return namedValue;
		} catch (NoResultException e) {
			throw new KeyNotFoundException(name);
		}
	}
	
	@Override
	public final int save(NamedValue namedValue) {
		// Inserts when no row has this name and otherwise updates the type and value in place;
		// either path returns the affected row count.
		if (connectionHelper.queryForInt(getQuery("selectCountForName"), namedValue.name) == 0) {
			String value = NamedValue.valueToString(namedValue.value);
			String jtype = namedValue.value.getClass().getName();
			return connectionHelper.update(
					getQuery("insert"),
					namedValue.name,
					jtype,
					value
			);
		} else {
			String value = NamedValue.valueToString(namedValue.value);
			String jtype = namedValue.value.getClass().getName();
			return connectionHelper.update(
					getQuery("update"),
					jtype,
					value,
					namedValue.name
			);
		}
	}
	
	@Override
	public final int delete(NamedValue namedValue) {
		return connectionHelper.update(
				getQuery("deleteByName"),
				namedValue.name
		);
	}
	
}
