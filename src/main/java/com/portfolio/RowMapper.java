package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Row data mapper interface extracts data from the current cursor position and wraps
 * them in an object.
 */
public interface RowMapper {

	/**
	 * Only the current row should be read, because the template moves the cursor.
	 */
	public abstract Object mapRow(ResultSet rs) throws SQLException;
	
}
