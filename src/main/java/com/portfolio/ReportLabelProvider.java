package com.portfolio;

/**
 * Resolves label of table column for default report
 */
public class ReportLabelProvider extends LabelResolver {
	@Override
	protected final String labelOf(Entity e) {
		// Takes the label from the entity's descriptor.
		return e.getDescriptor().getLabel();
	}
}
