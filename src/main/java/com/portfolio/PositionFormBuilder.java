package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Builds the name/value rows shown in a portfolio position details dialog.
 *  
 */
public final class PositionFormBuilder extends WidgetRegistry {

	boolean showComments;

	/**
	 * Constructs a new form builder, optionally with a comments field.
	 */
	public PositionFormBuilder(final boolean showComments) {
		super();
        this.showComments = showComments;
	}

	/**
	 * Adds one name/value row: two labels filling the two cells of the grid.
	 */
	final void addField(final Composite valuesComposite, 
			final String fieldName, final String value, final PreferenceIds preferenceKey) {
		final Label nameLbl = new Label(valuesComposite, SWT.NONE);
		nameLbl.setText(fieldName);
		nameLbl.setLayoutData(SwtLayouts.fillHorizontalData());
		
		final Label valueLbl = new Label(valuesComposite, SWT.NONE);
		valueLbl.setText(value);
        valueLbl.setLayoutData(SwtLayouts.fillHorizontalData());

	    // Only the value label is stored under the key, so callers can replace its text later.
	    putWidget(preferenceKey, valueLbl);
	}
}
