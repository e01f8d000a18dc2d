/*
 * Ties each widget identifier to the class its value is expected to have, which getEnumClass
 * reports through EnumClassProvider. Most keys name SWT widget types, and
 * CHART_EXPORT_FILE_FILTERPATH is the one entry whose value is a String.
 */
package com.portfolio;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Key to widget IDs.
 * 
 */
public enum WidgetKey implements EnumClassProvider {
	
	CHART_DATE_TXT(Text.class),
	CHART_PRICE_TXT(Text.class),
	CHART_VOLUME_TXT(Text.class),
	CHART_OPEN_TXT(Text.class),
	CHART_HIGH_TXT(Text.class),
	CHART_LOW_TXT(Text.class),
	
	CHART_COMPOSITE(Composite.class),
	
	CHART_RANGE_TOOLBAR(ToolBar.class),
	
	CHART_TYPES_MENU(Menu.class),
	CHART_CURSOR_MENU(Menu.class),
	CHART_MARKER_MENU(Menu.class),
	/**
	 * Expects a MenuItem, unlike the other keys ending in _MENU, which expect a Menu.
	 */
	CHART_MARKER_WLPF_MENU(MenuItem.class),
	CHART_ADVANCED_MENU(Menu.class),
	
	CHART_TRACER_COMP(Composite.class),
	CHART_TRACER_FILL_COMP(Composite.class),
	CHART_TRACER_TA_COMP(Composite.class),
	
	CHART_NEW_WINDOW_BTN(ToolItem.class),
	CHART_EXPORT_CSV_BTN(ToolItem.class),
	CHART_EXPORT_CHART_BTN(ToolItem.class),
	CHART_HIDE_CHART_BTN(ToolItem.class),
    CHART_SYMBOL_NAME_LBL(Label.class),
    DLG_EXP_OHLC_BTN(Button.class),
    DLG_EXP_TI_BTN(Button.class),
    DLG_EXP_VOLUME_BTN(Button.class),
    DLG_EXP_ADVANCED_BTN(Button.class),
    DLG_EXP_SYMBOL_LBL(Label.class),
    DLG_EXP_RANGE_LBL(Label.class),
	
	/**
	 * A lookup by this key yields a plain String, not an SWT widget.
	 */
	CHART_EXPORT_FILE_FILTERPATH(String.class);
	
	/**
	 * The class of the value.
	 */
	private Class valueType;
	
	private WidgetKey(Class valueType) {
		this.valueType = valueType;
	}
	
	@Override
	public final Class getEnumClass() {
		return valueType;
	}
	
}
