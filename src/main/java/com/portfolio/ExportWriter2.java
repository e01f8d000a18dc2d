package com.portfolio;

import java.io.FileWriter;

/**
 * Basic writer for exporting data.
 */
public interface ExportWriter2
{
	/**
	 * Implementations write to the given writer; the caller opens and closes it.
	 */
	void writeExport(FileWriter writer, boolean headerIncluded, CsvOptionsBase options, PortfolioViewType tab);
}
