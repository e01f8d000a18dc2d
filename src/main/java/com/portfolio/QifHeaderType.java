/*
 * Classifies QIF header lines by matching each whole line against one regular expression per
 * constant.
 */
package com.portfolio;

import java.util.regex.Pattern;

public enum QifHeaderType {
	INVST("\\!Type:Invst"),
	CASH("\\!Type:Cash"),
	BANK("\\!Type:Bank"),
	CCARD("\\!Type:CCard"),
	OTHA("\\!Type:Oth A"),
	OTHL("\\!Type:Oth L"),
	ACCOUNT("\\!Account"),
	CAT("\\!Type:Cat"),
	CLASS("\\!Type:Class"),
	MEMORIZED("\\!Type:Memorized"),
	UNKNOWN(".*");
	
	private Pattern pattern;
	
	private QifHeaderType(String patternAsRegex) {
		pattern = Pattern.compile(patternAsRegex);
	}
	
	public static QifHeaderType fromLine(String line) {
		// Constants are tried in declaration order, so UNKNOWN, which matches any line, wins only
		// when no earlier pattern does; matching is case-sensitive.
		for (QifHeaderType t : values()) {
			if (t.pattern.matcher(line).matches()) {
				return t;
			}
		}
		return UNKNOWN;		
	}
	
	public static boolean isTypeLine(String line) {
		if (line.length() > 0) {
			if (line.charAt(0) == '!') {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
