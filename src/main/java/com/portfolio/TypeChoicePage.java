/*
 * Lets the user choose the synchronization direction and open a preview. The recommended radio
 * (SHOULD) and its explanation always appear; a second radio (WAS) with a warning appears only
 * when the context allows a type choice. Each radio's listener writes its SyncType into the shared
 * SyncContext. The Preview button's listener calls launchPreview, which loads the preview on a
 * PreviewThread.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TypeChoicePage extends WizardPage {

	/**
	 * Package-visible so that PreviewThread can log failed preview loads under this class.
	 */
	static final Logger LOG = LoggerFactory.getLogger(TypeChoicePage.class);

	protected TypeChoicePage(SyncContext model) {
		super("Type Choice", model);
		setPageComplete(true);
	}

	@Override
	public final String getDisplayName() {
		return "Portfolio Synchronization";
	}

	@Override
	public final String getKey() {
		// With typeChoiceAllowed the heading asks the user to choose; otherwise it warns about the
		// single fixed synchronization.
		if (getContext().typeChoiceAllowed)
			return "Choose the type of synchronization to be performed.";
		return "Take careful note of the synchronization that will be performed.";
	}

	@Override
	public final void buildContent(Composite parent) {
		
		Composite choiceRoot = new Composite(parent, SWT.NONE);
		// Two columns: the radio goes on the left and the Preview button on the right; every later
		// row spans both columns.
		choiceRoot.setLayout(SwtLayouts.noMarginLayoutColumns(2));
		choiceRoot.setLayoutData(SwtLayouts.fillHorizontalData());
		
		Button recommendedButton = new Button(choiceRoot, SWT.RADIO);
		recommendedButton.setText("Synchronize Portfolio from Transactions - Recommended");
		recommendedButton.setLayoutData(SwtLayouts.fillHorizontalData());
		// In SWT, setSelection sends no selection event, so the context type stays at its SHOULD
		// default rather than being set here.
		recommendedButton.setSelection(true);
		recommendedButton.addSelectionListener(new RecommendedSelectionListener(this));
		
		Button previewButton = new Button(choiceRoot, SWT.PUSH | SWT.FLAT);
		previewButton.setText("Preview");
		previewButton.setImage(AppImages.getImage("previewIcon"));
		previewButton.setLayoutData(SwtLayouts.endAlignedData());
		previewButton.addSelectionListener(new PreviewSelectionListener(this));
		
		// The explanation sits in its own composite that spans both columns, so its left margin
		// can be indented apart from the grid.
		Composite spacer = new Composite(choiceRoot, SWT.NONE);
		GridLayout spacerLayout = SwtLayouts.noMarginLayout();
		spacerLayout.marginLeft = 22; //  margin to align text to RHS of radio button
		spacer.setLayout(spacerLayout);
		GridData spacerGd = SwtLayouts.fillHorizontalData();
		spacerGd.horizontalSpan = 2;
		spacer.setLayoutData(spacerGd);
		
		Label l;
		
		l = new Label(spacer, SWT.WRAP);
		l.setText("The transactions of your '" + getContext().portfolio.getName() + "' Portfolio will " +
			"be applied chronologically to build a new Portfolio. This Portfolio will " +
			"replace the one currently visible in your '" + getContext().portfolio.getName() + "' Portfolio's " +
			"Prices views.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		if (getContext().typeChoiceAllowed) {
			
			// This blank label spans both columns and acts as a vertical gap between the two
			// options.
			l = new Label(choiceRoot, SWT.NONE);
			l.setText("    ");
			GridData lgd = SwtLayouts.fillHorizontalData();
			lgd.horizontalSpan = 2;
			l.setLayoutData(lgd);
			
			Button transactionsButton = new Button(choiceRoot, SWT.RADIO);
			transactionsButton.setText("Synchronize Transactions from Portfolio");
			transactionsButton.setLayoutData(SwtLayouts.fillHorizontalData());
			transactionsButton.addSelectionListener(new TransactionsSelectionListener(this));
			// This spanning layout data replaces the data set just above, so the radio gets a row
			// of its own.
			GridData buttongd = SwtLayouts.fillHorizontalData();
			buttongd.horizontalSpan = 2;
			transactionsButton.setLayoutData(buttongd);
			
			Composite spacer1 = new Composite(choiceRoot, SWT.NONE);
			GridLayout spacer1Layout = SwtLayouts.noMarginLayout();
			spacer1Layout.marginLeft = 22; //  margin to align text to RHS of radio button
			spacer1.setLayout(spacer1Layout);
			GridData spacer1Gd = SwtLayouts.fillHorizontalData();
			spacer1Gd.horizontalSpan = 2;
			spacer1.setLayoutData(spacer1Gd);
			
			l = new Label(spacer1, SWT.WRAP);
			l.setText("The Transactions of your '" + getContext().portfolio.getName() + "' Portfolio will " +
				"be updated using the items from the Prices views. " +
				"This method is not recommended as differences can remain between the Portfolio's " + 
				"Prices view and the Transactions, causing the Portfolio's Value Chart " +
				"to display values that do not reflect the values shown in the Prices view.");
			l.setLayoutData(SwtLayouts.fillHorizontalData());
			
		}

		
	}
	
	/**
	 * Each call starts a new thread, so the click handler returns at once while the portfolio
	 * loads.
	 */
	protected final void launchPreview() {
		new PreviewThread(this).start();
	}
	

}
