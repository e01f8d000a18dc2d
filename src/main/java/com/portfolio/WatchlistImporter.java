/*
 * Reads delimited rows into watchlist items, taking symbol, starting value, date added and comment
 * in that column order. Rows with a blank first cell are skipped, as are header rows whose first
 * cell contains SYMBOL, TICKER, COMPANY or NAME. Only the symbol is required. Each later column is
 * read only when the row has it, and an unparseable value is logged and left at the item's
 * default, so no row is rejected and importData is never written.
 */
package com.portfolio;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WatchlistImporter implements ImportParser {
	private static final Logger log = LoggerFactory.getLogger(WatchlistImporter.class);
	private static DateParser dateParser = new DateParser();
	private CsvOptionsBase settings;
	
	public WatchlistImporter(CsvOptionsBase settings) {
		this.settings = settings;
	}
	
	@Override
	public final void setSourceName(String sourceName) {
		// nothing
	}
	
	@Override
	public final List<WatchlistItem2> parse(InputStream inputStream, ImportData importData) throws IOException {
		CsvReader reader= new CsvReader(
				new InputStreamReader(inputStream),
				settings.delimiter, (byte) 0);
		String[] line = null;
		List<WatchlistItem2> results = new ArrayList<WatchlistItem2>();
		top_loop: while ((line = reader.readNext()) != null) {
			if (line.length <= 0 || line[0].trim().equals("")) {
				continue;
			} else if ((line[0].trim().toUpperCase().indexOf("SYMBOL") != -1) || 
					   (line[0].trim().toUpperCase().indexOf("TICKER") != -1) ||
					   (line[0].trim().toUpperCase().indexOf("COMPANY") != -1) ||
					   (line[0].trim().toUpperCase().indexOf("NAME") != -1)) {
				log.debug("Discarding header line: {}" , Strings.join(line));
				continue;
			}
			WatchlistItem2 result = new WatchlistItem2();
			// The symbol is trimmed and cut to 24 characters before upper-casing, so a
			// 30-character cell keeps only its first 24; the cut also overwrites line[0].
			if (line[0].trim().length() > 24) {
				line[0] = line[0].trim().substring(0, 24);
			}
			result.setSymbol(line[0].trim().toUpperCase());
			if (line.length > 1) {
				String temp = line[1].trim();
				try {
					result.watchStart = NumberParser.parseFloat(temp);
				} catch (NumberFormatException ex) {
					log.debug("Could not parse {} into a float. Using default watchStart for {}", temp, result.getSymbol());
				}
			}
			if (line.length > 2) {
				String temp = line[2].trim();
				// A blank date cell is skipped without logging.
				if (!temp.equals("")) {
					try {
						result.setDateAdded(dateParser.parseDate(temp));
					} catch (ParseException ex) {
						log.error("Could not parse {} into a date. Using default watchDate of today.", temp);
					}
				}
			}
			if (line.length > 3) {
				result.setComment(line[3].trim());
			}
			results.add(result);
		}
		return results;
	}
}
