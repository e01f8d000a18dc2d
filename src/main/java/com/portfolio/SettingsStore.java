/*
 * Reads and writes settings keyed by any enum constant.
 */
package com.portfolio;

public interface SettingsStore {
	public CodedException getSetting(Enum key);
	public void setSetting(Enum key, Object value);
}
