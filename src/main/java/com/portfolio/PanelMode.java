/*
 * Chooses how ActionPanelBase fills its menu: POPUP adds entries on each update, MAIN lays them
 * out once.
 */
package com.portfolio;

public enum PanelMode {
    POPUP, MAIN;
}
