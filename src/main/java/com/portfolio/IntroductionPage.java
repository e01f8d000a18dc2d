/*
 * Shows the opening page of the optional portfolio synchronization wizard. It has a title, a
 * heading that names the portfolio from the shared SyncContext, and four wrapped explanatory
 * labels, each filling the page width. It asks for no input, so it is complete from construction
 * and the user can finish at once with the context's default sync type.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class IntroductionPage extends WizardPage {

	protected IntroductionPage(SyncContext model) {
		super("Introduction", model);
		setPageComplete(true);
	}

	@Override
	public String getDisplayName() {
		return "Portfolio Synchronization";
	}

	@Override
	public String getKey() {
		// Reads the portfolio name from the context, so SyncContext.portfolio must be set before
		// this page is shown.
		return "Synchronize your '" + getContext().portfolio.getName() + "' Portfolio's Prices view with its Transactions.";
	}

	@Override
	public void buildContent(Composite parent) {
		
		Label l;
		
		l = new Label(parent, SWT.WRAP);
		l.setText("This wizard will walk you through the steps of the synchronization process. " +
			"The synchronization process will only take a few seconds to complete.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		l = new Label(parent, SWT.WRAP);
		l.setText("Synchronization can be useful in order to correct any discrepancies "
			+ "between a Portfolio's Prices and its Transactions. Discrepancies can leed "
			+ "to a Portfolio Value Chart that does not reflect the values shown in the Portfolio's Prices view.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		l = new Label(parent, SWT.WRAP);
		l.setText("Licensed users have the option of performing a backup before the synchronization is performed.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		l = new Label(parent, SWT.WRAP);
		// Finishing here leaves SyncContext.type at its SHOULD default, which TypeChoicePage
		// offers as the recommended 'Portfolio from Transactions' option.
		l.setText("Clicking 'Finish' now will use the recommended " +
			"'Synchronize Portfolio from Transactions' method. Click 'Next' to view all " +
			"options.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
	}

}
