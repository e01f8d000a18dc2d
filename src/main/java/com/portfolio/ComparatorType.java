/*
 * Comparison operators for alert thresholds; each label is shown as table text, and lookup turns
 * an exact label back into its constant, returning null when none matches.
 */
package com.portfolio;

public enum ComparatorType implements QueryLookup {
	GREATER_THAN("Greater Than"),
	GREATER_THAN_OR_EQUAL("Greater Than or Equal To"),
	LESS_THAN("Less Than"),
	LESS_THAN_OR_EQUAL("Less Than or Equal To");
	

	private String label;
	
	private ComparatorType(String label) {
		this.label = label;
	}
	
	@Override
	public final String toString() {
		return label;
	}
	
	@Override
	public final Object lookup(String value) {
		for (ComparatorType type : ComparatorType.values()) {
			if (type.label.equals(value)) {
				return type;
			}
		}
		return null;
	}
}
