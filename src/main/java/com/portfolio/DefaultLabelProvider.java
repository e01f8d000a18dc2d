/*
 * Label provider whose getText returns NoValueText.TEXT for every element.
 */
package com.portfolio;

public class DefaultLabelProvider extends StatusReporter {
	@Override
	public final String getText(Object element) {
		return NoValueText.TEXT;
	}
}
