/*
 * Supplies a report's column settings, its source type and its printable document builder.
 */
package com.portfolio;

import java.util.List;

public interface ReportSource
{
	ReportBuilder createPrintDocument(String title, List colDefs, int[] colWidths);

	ReportColumnSet getSettings();

	WatchlistType getSourceType();
}
