package com.portfolio;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

/**
 * Fills a context menu each time it is about to show.
 */
public interface NavigatorListener extends IMenuListener {

	void refreshContent();

	default void menuAboutToShow(IMenuManager manager) {
		refreshContent();
	}
}
