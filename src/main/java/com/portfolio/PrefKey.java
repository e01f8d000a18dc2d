/*
 * Names each stored setting of the application and ties it to the Java class its value is expected
 * to have. The constants are grouped by area: application, main frame, folder view, the combined
 * and the separate watchlist and portfolio tables, internet connection, update checks and charts.
 * The class given to each constant is kept in that constant and returned through getEnumClass, so
 * code that holds only a key can learn its value type.
 */
package com.portfolio;

import java.util.Date;
import java.util.Properties;

public enum PrefKey implements EnumClassProvider {
	// app level
	STATIC_SMALL_TABLE_ROW_HEIGHT(Integer.class),	

	/**
	 * These keys hold whole objects such as Properties, DbSchemaMigrator or PlatformInfo, not just simple
	 * scalar settings.
	 */
	APP_ABOUT_PROPERTIES(Properties.class),
	APP_SMEOVERRIDES_PROPERTIES(Properties.class),
	APP_OS(String.class),
	APP_OS_VERSION(String.class),
	APP_DBUTIL(DbSchemaMigrator.class),
	APP_NACL(String[].class),
	APP_CURRENCY(String.class),
	APP_PLATFORM_MGR(PlatformInfo.class),
	
	APP_PWD_PROTECTED(Boolean.class),
	APP_TRIAL_NAG_NUMBER(Integer.class),

	// frame level UI items
	UI_SIZE_HEIGHT(Integer.class),
	UI_SIZE_WIDTH(Integer.class),	
	UI_SHOW_FOLDERS_CHANGE_COLS(Boolean.class),
	UI_SHOW_TOOLBAR_TEXT(Boolean.class),
	UI_ENABLE_MARKET_PRICE(Boolean.class),
	UI_ENABLE_TOOLTIPS_WL_PF(Boolean.class),
	UI_ENABLE_CONTINUOUS_SORTING(Boolean.class),
	UI_ENABLE_THOUSANDS_SEPARATOR(Boolean.class),
	UI_ENABLE_NOTIFICATIONS(Boolean.class),
	UI_ENABLE_QUOTE_WARN_DIALOG(Boolean.class),
	UI_VALUES_FORMAT(String.class),
	
	// folder view
	FV_COLUMN_NAMES(String[].class),
	/**
	 * Table layouts are stored as a names key and a widths key side by side. Both are arrays, so a
	 * whole column layout is one value per key.
	 */
	FV_COLUMN_WIDTHS(Integer[].class),
	FV_TREE_VISIBLE(Boolean.class),
	FV_TREE_WIDTH(Integer.class),
	FV_WEIGHTS(Integer[].class),
	FV_CHART_VISIBLE(Boolean.class),
	FV_CONTENT_WEIGHTS(Integer[].class),
	FV_CONTENT_HEIGHT(Integer.class),
	FV_CONTENT_HEIGHT_MIN(Integer.class),
	FV_SELECTED_ID(Integer.class),
	FV_SELECTED_TYPE(String.class),	
	
	// combined WL/PF table
	TOPLVL_PF_COLUMN_NAMES(String[].class),
	TOPLVL_PF_COLUMN_WIDTHS(Integer[].class),
	TOPLVL_PF_COMBINED_PRICES_COLUMN_NAMES(String[].class),
	TOPLVL_PF_COMBINED_PRICES_COLUMN_WIDTHS(Integer[].class),
	TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_NAMES(String[].class),
	TOPLVL_PF_COMBINED_FUNDAMENTALS_COLUMN_WIDTHS(Integer[].class),
	
	// internet
	PREF_INTERNET_CONNECTION_TYPE(String.class),
	PREF_PROXY_HOST(String.class),	
	PREF_PROXY_PORT(Integer.class),
	PREF_PROXY_AUTH(Boolean.class),
	PREF_PROXY_AUTH_USER(String.class),
	PREF_PROXY_AUTH_PASS(String.class),
	
	// app defaults / data
	PREF_UPDATE_CHECK(Boolean.class),	
	PREF_ENSURE_HISTS_ON_START(Boolean.class),
	PREF_LAST_NEEDS_UPDATE_VERSION(String.class),
	/**
	 * This is the only key typed as Date; all others hold strings, numbers, flags, arrays or whole
	 * objects.
	 */
	PREF_LAST_VERSION_ALERT(Date.class),

	// WL
	WL_LIVE_QT_INFO(String.class),
	WL_FUNDAMENTALS_QT_INFO(String.class),
	WL_SYMBOLSEARCH_QT_INFO(String.class),
	WL_PRICES_COLUMN_NAMES(String[].class),
	WL_PRICES_COLUMN_WIDTHS(Integer[].class),
	WL_FUNDAMENTALS_COLUMN_NAMES(String[].class),
	WL_FUNDAMENTALS_COLUMN_WIDTHS(Integer[].class),

	// PF
	PF_LIVE_QT_INFO(String.class),
	PF_FUNDAMENTALS_QT_INFO(String.class),
	PF_SYMBOLSEARCH_QT_INFO(String.class),
	PF_CURRENCY_QT_INFO(String.class),
	PF_PRICES_COLUMN_NAMES(String[].class),
	PF_PRICES_COLUMN_WIDTHS(Integer[].class),
	PF_FUNDAMENTALS_COLUMN_NAMES(String[].class),
	PF_FUNDAMENTALS_COLUMN_WIDTHS(Integer[].class),
	PF_HISTORY_COLUMN_NAMES(String[].class),
	PF_HISTORY_COLUMN_WIDTHS(Integer[].class),
	PF_CURRENCY(String.class),
	PF_DEFAULT_COSTS(Float.class),
	PF_INCLUDE_CASH(Boolean.class),
	PF_UPDATE_CASH(Boolean.class),
	PF_INCLUDE_IN_TOTALS(Boolean.class),

	// charts
	CHART_RANGE(String.class),
	CHART_TYPE(String.class),
	CHART_SHOW_VOLUME(Boolean.class),
	CHART_TRACER_TYPE(String.class),
	CHART_DISPLAY_WITHOUT_CONNECTION(Boolean.class),
	CHART_INDICATORS(String.class),
	CHART_MARKER_WLPF(Boolean.class),
	/**
	 * This lone semicolon ends the constant list, which an enum needs before it can declare fields
	 * or a constructor.
	 */
	;

	/**
	 * This raw Class is set once for each constant by the constructor and is afterwards only read
	 * by getEnumClass.
	 */
	private Class valueType;

	private PrefKey(Class valueType) {
		this.valueType = valueType;
	}

	/**
	 * Being final, this method cannot be overridden by any constant-specific body, so each key
	 * always reports the class it was declared with.
	 */
	@Override
	public final Class getEnumClass() {
		return valueType;
	}
}
