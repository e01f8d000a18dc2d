package com.portfolio;

/**
 * An alert record: a condition on one column of a symbol's quote (column, comparator, value).
 */
public final class Alert extends Item
{
	public String column;
	public String comparator;
	public double value;
}
