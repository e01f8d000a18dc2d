package com.portfolio;

import java.util.ArrayList;
import java.util.List;

/**
 * What an import wizard reads: the CSV options, the records parsed and the rows that could not
 * be read.
 */
public class ImportData<T> {
	public CsvOptionsBase options = new CsvOptionsBase();
	public List<T> transactions = new ArrayList<T>();
	/**
	 * The rejected rows, each joined back into one text.
	 */
	public List<String> errors = new ArrayList<String>();
}
