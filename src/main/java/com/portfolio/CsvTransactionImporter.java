/*
 * Turns a delimited text stream into portfolio transactions, one per data row, in a fixed column
 * order: date, type, security, shares, price, commission, amount, dividend amount, shares
 * affected, memo, rate, label, flag, reference. parse reads rows from a CsvReader built with the
 * configured delimiter and skips blank and header rows. It fills one transaction per row column by
 * column, using getColumn and the type tests isAnyOf and isNotAnyOf. A bad required value throws
 * LineParseException, which drops the row and records its joined text in importData.errors, while
 * a bad optional number is logged and stored as 0.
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

public class CsvTransactionImporter implements ImportParser {
	private static final Logger log = LoggerFactory.getLogger(CsvTransactionImporter.class);
	private static DateParser dateParser = new DateParser();
	private CsvOptionsBase settings;
	
	public CsvTransactionImporter(CsvOptionsBase settings) {
		this.settings = settings;
	}
	
	@Override
	public final void setSourceName(String sourceName) {
		// nothing
	}

	@Override
	public final List<ImportedPortfolioTransaction> parse(InputStream inputStream, ImportData importData) throws IOException {	
		CsvReader reader = new CsvReader(
				new InputStreamReader(inputStream),
				settings.delimiter, (byte) 0);
		String[] line = null;
		List<ImportedPortfolioTransaction> results = new ArrayList<ImportedPortfolioTransaction>();
		// The label lets the catch block jump straight to the next row, so a transaction that
		// failed part way is never added to results.
		top_loop: while ((line = reader.readNext()) != null) {

			// A row counts as a header when its first cell, upper-cased, contains DATE, TICKER or
			// SYMBOL anywhere, for example "Trade Date"; such rows are logged and skipped.
			if (line.length <= 0) {
				continue;
			} else if ((line[0].trim().toUpperCase().indexOf("DATE") != -1) || 
					   (line[0].trim().toUpperCase().indexOf("TICKER") != -1) ||
					   (line[0].trim().toUpperCase().indexOf("SYMBOL") != -1)) {
				logLine("Ignoring header line", line);
				continue;
			}
			
			ImportedPortfolioTransaction result = new ImportedPortfolioTransaction();
			
			// Try block for every LineParseException thrown from failed processing of columns
			try {
				try {
					// Column 0 is required: a missing or blank cell throws from getColumn, and an
					// unparseable date is rethrown as LineParseException, so either way the row is
					// dropped.
					result.setTransactionDate(dateParser.parseDate(getColumn(line, 0, false)));
				} catch (ParseException ex) {
					throw new LineParseException("Ignoring line because transaction date could not be parsed", line);
				}
			
				// The type is set from the text of column 1; a null type after this means the text
				// was not recognised, and the row is dropped.
				result.setTypeFromText(getColumn(line, 1, false));
				if (result.getTransactionType() == null) {
					throw new LineParseException("Ignoring line because transaction type could not be determeined", line);
				}
			
				// The security is upper-cased and kept unless it contains CASH or the type is a
				// cash, interest or other type, in which case it is stored as an empty string.
				String temp = getColumn(line, 2, true).toUpperCase();
				if (temp.indexOf("CASH") == -1
					&& !isAnyOf(result.getTransactionType(),
							TransactionType2.CASH_IN, TransactionType2.CASH_OUT,
							TransactionType2.INTEREST_IN, TransactionType2.INTEREST_OUT,
							TransactionType2.OTHER_IN, TransactionType2.OTHER_OUT)) {
					result.setSecurity(temp);
				} else {
					result.setSecurity("");
				}
			
				// Shares must parse for every type outside the listed income and cash types; for
				// those types the column is read but ignored.
				temp = getColumn(line, 3, true);
				if (!isAnyOf(result.getTransactionType(),
						TransactionType2.DIVIDEND, TransactionType2.CAPGAIN, TransactionType2.RETURN_OF_CAPITAL,
						TransactionType2.CASH_IN, TransactionType2.CASH_OUT,
						TransactionType2.INTEREST_IN, TransactionType2.INTEREST_OUT)) {
					try {
						result.setShares(NumberParser.parseFloat(temp));
					} catch (NumberFormatException ex) {
						throw new LineParseException("Ignorning line because shares could not be converted", line);
					}
				}
			
				// Price follows the same rule as shares, and splits also skip it.
				temp = getColumn(line, 4, true);
				if (!isAnyOf(result.getTransactionType(),
						TransactionType2.DIVIDEND, TransactionType2.CAPGAIN, TransactionType2.RETURN_OF_CAPITAL,
						TransactionType2.CASH_IN, TransactionType2.CASH_OUT,
						TransactionType2.INTEREST_IN, TransactionType2.INTEREST_OUT,
						TransactionType2.SPLIT)) {
					try {
						result.setPrice(NumberParser.parseFloat(temp));
					} catch (NumberFormatException ex) {
						throw new LineParseException("Ignorning line because share price could not be converted", line);
					}
				}
			
				// Commission, like the later optional numbers, is only parsed when non-blank, and
				// a bad value is logged and replaced by 0 instead of dropping the row.
				temp = getColumn(line, 5, true);
				if (!isAnyOf(result.getTransactionType(), TransactionType2.SPLIT)
					&& !temp.equals("")) {
					try {
						result.setCommission(NumberParser.parseFloat(temp));
					} catch (NumberFormatException ex) {
						log.error("Could not convert costs: {}", temp);
						result.setCommission(0.0f);
					}
				}
			
				// A blank amount is derived from shares times price, so 10 shares at 2.5 give 25;
				// a given amount is made positive, so -25 is stored as 25. Splits leave the amount
				// unset.
				temp = getColumn(line, 6, true);
				if (!isAnyOf(result.getTransactionType(), TransactionType2.SPLIT)) {
					if (temp.equals("")) {
						result.setAmount(Math.abs(result.getShares() * result.getPrice()));
					} else {
						try {
							result.setAmount(Math.abs(NumberParser.parseFloat(temp)));
						} catch (NumberFormatException ex) {
							throw new LineParseException("Ignorning line because amount could not be converted", line);
						}
					}
				}
			
				// The double negation means the dividend amount is only read for the listed
				// dividend, reinvestment, capital gain and return of capital types.
				temp = getColumn(line, 7, true);
				if (!isNotAnyOf(result.getTransactionType(),
						TransactionType2.DIVIDEND, TransactionType2.DIVIDEND_REINVEST, TransactionType2.CAPGAIN_REINVEST,
						TransactionType2.CAPGAIN, TransactionType2.RETURN_OF_CAPITAL)
					&& !temp.equals("")) {
					try {
						result.setDividendAmount(NumberParser.parseFloat(temp));
					} catch (NumberFormatException ex) {
						log.error("Could not convert dividend amount: {}", temp);
						result.setDividendAmount(0.0f);
					}
				}

				// Shares affected uses the same test, with SPLIT added to the list.
				temp = getColumn(line, 8, true);
				if (!isNotAnyOf(result.getTransactionType(),
						TransactionType2.DIVIDEND, TransactionType2.DIVIDEND_REINVEST, TransactionType2.CAPGAIN_REINVEST,
						TransactionType2.CAPGAIN, TransactionType2.RETURN_OF_CAPITAL, TransactionType2.SPLIT)
					&& !temp.equals("")) {
					try {
						result.setSharesAffected(NumberParser.parseFloat(temp));
					} catch (NumberFormatException ex) {
						log.error("Could not convert shares affected: {}", temp);
						result.setSharesAffected(0.0f);
					}
				}
			
				result.setMemo(getColumn(line, 9, true)); // memo
			
				temp = getColumn(line, 10, true);
				if (!temp.equals("")) {
					try {
						result.setRate(NumberParser.parseFloat(temp));
					} catch (NumberFormatException ex) {
						log.error("Could not convert rate: {}", temp);
						result.setRate(0.0f);
					}
				}

				temp = getColumn(line, 11, true);
				if (!temp.equals("")) {
					result.setLabel(temp);
				}
			
				temp = getColumn(line, 12, true);
				if (!temp.equals("")) {
					result.setFlag(NumberParser.parseBoolean(temp));
				}
			
				temp = getColumn(line, 13, true);
				if (!temp.equals("")) {
					result.setReference(temp);
				}
			
			} catch (LineParseException ex) {
				// Log the reason, keep the raw row for the caller in importData.errors, and go on
				// with the next row.
				logLine(ex.getMessage(), ex.line);
				importData.errors.add(Strings.join(ex.line));
				continue top_loop;
			}
			results.add(result);
		}
		return results;
	}
	
	/**
	 * Returns cell i trimmed. An optional column past the end of the row yields an empty string; a
	 * required one that is absent or blank throws, which parse turns into a skipped row.
	 */
	private static String getColumn(String[] csvLine, int i, boolean optional) throws LineParseException {
		if (i >= csvLine.length) {
			if (optional) {
				return "";
			} else {
				throw new LineParseException("No column #" + i + " in this line.", csvLine);
			}
		}
		String result = csvLine[i].trim();
		if (!optional && result.equals("")) {
			throw new LineParseException("Column #" + i + " is empty and must contain a value.", csvLine);
		}
		return result;
	}
	
	/**
	 * True when theType matches none of orList by reference; with an empty list the result is
	 * always true.
	 */
	private static boolean isNotAnyOf(TransactionType2 theType, TransactionType2... orList) {
		for (TransactionType2 type : orList) {
			if (theType == type) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when theType equals one of orList by reference; false for an empty list.
	 */
	private static boolean isAnyOf(TransactionType2 theType, TransactionType2... orList) {
		for (TransactionType2 type : orList) {
			if (theType == type) {
				return true;
			}
		}
		return false;
	}

	private static void logLine(String message, String[] line) {
		log.error(message + ": {}", Strings.join(line));		
	}
}
