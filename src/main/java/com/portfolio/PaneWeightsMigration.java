/*
 * When count is 12, reads pixel sizes from the app settings and writes two-entry percentage splits
 * that sum to 100. The tree-width and content-height conversions run independently. Each is
 * skipped when either of its settings, or either setting's value, is missing.
 */
package com.portfolio;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #12: converts the stored tree width and content height into
 * percentage weights of the window size.
 */
public class PaneWeightsMigration implements DialectListener {
	private final static Logger log = LoggerFactory.getLogger(PaneWeightsMigration.class);
	private boolean disabled = false;

	@Override
	public final void onDialectAdded(Database database) {
		disabled = true;
	}

	@Override
	public final void onDialectInserted(int count, Database database) {
		if (disabled)
			return;

		if (count == 12) {
			NamedValue fvWidthObj = AppUtil.getSetting(PrefKey.FV_TREE_WIDTH);
			NamedValue uiWidthObj = AppUtil.getSetting(PrefKey.UI_SIZE_WIDTH);
			if (fvWidthObj != null && fvWidthObj.value != null
					&& uiWidthObj != null && uiWidthObj.value != null) {
				int fvWidth = (Integer) fvWidthObj.value;
				int uiWidth = (Integer) uiWidthObj.value;
				// The result is truncated, not rounded: a tree width of 333 in a 1000-pixel window
				// gives 33, stored as {33, 67}.
				int fvWeight = (int) (100 * ((double) fvWidth / uiWidth));
				AppUtil.setSetting(PrefKey.FV_WEIGHTS, new Integer[] { fvWeight, (100 - fvWeight) });
			}

			NamedValue fvContentHeightObj = AppUtil.getSetting(PrefKey.FV_CONTENT_HEIGHT);
			NamedValue uiHeightObj = AppUtil.getSetting(PrefKey.UI_SIZE_HEIGHT);
			if (fvContentHeightObj != null && uiHeightObj != null
					&& fvContentHeightObj.value != null && uiHeightObj.value != null) {
				int fvHeight = (Integer) fvContentHeightObj.value;
				int uiHeight = (Integer) uiHeightObj.value;
				// Same split for height: a content height of 450 in a 600-pixel window gives 75,
				// stored as {75, 25}.
				int fvWeight = (int) (100 * ((double) fvHeight / uiHeight));
				AppUtil.setSetting(PrefKey.FV_CONTENT_WEIGHTS, new Integer[] { fvWeight, (100 - fvWeight) });
			}

			log.info("Migrated data for migration #{}", count);
		}
	}
}
