package com.portfolio;

import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;

/**
 * Settings dialog of a new watchlist, or of the watchlist or portfolio given by setConfigSource:
 * name, description and live quote system.
 */
public final class NewWatchlistDialog extends AbstractSettingsDialog {

    public NewWatchlistDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected final WatchlistType getSettingsType() {
        return configSource != null ? configSource.getPageType() : WatchlistType.WATCHLIST;
    }

    @Override
    protected final Image getImage() {
        return AppImages.getImage(getSettingsType() == WatchlistType.PORTFOLIO ? "portfolioIconBig" : "watchlistIconBig"); //$NON-NLS-1$
    }

    @Override
    protected final Enum getSettingKey() {
        return configSource != null ? configSource.getLiveInfoId() : PrefKey.WL_LIVE_QT_INFO;
    }

    /** A portfolio's settings get its own controls, a watchlist's none. */
    @Override
    protected SettingsTabsBuilder createWidgetFactory() {
        return new PortfolioTabsBuilder();
    }

    /**
     * A new list has no source and no stored quote settings yet: the config comes from the quote
     * system's defaults.
     */
    @Override
    protected ResourceConfig getConfigFor(StreamingLiveQuoteResourceInfo info) {
        if (configSource != null) {
            return super.getConfigFor(info);
        }
        return info.getDefaultResourceConfig();
    }
}
