package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.List;

/**
 * Reads the records of an imported file; rows that cannot be read go to importData.errors.
 */
public interface ImportParser {
	/**
	 * The name of the file or stream, for the memo of the records it gives.
	 */
	void setSourceName(String sourceName);

	List<?> parse(InputStream inputStream, ImportData importData) throws IOException, ParseException;
}
