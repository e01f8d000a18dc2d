package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * This class is responsible for creating the set of fields, layout, etc
 * used to allow a user to enter details of a stock split.
 * 
 *
 */
public final class SplitFieldsPanel extends ControlPanel {
	
	/** Indicates whether we are in "add" mode or in "details" mode. */
	private DialogMode mode;
	
	/**
	 * Constructor
	 * 
	 * @param mode		indicates whether we are in "add" mode or in "details" mode
	 */
	SplitFieldsPanel(DialogMode mode) {
		// The mode decides which widgets exist. Add mode registers the FROM/TO spinner keys and
		// details mode registers the FROM/TO label keys, so the dialog must look up the keys
		// matching its mode.
		this.mode = mode;
	}
	
	/**
     * Create the contents of this panel.
	 * 
	 * @param parent 	the parent Composite for this panel
	 */
	@Override
	public final void create(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(SwtLayouts.noMarginLayout());
		composite.setLayoutData(SwtLayouts.fillBothData());
		// The outer composite is what ControlPanel exposes as this panel's control.
		super.control = composite;
		
		Composite grid = new Composite(composite, SWT.NONE);
		grid.setLayout(SwtLayouts.defaultTwoColumnLayout());
		GridData gridData = SwtLayouts.fillBothData();
		gridData.verticalAlignment = SWT.TOP;
		grid.setLayoutData(gridData);
		
		// From-To fields
		Label ratioLabel = new Label(grid, SWT.NONE);
		ratioLabel.setText("Split Ratio:");
		ratioLabel.setFont(AppImages.getDefaultFont());
		ratioLabel.setLayoutData(SwtLayouts.endAlignedData());
		
		Composite ratio = new Composite(grid, SWT.NONE);
		final int NUM_COLS = 3;
		// Three columns: from value, the word "for", to value.
		ratio.setLayout(SwtLayouts.noMarginLayoutColumns(NUM_COLS));
		
		// If we're in "add" mode, we need spinners to record the ratio
		if (mode == DialogMode.ADD) {
			Spinner from = new Spinner(ratio, SWT.BORDER);
			// A minimum of 1 keeps both sides of the ratio non-zero. The defaults of 2 and 1 read
			// "2 for 1".
			from.setMinimum(1);
			from.setSelection(2);
			from.setIncrement(1);
			from.setPageIncrement(1);
			super.putWidget(PreferenceIds.DLG_PFSPLIT_FROM_SPINNER, from);
			Label forLbl = new Label(ratio, SWT.NONE);
			forLbl.setText("for");
			Spinner to = new Spinner(ratio, SWT.BORDER);
			to.setMinimum(1);
			to.setSelection(1);
			to.setIncrement(1);
			to.setPageIncrement(1);
			super.putWidget(PreferenceIds.DLG_PFSPLIT_TO_SPINNER, to);
		}
		
		// In "details" mode the ratio is only displayed, using labels
		else {
			Label from = new Label(ratio, SWT.NONE);
			// "X" and "Y" are placeholders that initializeFields overwrites when the stored ratio
			// can be rebuilt.
			from.setText("X");
			super.putWidget(PreferenceIds.DLG_PFSPLIT_FROM_LBL, from);
			Label forLbl = new Label(ratio, SWT.NONE);
			forLbl.setText("for");
			Label to = new Label(ratio, SWT.NONE);
			to.setText("Y");
			super.putWidget(PreferenceIds.DLG_PFSPLIT_TO_LBL, to);
		}

		// Separator
		Label spacer = new Label(grid, SWT.SEPARATOR | SWT.HORIZONTAL);
		GridData spacerData = SwtLayouts.fillHorizontalData();
		// Spans both grid columns so the separator runs under the label and the field.
		spacerData.horizontalSpan = 2;		// Two-column span
		spacer.setLayoutData(spacerData);
		
		// Date
		Label splitDateLabel = new Label(grid, SWT.NONE);
		splitDateLabel.setText("Split Date: ");
		GridData splitDateData = SwtLayouts.endAlignedData();
		splitDateData.verticalAlignment = SWT.TOP;
		splitDateLabel.setLayoutData(splitDateData);
		DatePicker dateCal = SwtLayouts.wrapFilled(grid);
		dateCal.setLayoutData(SwtLayouts.rightAlignedData());
		super.putWidget(PreferenceIds.DLG_PFSPLIT_CALENDAR, dateCal);
		
		// Comments
		Label commentsLabel = new Label(grid, SWT.NONE);
		commentsLabel.setText("Comments: ");
		GridData commentsData = SwtLayouts.endAlignedData();
		commentsData.verticalAlignment = SWT.TOP;
		commentsLabel.setLayoutData(commentsData);
		Text commentsText = new Text(grid, SWT.MULTI | SWT.WRAP | SWT.BORDER | SWT.V_SCROLL);
		GridData commentsTxtData = SwtLayouts.fillBothData();
		// Tall enough for five lines of text.
		commentsTxtData.heightHint = commentsText.getLineHeight() * 5;
		// The width hint is taken from the date picker's current size.
		commentsTxtData.widthHint = dateCal.getSize().x;
		commentsText.setLayoutData(commentsTxtData);
		super.putWidget(PreferenceIds.DLG_PFSPLIT_COMMENTS_TXT, commentsText);
	}
	
}
