/*
 * Common view of a tree row: an id, an editable name, today and overall totals, a type name, alert
 * and loading flags, and a selection state.
 */
package com.portfolio;

public interface Row {
	public int getId();

	public String getName();

	public void setName(String name);

	public float getTodayTotal();

	public void setTodayTotal(float todayTotal);

	public float getOverallTotal();

	public void setOverallTotal(float overallTotal);

	public String getTypeName();

	public boolean isAlertRaised();

	public boolean isLoadingQuotes();

	public boolean isSelected();

	public void setSelected(boolean selected);
}
