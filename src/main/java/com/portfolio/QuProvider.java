package com.portfolio;

/**
 * Owner of a menu that views show as a context menu.
 */
public interface QuProvider {
	MenuBuilder getMenuBuilder();
}
