/*
 * Shows a resizable preferences window whose controls all live in a PreferencesPage.
 * createDialogArea has the page build its tabs, attaches listeners to its buttons, then fills each
 * control from AppUtil settings, the shared Fmt.formatter and the overrides Properties. okPressed
 * reads the controls back, writes them with AppUtil.setSetting, rebuilds Fmt.formatter, pushes the
 * application currency into the top-level portfolio model and saves the overrides before closing.
 * The two enable methods keep the proxy and credential fields greyed out to match the connection
 * and authentication buttons. Helper listeners in this package reach the dialog through its
 * package-visible widgets field and methods.
 */
package com.portfolio;

import java.util.List;
import java.util.Properties;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreferencesDialog extends Dialog
{
	/**
	 * Used only to report a proxy port that cannot be parsed.
	 */
	static final Logger LOG = LoggerFactory.getLogger(PreferencesDialog.class);
	/**
	 * Owns every control of the dialog, looked up by PreferenceIds keys; the helper listeners
	 * reach it as dialog.widgets, so it stays package-visible. Lookups only work once
	 * createDialogArea has built the page.
	 */
	final PreferencesPage widgets;
	
	public PreferencesDialog(Shell parentShell)
	{
		super(parentShell);
		// Adds resizing to the inherited shell style; done in the constructor because the style is
		// applied when the shell is created.
		setShellStyle(getShellStyle() | SWT.RESIZE);
		
		this.widgets = new PreferencesPage();
	}
	
	@Override
	protected final void configureShell(Shell newShell)
	{
		super.configureShell(newShell);
		newShell.setText("Preferences");
		newShell.setImages(AppImages.getLogoImages());
		// Sets a fixed starting size of 510 by 480 pixels; initializeBounds then positions the
		// window.
		newShell.setSize(510, 480);
	}
	
	@Override
	protected final void initializeBounds()
	{
		super.initializeBounds();
		
		// Centres the window only after the superclass has applied the initial bounds, so the
		// centring works on the final size.
		AppUtil.centerOnParent(getContents());
	}
	
	@Override
	protected final Control createDialogArea(Composite parent) 
	{
		Composite composite = (Composite) super.createDialogArea(parent);
		
		// Builds every tab and control; all getWidget lookups and listener hookups below depend on
		// this running first.
		this.widgets.createContents(composite);
		
		/* hook some remaining listeners */
		Button direct = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_DIRECT_BTN);
		// This listener receives the direct radio button itself because it decides from that
		// button's selection whether the proxy fields are usable.
		direct.addSelectionListener(new ProxyToggleListener(this, direct));
		
		Button auth = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_BTN);
		auth.addSelectionListener(new ToggleSettingListener(this, auth));
		
		Button btn;
		
		// One variable is reused for each button that only needs a listener attached; listeners
		// that need the shell or the widgets are given the dialog.
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_REMOVE_PRICE_DATA_BTN);
		btn.addSelectionListener(new PurgeHistoricalDataListener());
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_UPDATE_HIST_ALL_SYMS_BTN);
		btn.addSelectionListener(new EnsureAllQuotesListener());
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TOPLVL_BTN);
		btn.addSelectionListener(new TopLevelTotalsColumnsListener(this));

		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TOPLVL_PRICES_BTN);
		btn.addSelectionListener(new TopLevelCombinedPricesColumnsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TOPLVL_FUNDS_BTN);
		btn.addSelectionListener(new TopLevelCombinedFundamentalsColumnsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_PF_PRICES_BTN);
		btn.addSelectionListener(new PortfolioPricesColumnsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_PF_FUNDS_BTN);
		btn.addSelectionListener(new ConfigPfFundsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TRANS_BTN);
		btn.addSelectionListener(new PfHistoryColumnsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_WL_PRICES_BTN);
		btn.addSelectionListener(new WlPricesColumnsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CONFIG_WL_FUNDS_BTN);
		btn.addSelectionListener(new WlFundamentalsColumnsListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_BTN);
		btn.addSelectionListener(new WlCurrencyPickListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_PF_BTN);
		btn.addSelectionListener(new PfCurrencyPickListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_PWD_ENABLE_BTN);
		btn.addSelectionListener(new PwdEnableListener(this));
		
		btn = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_PWD_DISABLE_BTN);
		btn.addSelectionListener(new PasswordPromptListener(this));
		
		/** set dialog content values parsed from app settings */
		
		NamedValue dbm = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		// The auth checkbox is restored before the connection type because setProxyControlsEnabled
		// below reads its selection to decide whether the credential fields are enabled.
		this.setProxyAuthControlsEnabled(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE);
		String connType = (String)dbm.value;
		// Any stored value other than direct selects the manual button, matching the two values
		// okPressed writes.
		if(connType.equals("direct")) {
			((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_DIRECT_BTN)).setSelection(true);
			this.setProxyControlsEnabled(false);
		} else {
			((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_MANUAL_BTN)).setSelection(true);
			this.setProxyControlsEnabled(true);
		}
		
		NamedValue host, port, user, pass;
		host = AppUtil.getSetting(PrefKey.PREF_PROXY_HOST);
		port = AppUtil.getSetting(PrefKey.PREF_PROXY_PORT);
		// Host, port, user and password may be unset; their fields then keep whatever the page
		// created them with. The port is stored as an Integer, so 8080 is shown as the text 8080.
		if(host != null && host.value != null)
			((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL)).setText((String)host.value);
		if(port != null && port.value != null)
			((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT)).setText(((Integer)port.value).toString());
		
		user = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH_USER);
		if(user != null && user.value != null)
			((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER)).setText((String)user.value);
		
		pass = AppUtil.getSetting(PrefKey.PREF_PROXY_AUTH_PASS);
		if(pass != null && pass.value != null)
			((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS)).setText((String)pass.value);
		
		// Like the other Boolean settings below, these values are cast straight to Boolean and
		// unboxed into the checkbox state.
		dbm = AppUtil.getSetting(PrefKey.PREF_UPDATE_CHECK);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_UPDATE_CHECK_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		dbm = AppUtil.getSetting(PrefKey.PREF_ENSURE_HISTS_ON_START);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_UPDATE_HIST_ALL_ON_START_BTN)).setSelection(((Boolean)dbm.value).booleanValue());

		dbm = AppUtil.getSetting(PrefKey.APP_CURRENCY);
		((Label)this.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_LBL)).setText((String)dbm.value);
		dbm = AppUtil.getSetting(PrefKey.PF_CURRENCY);
		((Label)this.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_PF_LBL)).setText((String)dbm.value);

		// With no password manager in Settings, the page shows protection as off.
		PasswordManager pwdMgr = (PasswordManager) Settings.getValue(PreferenceIds.APP_PWD_MGR);
		if(pwdMgr != null) {
			this.widgets.setPasswordProtectionEnabled(pwdMgr.isEncrypted());
		} else {
			this.widgets.setPasswordProtectionEnabled(false);
		}
		
		/* format settings */
		((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_DATE_FORMAT_COMBO)).select(Fmt.formatter.dateStyle-1);
		((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_DECIMAL_FORMAT_COMBO)).select(Fmt.formatter.decimals);
		((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_SHARE_FORMAT_COMBO)).select(Fmt.formatter.sharesDecimals);
		/* hack alert: for percent and currency, if the flags are disabled, we instead add an offset of 5 to the decimals
		 * (a cheap way of persisting this value for next app run)
		 */
		((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_PERCENT_FORMAT_COMBO)).select(Fmt.formatter.showPercent ? Fmt.formatter.percentDecimals : Fmt.formatter.percentDecimals + 5);
		((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_FORMAT_COMBO)).select(Fmt.formatter.useCurrencySymbol ? Fmt.formatter.currencyDecimals : Fmt.formatter.currencyDecimals + 5);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_THOUSANDS_SEP_BTN)).setSelection(Fmt.formatter.useGrouping);
		
		/* application UI settings */
		dbm = AppUtil.getSetting(PrefKey.UI_SHOW_FOLDERS_CHANGE_COLS);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_SHOW_FOLDERS_CHANGE_COLS_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.UI_SHOW_TOOLBAR_TEXT);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_SHOW_TOOLBAR_TEXT_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.UI_ENABLE_TOOLTIPS_WL_PF);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_TOOLTIP_WL_PF_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.UI_ENABLE_MARKET_PRICE);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_MARKET_PRICE_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.UI_ENABLE_CONTINUOUS_SORTING);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_CONTINUOUS_SORTING_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.CHART_DISPLAY_WITHOUT_CONNECTION);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_CHART_NO_CONNECTION_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		// Splash screen state lives in the overrides Properties rather than in AppUtil settings; a
		// missing key counts as enabled.
		Properties overrides = (Properties) Settings.getValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_SPLASH_SCREEN_BTN)).setSelection(
				Boolean.valueOf(overrides.getProperty("sme.ui.splashscreen", "true")));
		
		dbm = AppUtil.getSetting(PrefKey.UI_ENABLE_NOTIFICATIONS);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_NOTIFICATIONS_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		dbm = AppUtil.getSetting(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG);
		((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_QUOTE_WARNING_DIALOGS_BTN)).setSelection(((Boolean)dbm.value).booleanValue());
		
		// The big-fonts checkbox is the inverse of the smallFonts override: it is unchecked only
		// when the property parses as true, case ignored, so a missing or any other value leaves
		// it checked.
		if(AppUtil.isMac()) {
			Button btnSmallFonts = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_MACOSX_BIG_FONTS_BTN);
			
			String v = overrides.getProperty("org.eclipse.swt.internal.carbon.smallFonts");
			if(v != null && Boolean.valueOf(v)) btnSmallFonts.setSelection(false);
			else btnSmallFonts.setSelection(true);
		}
		
		// Returns the tab folder rather than the composite from the superclass, so the dialog
		// treats the folder as its area control.
		return this.widgets.getTabFolder();
	}

	@Override
	protected final void okPressed() 
	{
		/* in OK method, we simply set the values using AppUtil.setSetting(PrefKey, value) */
		if (((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_DIRECT_BTN)).getSelection())
		{
			// With a direct connection only the type is written; stored host, port and credentials
			// stay as they were for the next time manual is chosen.
			AppUtil.setSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE, "direct");
		} 
		else 
		{
			AppUtil.setSetting(PrefKey.PREF_INTERNET_CONNECTION_TYPE, "manual");
			
			// The host is trimmed, so stray spaces around a pasted address are not stored.
			String url = ((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL)).getText().trim();
			AppUtil.setSetting(PrefKey.PREF_PROXY_HOST, url);
			
			String portStr = ((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT)).getText().trim();
			// Falls back to 80 when the text is not an integer, for example an empty field or 80a;
			// any parsable integer is stored unchanged.
			Integer port = 80;
			try 
			{
				port = Integer.valueOf(portStr);
			} 
			catch (NumberFormatException ex) 
			{
				LOG.error("Manual proxy port value not parsable to an integer. Using 80.");
			}
			AppUtil.setSetting(PrefKey.PREF_PROXY_PORT, port);

			// User name and password are written only while authentication is checked; unchecking
			// it changes just the flag and keeps the old credentials. Neither value is trimmed.
			if (((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_BTN)).getSelection()) 
			{
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH, Boolean.valueOf(true));
				String user = ((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER)).getText();
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH_USER, user);
				String pass = ((Text)this.widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS)).getText();
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH_PASS, pass);
			} else {
				AppUtil.setSetting(PrefKey.PREF_PROXY_AUTH, Boolean.valueOf(false));
			}
		}
		
		Button btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_UPDATE_CHECK_BTN);
		AppUtil.setSetting(PrefKey.PREF_UPDATE_CHECK, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_UPDATE_HIST_ALL_ON_START_BTN);
		AppUtil.setSetting(PrefKey.PREF_ENSURE_HISTS_ON_START, Boolean.valueOf(btn.getSelection()));

		/* store currency value */
		Label curLabel = (Label)this.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_LBL);
		// The label text, set by the currency picker listener, is both the stored setting and the
		// code parsed for the model below.
		AppUtil.setSetting(PrefKey.APP_CURRENCY, curLabel.getText());
		
		/* pass the new currency to the top level model, then re-apply each plain entry's own currency */
		PortfolioController3 topLevel = (PortfolioController3)Settings.getValue(PreferenceIds.UI_PF_TOPLEVEL_CONTROLLER);
		PortfolioTopLevelModel model = topLevel.getTopLevelModel();
		// The summary row takes the new application currency directly.
		model.summaryItem.setCurrency(Currency.fromCode(curLabel.getText()));
		for (PortfolioModel node : (List<PortfolioModel>) model.items) {
			// Filler and total rows are skipped; every other row is handed its own current
			// currency again, so each goes through setCurrency after the summary has changed.
			// model.items is cast to a typed list without a check.
			if (!(node instanceof EmptyPortfolioRow) && !(node instanceof SumTotalItem)) {
				node.setCurrency(node.getCurrency());
			}
		}
		
		/* store pf currency value */
		curLabel = (Label)this.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_PF_LBL);
		// The portfolio currency is only stored as a setting; unlike the application currency it
		// is not pushed into the open model here.
		AppUtil.setSetting(PrefKey.PF_CURRENCY, curLabel.getText());
		
		// Date style is kept 1-based while combo indices start at 0, so index 0 becomes style 1;
		// the loading code subtracts the same 1.
		int dateStyle = ((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_DATE_FORMAT_COMBO)).getSelectionIndex() + 1;
		int decimals = ((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_DECIMAL_FORMAT_COMBO)).getSelectionIndex();
		int sharesDecimals = ((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_SHARE_FORMAT_COMBO)).getSelectionIndex();
		// Percent and currency indices are passed as chosen, which includes the range from 5 up
		// that the loading code uses when a flag is off; what gets persisted is taken from the
		// fields of the new formatter below.
		int percentDecimals = ((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_PERCENT_FORMAT_COMBO)).getSelectionIndex();
		int currencyDecimals = ((Combo)this.widgets.getWidget(PreferenceIds.DLG_PREF_CURRENCY_FORMAT_COMBO)).getSelectionIndex();
		boolean enableDelimeters = ((Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_THOUSANDS_SEP_BTN)).getSelection();
		/* build ValueFormatter instance & store as setting */
		Fmt.formatter = new ValueFormatter(enableDelimeters, decimals, dateStyle, percentDecimals, currencyDecimals, sharesDecimals);
		
		// Serialises the formatter as six tilde-separated fields in the order date style,
		// grouping, decimals, percent, currency, shares. For example style 2, grouping on, 2
		// decimals, percent 2 shown, currency 2 without symbol and 0 share decimals give
		// 2~true~2~2~7~0.
		StringBuilder buf = new StringBuilder();
		buf.append(Fmt.formatter.dateStyle).append("~");
		buf.append(Fmt.formatter.useGrouping).append("~");
		buf.append(Fmt.formatter.decimals).append("~");
		/* hack alert: for percent and currency, if the flags are disabled, we instead add an offset of 5 to the decimals
		 * (a cheap way of persisting this value for next app run)
		 */
		if(Fmt.formatter.showPercent)
			buf.append(Fmt.formatter.percentDecimals).append("~");
		else
			buf.append(Fmt.formatter.percentDecimals + 5).append("~");
		
		// Currency uses the same plus-5 encoding as percent, so 2 decimals without a symbol is
		// written as 7.
		if(Fmt.formatter.useCurrencySymbol)
			buf.append(Fmt.formatter.currencyDecimals).append("~");
		else
			buf.append(Fmt.formatter.currencyDecimals + 5).append("~");
			
		buf.append(Fmt.formatter.sharesDecimals);
		
		// The loading side reads this string under the same key, so the field order above must
		// stay fixed.
		AppUtil.setSetting(PrefKey.UI_VALUES_FORMAT, buf.toString());
		
		/* application UI settings */
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_SHOW_FOLDERS_CHANGE_COLS_BTN);
		AppUtil.setSetting(PrefKey.UI_SHOW_FOLDERS_CHANGE_COLS, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_SHOW_TOOLBAR_TEXT_BTN);
		AppUtil.setSetting(PrefKey.UI_SHOW_TOOLBAR_TEXT, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_TOOLTIP_WL_PF_BTN);
		AppUtil.setSetting(PrefKey.UI_ENABLE_TOOLTIPS_WL_PF, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_MARKET_PRICE_BTN);
		AppUtil.setSetting(PrefKey.UI_ENABLE_MARKET_PRICE, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_CONTINUOUS_SORTING_BTN);
		AppUtil.setSetting(PrefKey.UI_ENABLE_CONTINUOUS_SORTING, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_CHART_NO_CONNECTION_BTN);
		AppUtil.setSetting(PrefKey.CHART_DISPLAY_WITHOUT_CONNECTION, Boolean.valueOf(btn.getSelection()));
		
		// The same Properties object the dialog was filled from; changes made to it below reach
		// storage only through storeOverrides.
		Properties overrides = (Properties) Settings.getValue(PrefKey.APP_SMEOVERRIDES_PROPERTIES);
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_SPLASH_SCREEN_BTN);
		if(btn.getSelection())
			overrides.setProperty("sme.ui.splashscreen", "true");
		else
			overrides.setProperty("sme.ui.splashscreen", "false");
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_NOTIFICATIONS_BTN);
		AppUtil.setSetting(PrefKey.UI_ENABLE_NOTIFICATIONS, Boolean.valueOf(btn.getSelection()));
		
		btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_QUOTE_WARNING_DIALOGS_BTN);
		AppUtil.setSetting(PrefKey.UI_ENABLE_QUOTE_WARN_DIALOG, Boolean.valueOf(btn.getSelection()));
		
		
		// Inverse mapping again: checking big fonts writes smallFonts false, unchecking writes
		// true.
		if(AppUtil.isMac()) {
			btn = (Button)this.widgets.getWidget(PreferenceIds.DLG_PREF_ENABLE_MACOSX_BIG_FONTS_BTN);
			if(btn.getSelection())
				overrides.setProperty("org.eclipse.swt.internal.carbon.smallFonts", "false");
			else
				overrides.setProperty("org.eclipse.swt.internal.carbon.smallFonts", "true");
		}
		
		// Saves the overrides after every property change above and before the dialog closes.
		ApplicationLifecycle.storeOverrides();
		
		// Stays last: the superclass sets the OK return code and closes the dialog, disposing the
		// controls read above.
		super.okPressed();
	}
	
	/**
	 * Enables the host and port fields and the auth checkbox together; the credential fields end
	 * up enabled only when the proxy is enabled and the auth box is checked. For example manual
	 * with auth unchecked leaves user and password greyed out. Called on load and by the
	 * direct-button listener.
	 */
	void setProxyControlsEnabled(boolean enabled) 
	{
		((Label)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL_LBL, Label.class)).setEnabled(enabled);
		((Text)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL, Text.class)).setEnabled(enabled);
		((Label)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT_LBL, Label.class)).setEnabled(enabled);
		((Text)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT, Text.class)).setEnabled(enabled);
		
		Button auth = (Button)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_BTN);
		auth.setEnabled(enabled);
		// The branches amount to enabled && auth.getSelection(); the disabled path never reads the
		// checkbox.
		if (enabled) 
		{
			if (auth.getSelection()) 
			{
				setProxyAuthControlsEnabled(true);
			} 
			else
			{
				setProxyAuthControlsEnabled(false);
			}
		} 
		else 
		{
			setProxyAuthControlsEnabled(false);
		}
	}
	
	/**
	 * Switches the user and password fields with their labels; it changes neither the auth
	 * checkbox nor any stored setting.
	 */
	void setProxyAuthControlsEnabled(boolean enabled) 
	{
		((Label)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER_LBL, Label.class)).setEnabled(enabled);
		((Text)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER, Text.class)).setEnabled(enabled);
		((Label)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS_LBL, Label.class)).setEnabled(enabled);
		((Text)widgets.getWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS, Text.class)).setEnabled(enabled);
	}
}
