/*
 * Shows the opening page used when synchronization is required before the first Portfolio Value
 * Chart view. It has a title, a heading that names the portfolio from the shared SyncContext, and
 * four wrapped labels, each filling the page width. It asks for no input, so it is complete from
 * construction and the user can finish at once with the default sync type.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public final class IntroductionRequiredPage extends WizardPage {

	protected IntroductionRequiredPage(SyncContext model) {
		super("IntroductionRequired", model);
		setPageComplete(true);
	}

	@Override
	public String getDisplayName() {
		return "Portfolio Synchronization Required";
	}

	@Override
	public String getKey() {
		// The embedded newline splits the heading after the portfolio name; the portfolio must
		// already be set in the context.
		return "Before viewing the Portfolio Value Chart of '" + getContext().portfolio.getName() + "' for the first time," + 
			"\nyou must " +
			"synchronize your Portfolio's Prices view with its Transactions.";
	}

	@Override
	public void buildContent(Composite parent) {
		
		Label l;
		
		l = new Label(parent, SWT.WRAP);
		l.setText("This wizard will walk you through the steps of the synchronization process. " +
			"The synchronization process will only take a few seconds to complete.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		l = new Label(parent, SWT.WRAP);
		l.setText("Synchronization is required so that the values in the Portfolio's Value Chart reflect the values shown in the Portfolio's Prices view.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		l = new Label(parent, SWT.WRAP);
		l.setText("Licensed users have the option of performing a backup before the synchronization is performed.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
		l = new Label(parent, SWT.WRAP);
		// Finishing here leaves SyncContext.type at its SHOULD default, the recommended option on
		// TypeChoicePage.
		l.setText("Clicking 'Finish' now will use the recommended " +
			"'Synchronize Portfolio from Transactions' method. Click 'Next' to view all " +
			"options.");
		l.setLayoutData(SwtLayouts.fillHorizontalData());
		
	}

}
