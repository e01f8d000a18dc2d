/*
 * Supplies the per-cell style value for a quote table. TableLabelProvider.getStyleIndex calls
 * getColumnSortValue, which is routed here. For the eleven change columns the value is Fmt.sign of
 * the matching change on the Security; any other column falls back to the base provider, which
 * returns 0.
 */
package com.portfolio;

import java.util.Map;

public class ChangeSortValueProvider
	extends TableLabelProvider {
	
	public ChangeSortValueProvider
		(Map columnsByIndex) {
			super(columnsByIndex);
	}
	
	public int getChangeSortValue
		(Security item,
			ColumnDefinition cd) {
		// A null row gives 0, the same value the base class returns for any other column.
		if (item == null) return 0;
		// Columns are matched by comparing ordinals against the QuoteField constants in order, and
		// the first match decides the value. A column that matches none of the eleven falls
		// through to the base call at the end.
		if (cd.getOrdinal() == QuoteField.CHANGE_PERCENT.getOrdinal())
			return Fmt.sign(item.getDayPercentChange());
		if (cd.getOrdinal() == QuoteField.CHANGE_POINTS.getOrdinal())
			return Fmt.sign(item.getDayPointsChange());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_10YEAR.getOrdinal())
			return Fmt.sign(item.getPercentChange10Year());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_1WEEK.getOrdinal())
			return Fmt.sign(item.getPercentChange1Week());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_1YEAR.getOrdinal())
			return Fmt.sign(item.getPercentChange1Year());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_2YEAR.getOrdinal())
			return Fmt.sign(item.getPercentChange2Year());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_3MONTH.getOrdinal())
			return Fmt.sign(item.getPercentChange3Month());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_4WEEK.getOrdinal())
			return Fmt.sign(item.getPercentChange4Week());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_5YEAR.getOrdinal())
			return Fmt.sign(item.getPercentChange5Year());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_6MONTH.getOrdinal())
			return Fmt.sign(item.getPercentChange6Month());
		if (cd.getOrdinal() == QuoteField.PERCENT_CHANGE_YTD.getOrdinal())
			return Fmt.sign(item.getPercentChangeYTD());
	  return super.getColumnSortValue(item, cd);
	}
	
	/**
	 * Narrows the item to Security, so rows must be Security instances or null; any other type
	 * throws ClassCastException here.
	 */
	@Override
	public int getColumnSortValue
		(ConfigurableItem item,
			ColumnDefinition cd) {
		/* sort on change value or underlying column value */
		return getChangeSortValue((Security)item, cd);
	}
}
