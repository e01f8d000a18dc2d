package com.portfolio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads delimiter separated rows. A cell may be quoted with double quotes; inside quotes the
 * delimiter and line breaks are kept and a doubled quote stands for one quote.
 */
public class CsvReader {
	private final BufferedReader reader;
	private final char delimiter;

	/**
	 * The last argument is not used.
	 */
	public CsvReader(Reader reader, char delimiter, byte unused) {
		this.reader = new BufferedReader(reader);
		this.delimiter = delimiter;
	}

	/**
	 * Returns the cells of the next row, or null at the end of the input.
	 */
	public String[] readNext() throws IOException {
		String line = reader.readLine();
		if (line == null) {
			return null;
		}
		List<String> cells = new ArrayList<String>();
		StringBuilder cell = new StringBuilder();
		boolean quoted = false;
		while (true) {
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (quoted) {
					if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
						cell.append('"');
						i++;
					} else if (c == '"') {
						quoted = false;
					} else {
						cell.append(c);
					}
				} else if (c == '"') {
					quoted = true;
				} else if (c == delimiter) {
					cells.add(cell.toString());
					cell.setLength(0);
				} else {
					cell.append(c);
				}
			}
			if (!quoted) {
				break;
			}
			// a quoted cell goes on over the line break
			line = reader.readLine();
			if (line == null) {
				break;
			}
			cell.append('\n');
		}
		cells.add(cell.toString());
		return cells.toArray(new String[cells.size()]);
	}

	public void close() throws IOException {
		reader.close();
	}
}
