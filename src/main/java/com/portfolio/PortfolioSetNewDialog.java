package com.portfolio;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Settings dialog for a new portfolio. On OK the portfolio is saved and added to the folder
 * tree; PlatformUtil.promptAddCash then offers to add cash to it.
 */
public class PortfolioSetNewDialog extends AbstractSettingsDialog {

	private PortfolioModel portfolio;

	public PortfolioSetNewDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	protected WatchlistType getSettingsType() {
		return WatchlistType.PORTFOLIO;
	}

	@Override
	protected Image getImage() {
		return AppImages.getImage("portfolioIconBig");
	}

	@Override
	protected Enum getSettingKey() {
		return PrefKey.PF_LIVE_QT_INFO;
	}

	public final PortfolioModel getPortfolio() {
		return portfolio;
	}

	/**
	 * Each opening edits a fresh, unsaved portfolio.
	 */
	@Override
	public int open() {
		portfolio = new PortfolioModel((DbSchemaMigrator) Settings.getValue(PrefKey.APP_DBUTIL));
		setConfig(portfolio);
		int result = super.open();
		if (result == OK) {
			// saveSettings has saved the portfolio (markModified).
			((FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER)).onPortfolioCreated(portfolio);
		}
		return result;
	}
}
