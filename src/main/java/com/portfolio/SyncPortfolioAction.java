/*
 * Wizard host for the portfolio sync wizard. Its runAction reads the installation UUID setting,
 * then opens the synchronize-portfolio help page.
 */
package com.portfolio;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Shell;

final class SyncPortfolioAction extends WizardHost
{
	SyncPortfolioAction(final Shell parent, final Wizard wizard)
	{
		super(parent, wizard);
	}

	@Override
	protected final void runAction()
	{
		Settings.getValue(PreferenceIds.APP_INSTALLATION_UUID);
		PlatformUtil.openSyncPortfolioHelp();
	}
}
