/*
 * Runs a one-off settings change when onDialectInserted reports count 9. If volume is shown, a
 * chart-indicator list is stored; otherwise the volume setting is deleted.
 */
package com.portfolio;

import java.util.Collections;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Migration #9: turns the chart volume setting into a chart indicator,
 * or deletes the setting when volume was not shown.
 */
public class ChartIndicatorsMigration implements DialectListener {
	private final static Logger log = LoggerFactory.getLogger(ChartIndicatorsMigration.class);
	/**
	 * Once onDialectAdded has run, later onDialectInserted calls on this instance do nothing.
	 */
	private boolean disabled = false;
	
	@Override
	public final void onDialectAdded(Database database){
		disabled = true;
	}
	
	@Override
	public final void onDialectInserted(int count, Database database){
		if (disabled)
			return;
		
		if (count==9){
			DatabaseConfig tx = (DatabaseConfig) database;
			
			Boolean showVolume= (Boolean) AppUtil.getSetting(PrefKey.CHART_SHOW_VOLUME).value;
			if (showVolume) {
				NamedValue namedValue = new NamedValue(PrefKey.CHART_INDICATORS.name());
				// The stored value is the serialized form of a one-element list that holds only a
				// VolumeIndicator.
				namedValue.value = IndicatorSerializer.serialize(Collections.singletonList(new VolumeIndicator()));
				tx.getSettingsDao().save(namedValue);
			} else {
				AppUtil.deleteSetting(PrefKey.CHART_SHOW_VOLUME);
			}
			
			log.info("Migrated data for migration #{}", count);
		}
	}
}
