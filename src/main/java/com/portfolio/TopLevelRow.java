/*
 * Base for the fixed root rows. The name is set only by the constructor; setName and both total
 * setters do nothing; totals read zero and both flags read false. Only the selection state
 * changes, and subclasses supply the id and type name.
 */
package com.portfolio;

public abstract class TopLevelRow extends ModelObject implements Row {
	private String name;

	public TopLevelRow(String name) {
		this.name = name;
	}

	@Override
	public abstract int getId();

	public String getName() {
		return name;
	}

	public void setName(String name) {
	}

	@Override
	public float getOverallTotal() {
		return 0.0f;
	}

	public void setOverallTotal(float overallTotal) {
	}

	@Override
	public float getTodayTotal() {
		return 0.0f;
	}

	public void setTodayTotal(float todayTotal) {
	}

	@Override
	public boolean isAlertRaised() {
		return false;
	}

	@Override
	public boolean isLoadingQuotes() {
		return false;
	}

	private boolean selected = false;

	@Override
	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
