package com.portfolio;

import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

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

	@Override
	protected SettingsTabsBuilder createWidgetFactory() {
		return new PortfolioTabsBuilder();
	}

	/**
	 * A new portfolio has no stored quote settings yet: each system starts from its defaults.
	 */
	@Override
	protected ResourceConfig getConfigFor(StreamingLiveQuoteResourceInfo info) {
		return info.getDefaultResourceConfig();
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
		// The dialog's text fields take no null.
		portfolio.setName("");
		portfolio.setDescription("");
		// It starts in the Preferences' initial currency for portfolios, with the default costs.
		portfolio.setCurrency((String) portfolio.getPreference(PrefKey.PF_CURRENCY).value);
		portfolio.setDefaultCosts((Float) portfolio.getPreference(PrefKey.PF_DEFAULT_COSTS).value);
		setConfig(portfolio);
		int result = super.open();
		if (result == OK) {
			// saveSettings has saved the portfolio (markModified); it is loaded as at a start, so
			// it has its placeholder, cash and total rows.
			portfolio = new PortfolioModel(portfolio.getDBUtil(), (Portfolio) portfolio.getBacker());
			((FolderController) Settings.getValue(PreferenceIds.UI_FV_CONTROLLER)).onPortfolioCreated(portfolio);
		}
		return result;
	}
}
