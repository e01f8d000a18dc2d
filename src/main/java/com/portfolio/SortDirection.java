/*
 * Each direction pairs a multiplier applied to column comparisons with a style value passed to the
 * table's setSortDirection; NONE has 0 for both.
 */
package com.portfolio;

public enum SortDirection {
	ASC(1, 1024),
	NONE(0, 0),
	DESC(-1, 128);
	
	private int sign;
	private int styleFlag;
		
	SortDirection(int sign, int styleFlag) {
		this.sign = sign;
		this.styleFlag = styleFlag;
	}
	
	public final int getStyleFlag() {
		return this.styleFlag;
	}

	/**
	 * Returns +1, -1 or 0 for ascending, descending or unsorted.
	 */
	public final int getSign() {
		return this.sign;
	}
}
