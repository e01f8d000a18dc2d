package com.portfolio;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

/**
 * Writes a column view as CSV: one header line of column labels, then one line per row. With the
 * formatted option off, cells hold the rows' plain property values instead of the shown text.
 */
public class ExportWriter {

	private final CsvWriter csv;
	private final CsvOptionsBase options;

	public ExportWriter(Writer out, CsvOptionsBase options) {
		this.options = options;
		this.csv = new CsvWriter(out, options.delimiter);
	}

	public void writeHeaders(NameFormatter names, List columns) {
		String[] cells = new String[columns.size()];
		int i = 0;
		for (Iterator it = columns.iterator(); it.hasNext(); ) {
			cells[i++] = names.format((ColumnDefinition) it.next());
		}
		write(cells);
	}

	public void writeRow(RowFormatter formatter, List columns, Object row) {
		String[] cells = new String[columns.size()];
		int i = 0;
		for (Iterator it = columns.iterator(); it.hasNext(); ) {
			ColumnDefinition column = (ColumnDefinition) it.next();
			cells[i++] = options.formatted ? formatter.format(row, column) : plainValue(row, column);
		}
		write(cells);
	}

	private static String plainValue(Object row, ColumnDefinition column) {
		try {
			Object value = ReflectionUtil.getProperty(row, column.getField());
			return value == null ? "" : value.toString();
		} catch (ReflectionException e) {
			return "";
		}
	}

	private void write(String[] cells) {
		try {
			csv.writeRecord(cells);
			csv.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
