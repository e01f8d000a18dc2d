package com.portfolio;

/**
 * The controller behind a column view: it keeps the view's settings (column names, widths, sort
 * column and direction, stored per list), and knows the selected row and the selection state.
 */
public interface SortableModel {

	/** The database the settings are stored in. */
	DbSchemaMigrator getStore();

	/** The id of the list whose settings these are; -1 for the global settings. */
	int getPrefix();

	/** Name of the list, for the log. */
	String getName();

	/** Name of the view, for the log. */
	String getSettingsName();

	CodedException getValue(Enum key);

	/** The default of the setting (AppDefaults): invalid stored columns and their widths are reset to it. */
	CodedException getDefaultValue(Enum key);

	void setValue(Enum key, Object value);

	int removeValue(Enum key);

	/** The key of the view's table or tree (a PreferenceIds constant). */
	Enum getViewKey();

	/** The selected row, or null. */
	Object getSelectedItem();

	SelectionState getState();

	void refresh();
}
