/*
 * Applies one-off layout changes when onDialectInserted reports count 2, all through the DAOs of
 * the DatabaseConfig passed in. It first stores the chart-visible flag as false and raises the
 * stored window height to the default if it is lower. It then walks every watchlist and then every
 * portfolio. For each list it writes the default fundamentals column names and widens the stored
 * fundamentals widths by three slots. Once onDialectAdded has run, the instance ignores later
 * calls.
 */
package com.portfolio;

import java.util.Iterator;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #2: hides the chart, keeps the window at least as high as the
 * default height and prepends three new fundamentals columns to every
 * watchlist and portfolio.
 */
public class ColumnLayoutMigration implements DialectListener {
	private final static Logger log = LoggerFactory.getLogger(ColumnLayoutMigration.class);
	private boolean disabled = false;

	@Override
	public final void onDialectAdded(Database database) {
		disabled = true;
	}

	@Override
	public final void onDialectInserted(int count, Database database) {
		if (disabled)
			return;

		if (count == 2) {
			DatabaseConfig tx = (DatabaseConfig) database;

			// set the fvChartVisible - true no more
			NamedValue chartVisible = new NamedValue(PrefKey.FV_CHART_VISIBLE.name());
			chartVisible.value = false;
			tx.getSettingsDao().save(chartVisible);

			// raise the height to at least the default height
			NamedValue currentHeightValue = tx.getSettingsDao().findByName(PrefKey.UI_SIZE_HEIGHT.name(), Integer.class);
			Integer minimumHeight = (Integer) AppDefaults.getSetting(PrefKey.UI_SIZE_HEIGHT, Integer.class);
			// Only a smaller value is replaced: with a default of 600, a stored 500 becomes 600
			// while a stored 700 stays.
			if ((Integer) currentHeightValue.value < minimumHeight) {
				currentHeightValue.value = minimumHeight;
				tx.getSettingsDao().save(currentHeightValue);
			}

			// add the new 3 columns into the settings
			Iterator<Watchlist> watchlistIterator = tx.getWatchlistDao().findAll().iterator();
			while (watchlistIterator.hasNext()) {
				Watchlist next = watchlistIterator.next();
				// The names are saved before the width check, so they are rewritten even for lists
				// whose widths are skipped below.
				CodedException wlNamesV = new CodedException(next.getId2(), PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES.name());
				wlNamesV.value = AppDefaults.getSetting(PrefKey.WL_FUNDAMENTALS_COLUMN_NAMES, String[].class);
				tx.getWatchlistSettingsDao().save(wlNamesV);

				CodedException wlwidthsV = tx.getWatchlistSettingsDao().findByListIdAndName(next.getId2(),
						PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS.name(), Integer[].class);
				Integer[] wlWidths = (Integer[]) wlwidthsV.value;
				// Arrays that already have 16 entries are left alone, and their widths are not
				// saved again.
				if (wlWidths.length == 16) {
					log.warn("skipping as column widths already have currency.");
					continue;
				}

				// Shifting by three and then refilling gives old[0], old[1], default[2],
				// default[3], default[4], old[2] and so on, so a 13-entry array becomes 16
				// entries. The stored widths need at least two entries and the defaults at least
				// five.
				Integer[] wlNewWidths = new Integer[wlWidths.length + 3];

				for (int i = 0; i < wlWidths.length; i++) {
					wlNewWidths[i + 3] = wlWidths[i];
				}
				// These copy the first two old widths back to the front before slots 3 and 4 are
				// overwritten by defaults.
				wlNewWidths[0] = wlNewWidths[3];
				wlNewWidths[1] = wlNewWidths[4];

				Integer[] wlWidthsDefault = (Integer[]) AppDefaults.getSetting(PrefKey.WL_FUNDAMENTALS_COLUMN_WIDTHS,
						Integer[].class);
				wlNewWidths[2] = wlWidthsDefault[2];
				wlNewWidths[3] = wlWidthsDefault[3];
				wlNewWidths[4] = wlWidthsDefault[4];

				wlwidthsV.value = wlNewWidths;
				tx.getWatchlistSettingsDao().save(wlwidthsV);
			}

			// add the new 3 columns into the settings
			Iterator<Portfolio> portfolioIterator = tx.getPortfolioDao().findAll().iterator();
			while (portfolioIterator.hasNext()) {
				Portfolio next = portfolioIterator.next();
				CodedException pfNamesV = new CodedException(next.getId2(), PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES.name());
				pfNamesV.value = AppDefaults.getSetting(PrefKey.PF_FUNDAMENTALS_COLUMN_NAMES, String[].class);
				tx.getPortfolioSettingsDao().save(pfNamesV);

				CodedException pfWidthsV = tx.getPortfolioSettingsDao().findByListIdAndName(next.getId2(),
						PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS.name(), Integer[].class);
				Integer[] pfWidths = (Integer[]) pfWidthsV.value;
				if (pfWidths.length == 16) {
					log.warn("skipping as column widths already have currency.");
					continue;
				}

				// Same three-slot widening as for watchlists, using the portfolio width defaults.
				Integer[] pfNewWidths = new Integer[pfWidths.length + 3];
				for (int i = 0; i < pfWidths.length; i++) {
					pfNewWidths[i + 3] = pfWidths[i];
				}
				pfNewWidths[0] = pfNewWidths[3];
				pfNewWidths[1] = pfNewWidths[4];

				Integer[] pfWidthsDefault = (Integer[]) AppDefaults.getSetting(PrefKey.PF_FUNDAMENTALS_COLUMN_WIDTHS,
						Integer[].class);
				pfNewWidths[2] = pfWidthsDefault[2];
				pfNewWidths[3] = pfWidthsDefault[3];
				pfNewWidths[4] = pfWidthsDefault[4];

				pfWidthsV.value = pfNewWidths;
				tx.getPortfolioSettingsDao().save(pfWidthsV);
			}

			log.info("Migrated data for migration #{}", count);
		}
	}
}
