package com.portfolio;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes delimiter separated rows. A cell holding the delimiter, a quote or a line break is
 * quoted, with its quotes doubled.
 */
public class CsvWriter {
	private final Writer writer;
	private final char delimiter;
	/** First write error, reported by flush and close (rows are written as opencsv's writeNext does, without throwing). */
	private IOException error;

	public CsvWriter(Writer writer, char delimiter) {
		this.writer = writer;
		this.delimiter = delimiter;
	}

	/**
	 * Writes one row and ends it with a line break; a null cell is written empty.
	 */
	public void writeRecord(String[] values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				line.append(delimiter);
			}
			String v = values[i] == null ? "" : values[i];
			if (v.indexOf(delimiter) != -1 || v.indexOf('"') != -1 || v.indexOf('\n') != -1 || v.indexOf('\r') != -1) {
				line.append('"').append(v.replace("\"", "\"\"")).append('"');
			} else {
				line.append(v);
			}
		}
		line.append(System.lineSeparator());
		try {
			writer.write(line.toString());
		} catch (IOException e) {
			if (error == null) {
				error = e;
			}
		}
	}

	public void flush() throws IOException {
		if (error != null) {
			throw error;
		}
		writer.flush();
	}

	public void close() throws IOException {
		writer.close();
		if (error != null) {
			throw error;
		}
	}
}
