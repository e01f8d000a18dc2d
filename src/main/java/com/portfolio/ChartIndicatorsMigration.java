package com.portfolio;

/**
 * Migration #9: turns the chart volume setting into a chart indicator,
 * or deletes the setting when volume was not shown.
 */
public class ChartIndicatorsMigration implements DialectListener {
	private final static Logger2 log = LoggerProvider.getLogger(ChartIndicatorsMigration.class);
	private boolean disabled = false;
	
	@Override
	public final void onDialectAdded(Database database){
		disabled = true;
	}
	
	@Override
	public final void onDialectInserted(int count, Database database){
		// Once onDialectAdded has been called, nothing is migrated.
		if (disabled)
			return;
		
		if (count==9){
			DatabaseConfig tx = (DatabaseConfig) database;
			
			// The stored value must be non-null, because unboxing null throws
			// NullPointerException.
			Boolean showVolume= (Boolean) AppUtil.getSetting(SettingKey.CHART_SHOW_VOLUME).value;
			if (showVolume) {
				NamedValue namedValue = new NamedValue(SettingKey.CHART_INDICATORS.name());
				namedValue.value = new VolumeIndicator().serialize();
				tx.getSettingsDao().save(namedValue);
			} else {
				// The volume setting is deleted only when it was false; when it was true, it is
				// kept.
				AppUtil.deleteSetting(SettingKey.CHART_SHOW_VOLUME);
			}
			
			log.info("Migrated data for migration #{}", count);
		}
	}
}
