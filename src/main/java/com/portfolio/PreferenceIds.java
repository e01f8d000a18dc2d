/*
 * Pairs each named key with the Java class of the value meant to be kept under it, for application
 * services, paths and settings, main-window widgets, and the controls of many dialogs. Each
 * constant passes one class literal to the constructor, which stores it in the type field.
 * getEnumClass hands that class back, which is how the enum fulfils EnumClassProvider. The enum
 * stores no values itself; it only names keys and fixes their expected types.
 */
package com.portfolio;

import java.io.File;

import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;

/**
 * Constants are created in declaration order, and ordinal() and values() follow that order, so
 * adding a constant in the middle shifts the ordinals of all later ones if any code relies on
 * them.
 */
public enum PreferenceIds implements EnumClassProvider {
	/**
	 * APP_ keys name application-wide services and settings; the class given is the expected type
	 * of the object stored under the key, not of the key itself.
	 */
	APP_PLATFORM_MGR(Platform.class),
	/**
	 * Three directory keys are typed as java.io.File, while the file filter paths further down are
	 * plain Strings.
	 */
	APP_CONFIG_DIR(File.class),
	APP_DB_DIR(File.class),
	APP_LOG_DIR(File.class),
	APP_PWD_MGR(PasswordManager.class),
	APP_PREFS(NamedValueDao.class),
	APP_CRYPTO_MANAGER(CertificateStores.class),
	APP_LIVE_QT_INFO_FACTORY(StreamingLiveQuoteResource.class),
	APP_FUNDAMENTALS_QT_INFO_FACTORY(FundamentalsQuoteResourceType.class),
	APP_SYMBOLSEARCH_QT_INFO_FACTORY(SymbolSearchResource.class),
	APP_GET_CURRENT_VERSION_LISTENER(VersionChecker.class),
	APP_NAG_LISTENER(NagListener.class),
	APP_LICENSE_FACT(LicenseLoader.class),
	APP_LICENSE_MGR(LicenseKeyValidator.class),
	APP_LICENSE(License.class),
	/**
	 * Flags use the wrapper Boolean.class rather than boolean.class, so a boxed value passes
	 * Class.isInstance; boolean.class.isInstance returns false for every object.
	 */
	APP_FEEDBACK_SEEN(Boolean.class),
	APP_ALERT_MGR(AlertManager.class),
	/**
	 * Installation identifiers are held as Strings in three separate keys.
	 */
	APP_INSTALLATION(String.class),
	APP_INSTALLATION_ID(String.class),
	APP_INSTALLATION_UUID(String.class),
	APP_WINDOW(MainWindow.class),
	APP_DESELECT_KEY_STATE(Boolean.class),
	APP_RESTARTER(RestartAction.class),
	APP_BACKUPRESTORE_MANAGER(BackupRestoreManager.class),
	/**
	 * Remembered dialog filter paths are Strings, one key per dialog kind: backup/restore, import,
	 * export and print.
	 */
	APP_BACKUPRESTORE_FILTERPATH(String.class),
	APP_IMPORT_FILE_FILTERPATH(String.class),
	APP_EXPORT_FILE_FILTERPATH(String.class),
	APP_PRINT_FILE_FILTERPATH(String.class),
	APP_PORTFOLIO_SYNC_MANAGER(PortfolioSyncService.class),
	APP_HISTORICAL_QUOTE_MANAGER(HistoricalQuoteManager.class),
	APP_HISTORICAL_QUOTE_ENSURER(HistoricalQuoteEnsurer.class),
	/**
	 * Window coordinates use Integer.class for the same boxing reason as the Boolean flags.
	 */
	UI_LOCATION_X(Integer.class),
	UI_LOCATION_Y(Integer.class),
	/**
	 * UI_ keys cover the main shell, dialogs, menu actions and controllers.
	 */
	UI_SHELL(Shell.class),
	UI_STATUSLINE(ChartPanel2.class),
	UI_SHOW_CHART_TOOLBAR(ToolBar.class),
	UI_DLG_PREFS(PreferencesDialog.class),
	UI_DLG_WLSET_NEW(NewWatchlistDialog.class),
	UI_DLG_PFSET_NEW(PortfolioSetNewDialog.class),
	UI_MENUACT_SHOW_FOLDERTREE(ShowFolderTreeAction.class),
	UI_MENUACT_SHOW_CHART(ShowChartAction.class),
	UI_MENUACT_WL_LISTENER(WatchlistPanelFactory.class),
	UI_MENUACT_PF_LISTENER(PortfolioController2.class),
	UI_FV_CONTROLLER(FolderController.class),
	UI_PF_TOPLEVEL_CONTROLLER(PortfolioController3.class),
	/**
	 * FV_ keys pair a Tree with the Composite beside it.
	 */
	FV_TREE(Tree.class),
	FV_CONTENT(Composite.class),
	CHART_CONTROLLER(ChartWidgetController.class),
	/**
	 * TOPLVL_ keys keep the sort column and direction as Strings next to the table and trees they
	 * apply to.
	 */
	TOPLVL_NEW_BTN(Button.class),
	TOPLVL_NEW_TBBTN(ToolItem.class),
	TOPLVL_PF_TOTALS_TABLE(Table.class),
	TOPLVL_PF_SORT_DIRECTION(String.class),
	TOPLVL_PF_SORT_COLUMN(String.class),
	/**
	 * Several keys share Tree.class, so the class alone cannot tell them apart; only the constant
	 * identifies which widget is meant.
	 */
	TOPLVL_PF_COMBINED_PRICES_TREE(Tree.class),
	TOPLVL_PF_COMBINED_FUNDS_TREE(Tree.class),
	TOPLVL_PF_COMBINED_HIST_TABLE(Table.class),
	TOPLVL_PF_COMBINED_SORT_DIRECTION(String.class),
	TOPLVL_PF_COMBINED_SORT_COLUMN(String.class),
	/**
	 * ILV_ keys group a Shell with its name label and the search text, tool items and result
	 * table.
	 */
	ILV_SHELL(Shell.class),
	ILV_NAME(Label.class),
	ILV_SEARCH_TEXT(Text.class),
	ILV_SEARCH_CLOSE(ToolItem.class),
	ILV_SEARCH_TOOLITEM(ToolItem.class),
	ILV_SEARCH_TABLE(Table.class),
	/**
	 * Each WL_ table has its own sort column and direction key, both Strings.
	 */
	WL_PRICES_SORT_COLUMN(String.class),
	WL_FUNDAMENTALS_SORT_COLUMN(String.class),
	WL_PRICES_SORT_DIRECTION(String.class),
	WL_FUNDAMENTALS_SORT_DIRECTION(String.class),
	WL_TOOLBAR_LISTENER(ActionPanelBase.class),
	WL_PRICES_TABLE(Table.class),
	WL_FUNDAMENTALS_TABLE(Table.class),
	/**
	 * PF_ keys follow the same pattern: a sort column and direction String per view plus the
	 * widget key.
	 */
	PF_HISTORY_SORT_DIRECTION(String.class),
	PF_HISTORY_SORT_COLUMN(String.class),
	PF_PRICES_SORT_COLUMN(String.class),
	PF_FUNDAMENTALS_SORT_COLUMN(String.class),
	PF_PRICES_SORT_DIRECTION(String.class),
	PF_FUNDAMENTALS_SORT_DIRECTION(String.class),
	PF_PRICES_TREE(Tree.class),
	PF_FUNDAMENTALS_TREE(Tree.class),
	/**
	 * PF_HISTORY_TREE is bound to Table.class, so a value fetched under this key is expected to be
	 * a Table even though the name says tree.
	 */
	PF_HISTORY_TREE(Table.class),
	/**
	 * DLG_PREF_ keys cover the preferences dialog: its TabFolder, check buttons, and one Combo per
	 * number or date format.
	 */
	DLG_PREF_TABS(TabFolder.class),
	DLG_PREF_UPDATE_CHECK_BTN(Button.class),
	DLG_PREF_SHOW_FOLDERS_CHANGE_COLS_BTN(Button.class),
	DLG_PREF_SHOW_TOOLBAR_TEXT_BTN(Button.class),
	DLG_PREF_ENABLE_MARKET_PRICE_BTN(Button.class),
	DLG_PREF_ENABLE_TOOLTIP_WL_PF_BTN(Button.class),
	DLG_PREF_ENABLE_CONTINUOUS_SORTING_BTN(Button.class),
	DLG_PREF_ENABLE_CHART_NO_CONNECTION_BTN(Button.class),
	DLG_PREF_ENABLE_QUOTE_WARNING_DIALOGS_BTN(Button.class),
	DLG_PREF_ENABLE_MACOSX_BIG_FONTS_BTN(Button.class),
	DLG_PREF_ENABLE_SPLASH_SCREEN_BTN(Button.class),
	DLG_PREF_ENABLE_NOTIFICATIONS_BTN(Button.class),
	DLG_PREF_ENABLE_THOUSANDS_SEP_BTN(Button.class),
	DLG_PREF_DATE_FORMAT_COMBO(Combo.class),
	DLG_PREF_DECIMAL_FORMAT_COMBO(Combo.class),
	DLG_PREF_SHARE_FORMAT_COMBO(Combo.class),
	DLG_PREF_PERCENT_FORMAT_COMBO(Combo.class),
	DLG_PREF_CURRENCY_FORMAT_COMBO(Combo.class),
	DLG_PREF_QT_COMBO(Combo.class),
	/**
	 * Connection settings pair each proxy Text field with a Label key, so the label can be handled
	 * together with its field.
	 */
	DLG_PREF_INT_DIRECT_BTN(Button.class),
	DLG_PREF_INT_MANUAL_BTN(Button.class),
	DLG_PREF_INT_PROXY_URL(Text.class),
	DLG_PREF_INT_PROXY_URL_LBL(Label.class),
	DLG_PREF_INT_PROXY_PORT(Text.class),
	DLG_PREF_INT_PROXY_PORT_LBL(Label.class),
	DLG_PREF_INT_PROXY_AUTH_BTN(Button.class),
	DLG_PREF_INT_PROXY_AUTH_USER(Text.class),
	DLG_PREF_INT_PROXY_AUTH_USER_LBL(Label.class),
	DLG_PREF_INT_PROXY_AUTH_PASS(Text.class),
	DLG_PREF_INT_PROXY_AUTH_PASS_LBL(Label.class),
	DLG_PREF_WL_PRICES_BTN(Button.class),
	DLG_PREF_WL_FUNDS_BTN(Button.class),
	DLG_PREF_PF_PRICES_BTN(Button.class),
	DLG_PREF_PF_FUNDS_BTN(Button.class),
	DLG_PREF_REMOVE_PRICE_DATA_BTN(Button.class),
	DLG_PREF_UPDATE_HIST_ALL_SYMS_BTN(Button.class),
	DLG_PREF_UPDATE_HIST_ALL_ON_START_BTN(Button.class),
	DLG_PREF_CONFIG_PF_PRICES_BTN(Button.class),
	DLG_PREF_CONFIG_PF_FUNDS_BTN(Button.class),
	DLG_PREF_CONFIG_PF_TRANS_BTN(Button.class),
	DLG_PREF_CONFIG_WL_PRICES_BTN(Button.class),
	DLG_PREF_CONFIG_WL_FUNDS_BTN(Button.class),
	DLG_PREF_CONFIG_PF_TOPLVL_BTN(Button.class),
	DLG_PREF_CONFIG_PF_TOPLVL_PRICES_BTN(Button.class),
	DLG_PREF_CONFIG_PF_TOPLVL_FUNDS_BTN(Button.class),
	DLG_PREF_CURRENCY_LBL(Label.class),
	DLG_PREF_CURRENCY_BTN(Button.class),
	DLG_PREF_CURRENCY_PF_LBL(Label.class),
	DLG_PREF_CURRENCY_PF_BTN(Button.class),
	/**
	 * Password handling uses three separate buttons: enable, disable and change.
	 */
	DLG_PREF_PWD_ENABLE_BTN(Button.class),
	DLG_PREF_PWD_DISABLE_BTN(Button.class),
	DLG_PREF_PWD_CHANGE_BTN(Button.class),
	/**
	 * Typed as the SWT base class Control, so any widget subclass fits this key.
	 */
	DLG_ILSETTINGS_CONTROL(Control.class),
	DLG_ILSETTINGS_NAME(Text.class),
	DLG_ILSETTINGS_DESC(Text.class),
	DLG_ILSETTINGS_COMBO(Combo.class),
	DLG_ILSETTINGS_LQ_CONFIG_COMP(Composite.class),
	DLG_ILSETTINGS_LQ_CONFIG_DESC(Label.class),
	DLG_ILSETTINGS_LQ_CONFIG_STACKCOMP(Composite.class),
	/**
	 * List here is org.eclipse.swt.widgets.List from the imports, not java.util.List.
	 */
	DLG_PFSETTINGS_CURRENCY(List.class),
	DLG_PFSETTINGS_DEFAULT_COSTS(Text.class),
	DLG_PFSETTINGS_INCLUDE_CASH(Button.class),
	DLG_PFSETTINGS_UPDATE_CASH(Button.class),
	DLG_PFSETTINGS_UPDATE_CASH_LBL(Label.class),
	DLG_PFSETTINGS_INCLUDE_IN_TOTALS(Button.class),
	/**
	 * SymbolPanel and DatePicker are program classes used as composite inputs in the item dialogs.
	 */
	DLG_WLITEM_SYMBOL(SymbolPanel.class),
	DLG_WLITEM_MARKETPRICE(Button.class),
	DLG_WLITEM_PRICE(Text.class),
	DLG_WLITEM_PRICE_LBL(Label.class),
	DLG_WLITEM_CALENDAR(DatePicker.class),
	DLG_WLITEM_COMMENTS(Text.class),
	DLG_WLITEM_GET_PRICE_BTN(Button.class),
	DLG_PFITEM_SYMBOL(SymbolPanel.class),
	DLG_PFITEM_POSITIONTYPE(Label.class),
	DLG_PFITEM_TTSELL(Button.class),
	DLG_PFITEM_TTBUY(Button.class),
	DLG_PFITEM_SHARES(Text.class),
	DLG_PFITEM_SHARES_LBL(Label.class),
	DLG_PFITEM_MARKETPRICE(Button.class),
	DLG_PFITEM_PRICE(Text.class),
	DLG_PFITEM_PRICE_LBL(Label.class),
	DLG_PFITEM_CALENDAR(DatePicker.class),
	DLG_PFITEM_COMMENTS(Text.class),
	DLG_PFITEM_COSTS(Text.class),
	DLG_PFITEM_COSTS_LBL(Label.class),
	DLG_PFITEM_UPDATE_CASH(Button.class),
	DLG_PFITEM_SHAREPRICE(Text.class),
	DLG_PFITEM_TRANSAMOUNT(Label.class),
	DLG_PFITEM_SHARE_BALANCE(Text.class),
	DLG_PFITEM_CASHDIV(Button.class),
	DLG_PFITEM_REINVDIV(Button.class),
	DLG_PFITEM_DIVPERSHARE(Text.class),
	DLG_PFITEM_SEARCH_DIVIDENDS(Button.class),
	DLG_PFITEM_DIVTOTALVAL(Text.class),
	DLG_PFITEM_GET_PRICE_BTN(Button.class),
	DLG_PFITEM_DIST_TYPE(Combo.class),
	/**
	 * The details dialog binds its fields to Labels, for display only, except the comments, which
	 * use a Text.
	 */
	DLG_PFITEMDETAILS_SYMBOL(SymbolPanel.class),
	DLG_PFITEMDETAILS_POSITIONTYPE(Label.class),
	DLG_PFITEMDETAILS_LOTS(Label.class),
	DLG_PFITEMDETAILS_SHARES(Label.class),
	DLG_PFITEMDETAILS_PRICE(Label.class),
	DLG_PFITEMDETAILS_ORIGVALUE(Label.class),
	DLG_PFITEMDETAILS_CALENDAR(Label.class),
	DLG_PFITEMDETAILS_COMMENTS(Text.class),
	ITEM_TOOLTIP_SHELL(Shell.class),
	IMPDLG_FILENAME_TXT(Text.class),
	/**
	 * QIF import keys cover symbol mapping (tables, search fields, buttons) and statistics shown
	 * in CLabels from org.eclipse.swt.custom.
	 */
	QIFIMPDLG_MAP_SYMS_TABLE(Table.class),
	QIFIMPDLG_MAP_QIF_SYM_TXT(Label.class),
	QIFIMPDLG_MAP_SME_SYM_TXT(Text.class),
	QIFIMPDLG_MAP_SEARCH_RESULTS_TABLE(Table.class),
	QIFIMPDLG_MAP_QIF_SYM_SEARCH_TXT(Text.class),
	QIFIMPDLG_MAP_SEARCH_NO_RESULTS(Composite.class),
	QIFIMPDLG_MAP_SEARCH_RESULTS_COMP(Composite.class),
	QIFIMPDLG_MAP_SME_SYM_BTN(Button.class),
	QIFIMPDLG_MAP_CASH_BTN(Button.class),
	QIFIMPDLG_MAP_QIF_SYM_COPY_TO_RIGHT(Button.class),
	QIFIMPDLG_STATS_PF_SELECTION_TABLE(Table.class),
	QIFIMPDLG_STATS_CREATE_PF_ENTRIES_BTN(Button.class),
	QIFIMPDLG_STATS_UPDATE_CASH_BTN(Button.class),
	QIFIMPDLG_STATS_NO_CREATE_PF_ENTRIES_BTN(Button.class),
	QIFIMPDLG_STATS_TRANS_CT_LBL(CLabel.class),
	QIFIMPDLG_STATS_TRANS_IGNORED_CT_LBL(CLabel.class),
	QIFIMPDLG_STATS_LAST_TRANS_LBL(CLabel.class),
	QIFIMPDLG_STATS_FIRST_TRANS_LBL(CLabel.class),
	QIFIMPDLG_STATS_FILENAME_LBL(CLabel.class),
	DLG_PFTRANS_OTHER_TYPE_COMBO(Combo.class),
	DLG_PFTRANS_OTHER_TYPE_LBL(Label.class),
	DLG_PFTRANS_OTHER_CALENDAR(DatePicker.class),
	DLG_PFTRANS_OTHER_AMOUNT_TXT(Text.class),
	DLG_PFTRANS_OTHER_COMMENTS_TXT(Text.class),
	DLG_PFTRANS_OTHER_COSTS_TXT(Text.class),
	DLG_PFTRANS_OTHER_CASH_BTN(Button.class),
	/**
	 * The split dialog uses two Spinner keys, from and to, each with its own Label key.
	 */
	DLG_PFSPLIT_FROM_SPINNER(Spinner.class),
	DLG_PFSPLIT_TO_SPINNER(Spinner.class),
	DLG_PFSPLIT_FROM_LBL(Label.class),
	DLG_PFSPLIT_TO_LBL(Label.class),
	DLG_PFSPLIT_CALENDAR(DatePicker.class),
	DLG_PFSPLIT_COMMENTS_TXT(Text.class),
	DLG_EXP_PRICES_BTN(Button.class),
	DLG_EXP_PRICES_FUNDS_BTN(Button.class),
	DLG_EXP_TRANS_BTN(Button.class),
	DLG_EXP_TRANS_IMP_BTN(Button.class),
	DLG_EXP_ADVANCED_BTN(Button.class),
	DLG_EXP_TOTALS_BTN(Button.class),
	DLG_ALERTCONFIG_NAME_LBL(Label.class),
	DLG_ALERTCONFIG_TABLE(Table.class),
	DLG_ALERTCONFIG_NEW_BTN(Button.class),
	DLG_ALERTCONFIG_DELETE_BTN(Button.class),
	DLG_ALERTCONFIG_REMOVEALL_BTN(Button.class),
	DLG_ALERTCONFIG_EDIT_BTN(Button.class),
	DLG_ALERTCONFIG_SYMBOL_STATIC(Label.class),
	DLG_ALERTCONFIG_SYMBOL_LBL(Label.class),
	DLG_ALERTCONFIG_COL_LBL(Label.class),
	/**
	 * Alert column and comparison choices use the program's EnumCombo class instead of the plain
	 * SWT Combo.
	 */
	DLG_ALERTCONFIG_COL_COMBO(EnumCombo.class),
	DLG_ALERTCONFIG_COMP_LBL(Label.class),
	DLG_ALERTCONFIG_COMP_COMBO(EnumCombo.class),
	DLG_ALERTCONFIG_VAL_LBL(Label.class),
	DLG_ALERTCONFIG_VAL_TXT(Text.class),
	DLG_ALERTCONFIG_SAVE_BTN(Button.class),
	DLG_ALERTCONFIG_CANCEL_BTN(Button.class),
	/**
	 * PREF_ keys hold String values.
	 */
	PREF_LIVE_QT_INFO(String.class),
	// license key
	PREF_LICENSE(String.class),
	PREF_LICENSE_KEY(String.class),
	/**
	 * The semicolon closes the constant list; it is required because fields and methods follow.
	 */
	;
	
	/**
	 * Raw Class, set exactly once per constant by the constructor, so the null initializer never
	 * survives construction.
	 */
	private Class type = null;

	/**
	 * Enum constructors are private whether declared so or not, and each runs once per constant
	 * when the enum class initializes.
	 */
	private PreferenceIds(Class type) {
		this.type = type;
	}
	
	/**
	 * Returns the class given at construction; because the type is raw, callers get an
	 * unparameterized Class and need a cast for typed use.
	 */
	public final Class getEnumClass() {
		return type;
	}
}
