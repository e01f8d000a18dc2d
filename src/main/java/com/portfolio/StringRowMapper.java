package com.portfolio;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Simple string row data mapper returns the first column as a string
 */
public final class StringRowMapper implements RowMapper {

  public final Object mapRow(ResultSet rs) throws SQLException {
    // This reads column 1 of the current row. SQL NULL gives null.
    return rs.getString(1);
  }
}
