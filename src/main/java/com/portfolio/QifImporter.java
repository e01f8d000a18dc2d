/*
 * Reads a QIF text stream line by line and collects one transaction per record in investment
 * sections. Lines starting with '!' switch the current section through QifHeaderType, and only
 * lines inside an INVST section are decoded field by field into the record in progress. Entering
 * an INVST section starts a record, leaving it discards any unfinished one, and each end-of-record
 * line stores the record and starts a new one. Bad numbers are logged and leave the field unset,
 * while a bad date ends the whole parse with a ParseException.
 */
package com.portfolio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class QifImporter implements ImportParser {
	private final static Logger log = LoggerFactory.getLogger(QifImporter.class);
	private static DateParser dateParser = new DateParser();
	private String sourceName;
	
	@Override
	public final void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
	
	@Override
	public final List<ImportedPortfolioTransaction> parse(InputStream inputStream, ImportData importData) throws IOException, ParseException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
		String line = null;
		List<ImportedPortfolioTransaction> results = new ArrayList<ImportedPortfolioTransaction>();
		ImportedPortfolioTransaction record = null;
		String value = null;
		QifHeaderType currentHeader = QifHeaderType.UNKNOWN;
		while ((line = reader.readLine()) != null) {
			// Lines are trimmed first because the header patterns must match the whole line, so
			// surrounding spaces would otherwise stop a match.
			line = line.trim();
			
			// Skip blank lines
			if (line.equals("")) continue;
			
			if (QifHeaderType.isTypeLine(line)) {
				QifHeaderType newHeader = QifHeaderType.fromLine(line);
				// Leaving INVST drops a record not yet closed by its end line, entering INVST
				// starts a fresh one, and repeating the same header keeps the record in progress.
				if ((newHeader != currentHeader) && (currentHeader == QifHeaderType.INVST)) {
					record = null;
				} else if ((newHeader != currentHeader) && (newHeader == QifHeaderType.INVST)) {
					record = new ImportedPortfolioTransaction();
				} else if (newHeader == currentHeader) {
					if (newHeader == QifHeaderType.INVST) {
						// ignore
					}
				}
				currentHeader = newHeader;
			} else if (currentHeader == QifHeaderType.INVST) {
				RecordFieldType field = RecordFieldType.fromCode(line);
				switch (field) {
				case UNKNOWN:
					log.error("Ignoring UNKNOWN line: {}", line);
					break;
				case END_RECORD:
					// The memo is rebuilt from the source name, or Unknown Stream when none was
					// set, and the raw security and date text saved through setOverride, followed
					// by any memo already collected.
					String memo = "";
					if (record.getMemo() != null && record.getMemo().length() > 0) {
						memo = record.getMemo();
					}
					record.setMemo("Imported from " + (this.sourceName == null ? "Unknown Stream" : this.sourceName) + "\n"
							+ "Original Security Name: " + record.getOverride(RecordFieldType.Y_SECURITY) + "\n"
							+ "Original Transaction Date: " + record.getOverride(RecordFieldType.D_DATE) + "\n"
							+ memo);
					if (record != null) results.add(record);
					record = new ImportedPortfolioTransaction();
					break;
				default:
					value = RecordFieldType.stripCodePrefix(line);
					switch(field) {
					case Y_SECURITY: record.setSecurity(value);
						record.setOverride(field,  value);
						break;
					case I_PRICE:
						{
							try {
								record.setPrice(NumberParser.parseFloat(value));
							} catch (NumberFormatException e) {
								log.warn("Can't convert PRICE line value to float: '{}'", line); 
							}
						}
						break;
					case Q_QUANTITY:
						{
							try {
								record.setShares(NumberParser.parseFloat(value));
							} catch (NumberFormatException e) {
								log.warn("Can't convert QUANTITY line value to float: '{}'", line);
							}
						} 
						break;
					case O_COMMISSION:
						{
							try {
								record.setCommission(NumberParser.parseFloat(value));
							} catch (NumberFormatException e) {
								log.warn("Can't convert COMMISSION line value to float: '{}'", line); 
							}
						}
						break;
					case T_AMMOUNT_OF_TRANSACTION:
					case U_AMMOUNT_OF_TRANSACTION:
					case DOLLARSYM_AMMOUNT_TRANSFERED:
						{
							try {
								// All three amount fields write the same amount, made positive, so
								// the last one read in a record wins.
								record.setAmount(Math.abs(NumberParser.parseFloat(value)));
							} catch (NumberFormatException e) {
								log.warn("Can't convert AMMOUNT line value to float: '{}'", line);
							}
						}
						break;
					case N_ACTION:
						record.setTransactionType(ImportCode.fromCode(value).getCategory());
						break;
					case D_DATE:
						record.setOverride(field, value);
						// The raw date text is stored as an override before parsing, and a
						// ParseException here escapes parse; the case then falls through, so the
						// override is stored a second time.
						record.setTransactionDate(dateParser.parseDate(value));
						// falls through
					default:
						record.setOverride(field, value);
						break;
					case L_ACCOUNT_FOR_TRANSFER:
					case M_MEMO:
						// Account and memo lines are appended to the memo in the order read, one
						// per line.
						String existing =  record.getMemo(); 
						if (existing != null && existing.length() > 0) {
							value = existing + "\n" + value;
						}
						record.setMemo(value);
						break;
					} 
				}
			} else {
				// ignore line
			}
		}
		return results;
	}
}
