package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Row data handler interface processes the row at the current cursor position.
 */
public interface RowHandler {

	/**
	 * The cursor is already positioned. Calling next() here would make the caller's loop skip
	 * rows.
	 */
	public abstract void handleRow(ResultSet rs) throws SQLException;
	
}
