package com.portfolio;

/**
 * Told each time its menu is about to show, so it can fill or enable the menu's items.
 */
public interface MenuUpdateListener {
	void updateForMode();
}
