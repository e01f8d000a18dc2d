/*
 * Builds a five-tab SWT preferences panel and records each control that later code reads or
 * updates under a PreferenceIds key. createContents creates each tab's composite with the folder
 * as parent, fills it with groups of checkboxes, combos, text fields and buttons, and attaches it
 * through addTab, so tab order follows the order of those calls. The format combos are filled with
 * sample values rendered by ValueFormatter, so each item's index lines up with the formatter
 * argument that produced it. The password group holds two panels in a StackLayout, and
 * setPasswordProtectionEnabled picks which one is on top. Both that method and getTabFolder rely
 * on createContents having run first.
 */
package com.portfolio;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

/**
 * Builds the preferences tabs. Every control that other code must read or update is registered
 * under an PreferenceIds, so it can be looked up with getWidget instead of being held in a field. Only
 * the password stack is kept in fields, because setPasswordProtectionEnabled switches its visible
 * panel.
 */
public class PreferencesPage extends WidgetRegistry {

    /**
     * Parent of the two password panels; it uses passwordStackLayout, so only the panel set as
     * topControl is visible at a time.
     */
    private Composite passwordStack;
    /**
     * Layout whose topControl setPasswordProtectionEnabled replaces; until that method is called,
     * topControl stays null and the StackLayout shows neither panel.
     */
    private StackLayout passwordStackLayout;
    /**
     * Panel with the status text and the disable button, shown when protection is on; it is null
     * until createContents runs.
     */
    private Composite passwordEnabledPanel;
    /**
     * Panel with the status text and the enable button, shown when protection is off; it is null
     * until createContents runs.
     */
    private Composite passwordDisabledPanel;

    /**
     * Creates no widgets; the page is empty, and the password fields stay null, until
     * createContents is called with a parent.
     */
    public PreferencesPage() {
    }

    /**
     * Builds every tab under parent in one pass and registers the controls as it goes, registering
     * the folder itself last. getTabFolder and setPasswordProtectionEnabled use what this method
     * creates, so they only work after it has returned.
     */
    public final void createContents(final Composite parent) {

        // preferences tabs, each a group of related controls
        TabFolder tabFolder = new TabFolder(parent, SWT.NONE);
        // The folder only fills horizontally in its parent; its height comes from the pack call at
        // the end of this method.
        tabFolder.setLayoutData(SwtLayouts.fillHorizontalData());

        // **** Begin: 'General' preferences tab ****

        Composite prefGeneral = new Composite(tabFolder, SWT.NONE);
        // Each tab's groups stack vertically because this default GridLayout has a single column.
        prefGeneral.setLayout(new GridLayout());
        prefGeneral.setLayoutData(SwtLayouts.fillHorizontalData());

        // 'Currency Settings' group
        Group currencySettings = new Group(prefGeneral, SWT.NONE);
        currencySettings.setLayout(new GridLayout());
        currencySettings.setLayoutData(SwtLayouts.fillHorizontalData());
        currencySettings.setText("Currency Settings");
        // Every group title uses the application's default font, so all titles look alike across
        // the tabs.
        currencySettings.setFont(AppImages.getDefaultFont());

        // grid holds currency controls
        Composite currencyGrid = new Composite(currencySettings, SWT.NONE);
        // Three columns give each currency row a description, the current code and a button; the
        // two rows below fill six cells, so no row is left with a gap.
        currencyGrid.setLayout(SwtLayouts.noMarginLayoutColumns(3));
        currencyGrid.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblCurrency = new Label(currencyGrid, SWT.NONE);
        lblCurrency.setText("Currency for 'Portfolio Totals' view.");
        // The description fills the spare width, which pushes the code label and the button to the
        // right edge.
        lblCurrency.setLayoutData(SwtLayouts.fillHorizontalData());
        Label lblCurrencyInit = new Label(currencyGrid, SWT.NONE);
        // USD is only the starting text; the label is registered so other code can later show the
        // chosen currency in it.
        lblCurrencyInit.setText("USD");
        lblCurrencyInit.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(PreferenceIds.DLG_PREF_CURRENCY_LBL, lblCurrencyInit);

        Button btnCurrency = new Button(currencyGrid, SWT.FLAT | SWT.PUSH);
        btnCurrency.setText("Choose...");
        btnCurrency.setLayoutData(SwtLayouts.endAlignedData());
        // The button is only registered here; no listener is added in this file, so whatever its
        // click does is attached elsewhere through its id.
        putWidget(PreferenceIds.DLG_PREF_CURRENCY_BTN, btnCurrency);

        Label lblPfCurrency = new Label(currencyGrid, SWT.NONE);
        lblPfCurrency.setText("Default initial currency for Portfolios.");
        lblPfCurrency.setLayoutData(SwtLayouts.fillHorizontalData());
        Label lblPfCurrencyInit = new Label(currencyGrid, SWT.NONE);
        lblPfCurrencyInit.setText("USD");
        lblPfCurrencyInit.setLayoutData(SwtLayouts.endAlignedData());
        // Same pattern as the first row, but for the default currency that new portfolios start
        // with.
        putWidget(PreferenceIds.DLG_PREF_CURRENCY_PF_LBL, lblPfCurrencyInit);

        Button btnPfCurrency = new Button(currencyGrid, SWT.FLAT | SWT.PUSH);
        btnPfCurrency.setText("Choose...");
        btnPfCurrency.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(PreferenceIds.DLG_PREF_CURRENCY_PF_BTN, btnPfCurrency);

        // 'Functional Settings' group
        Group functionalSettings = new Group(prefGeneral, SWT.NONE);
        functionalSettings.setLayout(new GridLayout());
        functionalSettings.setLayoutData(SwtLayouts.fillHorizontalData());
        functionalSettings.setText("Functional Settings");
        functionalSettings.setFont(AppImages.getDefaultFont());

        // functional settings
        Button btnMarketPrice = new Button(functionalSettings, SWT.CHECK);
        btnMarketPrice.setText("Enable 'Use current market price' by default.");
        btnMarketPrice.setToolTipText("When checked, 'Use current market price' will be initially enabled when adding and removing Watchlist items and Portfolio assets.");
        // Only the check box is registered; its checked state is read and set elsewhere through
        // this id.
        putWidget(PreferenceIds.DLG_PREF_ENABLE_MARKET_PRICE_BTN, btnMarketPrice);

        Button btnContinuousSorting = new Button(functionalSettings, SWT.CHECK);
        btnContinuousSorting.setText("Re-sort Watchlists and Portfolios after updating their current quotes.");
        btnContinuousSorting.setToolTipText("When checked, Watchlist and Portfolios will be re-sorted every time new quotes are received. When not checked, Watchlists and Portfolios will only be sorted after quotes are received the first time.");
        putWidget(PreferenceIds.DLG_PREF_ENABLE_CONTINUOUS_SORTING_BTN, btnContinuousSorting);

        Button btnChartsNoConnection = new Button(functionalSettings, SWT.CHECK);
        btnChartsNoConnection.setText("Show charts using only local data, if data from the internet is unavailable.");
        btnChartsNoConnection.setToolTipText(
                "When checked, if the most recent data is not available from the internet (data server not available, no internet connection, etc.) " +
                "stock charts will be displayed using only local data.");
        // The tooltip string is split across two literals only for line length; Java joins them
        // into one string at compile time.
        putWidget(PreferenceIds.DLG_PREF_ENABLE_CHART_NO_CONNECTION_BTN, btnChartsNoConnection);

        Button btnUpdateWarning = new Button(functionalSettings, SWT.CHECK);
        btnUpdateWarning.setText("Show warning window if there were problems updating the quotes.");
        btnUpdateWarning.setToolTipText(
                "When checked, if there were problems updating the quotes in a Watchlist or Portfolio, " +
                "an informational warning window will be displayed.");
        putWidget(PreferenceIds.DLG_PREF_ENABLE_QUOTE_WARNING_DIALOGS_BTN, btnUpdateWarning);

        // 'Password protection' group
        Group passwordSettings = new Group(prefGeneral, SWT.NONE);
        passwordSettings.setLayout(new GridLayout());
        passwordSettings.setLayoutData(SwtLayouts.fillHorizontalData());
        passwordSettings.setText("Password Protection");
        passwordSettings.setFont(AppImages.getDefaultFont());

        // create stack and stack layout
        this.passwordStack = new Composite(passwordSettings, SWT.NONE);
        this.passwordStack.setLayoutData(SwtLayouts.fillBothData());        
        this.passwordStackLayout = new StackLayout();
        // Setting the StackLayout here means both panels created below are stacked in the same
        // space and not laid out side by side.
        this.passwordStack.setLayout(passwordStackLayout);

        // layout for content when password is disabled
        this.passwordDisabledPanel = new Composite(passwordStack, SWT.NONE);
        // Two columns hold the status label and its button on one row.
        this.passwordDisabledPanel.setLayout(SwtLayouts.noMarginLayoutColumns(2));

        Label lblPasswordEnabled = new Label(this.passwordDisabledPanel, SWT.NONE);
        lblPasswordEnabled.setText("Password protection is not enabled.");
        lblPasswordEnabled.setLayoutData(SwtLayouts.fillHorizontalData());

        Button btnEnablePassword = new Button(this.passwordDisabledPanel, SWT.PUSH);
        btnEnablePassword.setText("Enable Password Protection");
        btnEnablePassword.setLayoutData(SwtLayouts.endAlignedData());
        // Registered so other code can attach the action that turns protection on; that code would
        // then call setPasswordProtectionEnabled(true) to swap in the other panel.
        putWidget(PreferenceIds.DLG_PREF_PWD_ENABLE_BTN, btnEnablePassword);

        // layout for content when password is enabled
        this.passwordEnabledPanel = new Composite(passwordStack, SWT.NONE);
        // Same two-column shape as the other panel, so the two views stay aligned when they are
        // swapped.
        this.passwordEnabledPanel.setLayout(SwtLayouts.noMarginLayoutColumns(2));

        Label lblPasswordDisabled = new Label(this.passwordEnabledPanel, SWT.NONE);
        lblPasswordDisabled.setText("Password protection is enabled.");
        lblPasswordDisabled.setLayoutData(SwtLayouts.fillHorizontalData());

        Button btnDisablePassword = new Button(this.passwordEnabledPanel, SWT.PUSH);
        btnDisablePassword.setText("Disable Password Protection");
        btnDisablePassword.setLayoutData(SwtLayouts.endAlignedData());
        // The counterpart of the enable button, living on the panel shown while protection is on.
        putWidget(PreferenceIds.DLG_PREF_PWD_DISABLE_BTN, btnDisablePassword);

        // The General tab is attached first, which makes it the first tab in the folder.
        addTab(tabFolder, "General", AppImages.getImage("generalPrefsIcon"), prefGeneral);

        // **** Begin: 'Visuals' preferences tab ****

        Composite prefDates = new Composite(tabFolder, SWT.NONE);
        prefDates.setLayout(new GridLayout());
        prefDates.setLayoutData(SwtLayouts.fillHorizontalData());

        // 'Dates and Numbers' group
        Group formatSettings = new Group(prefDates, SWT.NONE);
        formatSettings.setLayout(new GridLayout());
        formatSettings.setLayoutData(SwtLayouts.fillHorizontalData());
        formatSettings.setText("Dates and Numbers");
        formatSettings.setFont(AppImages.getDefaultFont());

        // Date options
        Composite gridDateFormat = new Composite(formatSettings, SWT.NONE);
        // Each format setting gets its own two-column row, label on the left and combo on the
        // right.
        gridDateFormat.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        gridDateFormat.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(gridDateFormat, SWT.NONE).setText("Date format:");
        // READ_ONLY keeps the user to the listed items, so the selected index always maps to one
        // of the format choices.
        Combo comboDateFormat = new Combo(gridDateFormat, SWT.READ_ONLY);
        // Each item is the current date rendered by the format that
        // ValueFormatter.createDateFormat returns for argument 1, 2 or 3, so combo index i stands
        // for argument i + 1. The get() result is cast to DateFormat, and a new Date is made for
        // each sample.
        comboDateFormat.setItems(new String[] {
                ((DateFormat) ValueFormatter.createDateFormat(1).get()).format(new Date()),
                ((DateFormat) ValueFormatter.createDateFormat(2).get()).format(new Date()),
                ((DateFormat) ValueFormatter.createDateFormat(3).get()).format(new Date()) });
        comboDateFormat.setToolTipText("Set the format used to display dates in StockMarketEye.");
        comboDateFormat.setLayoutData(SwtLayouts.endAlignedData());
        // Only the combo is registered; its selection is read and set elsewhere through this id.
        putWidget(PreferenceIds.DLG_PREF_DATE_FORMAT_COMBO, comboDateFormat);

        // Price options
        Composite gridDecimalFormat = new Composite(formatSettings, SWT.NONE);
        gridDecimalFormat.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        gridDecimalFormat.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(gridDecimalFormat, SWT.NONE).setText("Prices and Amounts format:");
        Combo comboDecimalPlaces = new Combo(gridDecimalFormat, SWT.READ_ONLY);
        // NumberFormat.getInstance uses the default locale, and applyPattern turns the pattern's
        // separators into that locale's symbols, so the samples show the user's own decimal
        // separator. The cast assumes the returned formatter is a DecimalFormat.
        DecimalFormat decFormat = (DecimalFormat) NumberFormat.getInstance();
        // One formatter is reused for all five samples, so each applyPattern must come right
        // before its format call; swapping the order would render a sample with the previous
        // pattern.
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 0));
        // The fixed value 5.2589 has four fraction digits, so each higher setting shows one more
        // digit. DecimalFormat rounds half-even by default, so a two-digit pattern would give
        // 5.26.
        String rounded0Dec = decFormat.format(5.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 1));
        String rounded1Dec = decFormat.format(5.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 2));
        String rounded2Dec = decFormat.format(5.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 3));
        String rounded3Dec = decFormat.format(5.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 4));
        String rounded4Dec = decFormat.format(5.2589);

        // Item i was formatted with integerPattern(false, i), so index 0 through 4 matches the
        // argument passed for that sample.
        comboDecimalPlaces.setItems(new String[] {
                rounded0Dec,
                rounded1Dec,
                rounded2Dec,
                rounded3Dec,
                rounded4Dec });
        comboDecimalPlaces.setToolTipText("Set the format of price and amount values displayed in Watchlists and Portfolios.");
        comboDecimalPlaces.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(PreferenceIds.DLG_PREF_DECIMAL_FORMAT_COMBO, comboDecimalPlaces);

        // Share options
        Composite gridShareFormat = new Composite(formatSettings, SWT.NONE);
        gridShareFormat.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        gridShareFormat.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(gridShareFormat, SWT.NONE).setText("Shares format:");
        // Built the same way as the price combo, but on 105.2589, so the integer part has three
        // digits.
        Combo comboSharePlaces = new Combo(gridShareFormat, SWT.READ_ONLY);
        // A new formatter is taken from NumberFormat here, so this combo's samples do not depend
        // on the last pattern applied for prices.
        decFormat = (DecimalFormat) NumberFormat.getInstance();
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 0));
        String shares0Dec = decFormat.format(105.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 1));
        String shares1Dec = decFormat.format(105.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 2));
        String shares2Dec = decFormat.format(105.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 3));
        String shares3Dec = decFormat.format(105.2589);
        decFormat.applyPattern(ValueFormatter.integerPattern(false, 4));
        String shares4Dec = decFormat.format(105.2589);

        comboSharePlaces.setItems(new String[] {
                shares0Dec,
                shares1Dec,
                shares2Dec,
                shares3Dec,
                shares4Dec });
        comboSharePlaces.setToolTipText("Set the format of values representing the number of shares.");
        comboSharePlaces.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(PreferenceIds.DLG_PREF_SHARE_FORMAT_COMBO, comboSharePlaces);

        // Percent options
        Composite gridPercentFormat = new Composite(formatSettings, SWT.NONE);
        gridPercentFormat.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        gridPercentFormat.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(gridPercentFormat, SWT.NONE).setText("Percentage values format:");
        Combo comboPercentFormat = new Combo(gridPercentFormat, SWT.READ_ONLY);
        decFormat = (DecimalFormat) NumberFormat.getInstance();
        // Ten patterns are applied in turn to the same formatter, each followed right away by
        // formatting 8.1927. The first five pass true as the third argument, the last five pass
        // false, and the second argument goes from 0 to 4 in each half.
        decFormat.applyPattern(ValueFormatter.percentPattern(false,0,true)); String gain0DecPlus = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,1,true)); String gain1DecPlus = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,2,true)); String gain2DecPlus = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,3,true)); String gain3DecPlus = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,4,true)); String gain4DecPlus = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,0,false)); String gain0Dec = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,1,false)); String gain1Dec = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,2,false)); String gain2Dec = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,3,false)); String gain3Dec = decFormat.format(8.1927);
        decFormat.applyPattern(ValueFormatter.percentPattern(false,4,false)); String gain4Dec = decFormat.format(8.1927);

        // Index 0 to 4 holds the samples built with the third argument true, and index 5 to 9
        // those built with false. Within each half the offset equals the second argument, so index
        // 7 was built with percentPattern(false, 2, false).
        comboPercentFormat.setItems(new String[] {
                gain0DecPlus,
                gain1DecPlus,
                gain2DecPlus,
                gain3DecPlus,
                gain4DecPlus,
                gain0Dec,
                gain1Dec,
                gain2Dec,
                gain3Dec,
                gain4Dec });
        comboPercentFormat.setToolTipText("Set the format of percentage values displayed in Watchlists and Portfolios.");
        comboPercentFormat.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(PreferenceIds.DLG_PREF_PERCENT_FORMAT_COMBO, comboPercentFormat);

        // Currency options
        Composite gridCurrencyFormat = new Composite(formatSettings, SWT.NONE);
        gridCurrencyFormat.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        gridCurrencyFormat.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(gridCurrencyFormat, SWT.NONE).setText("Currency values format:");
        Combo comboCurrencyFormat = new Combo(gridCurrencyFormat, SWT.READ_ONLY);
        // Unlike the other format combos, these items come ready made from
        // ValueFormatter.formatSamples for USD, so their count and order are set there.
        comboCurrencyFormat.setItems(ValueFormatter.formatSamples(Currency.USD));
        comboCurrencyFormat.setToolTipText("Set the format of currency values displayed in Watchlists and Portfolios.");
        comboCurrencyFormat.setLayoutData(SwtLayouts.endAlignedData());
        putWidget(PreferenceIds.DLG_PREF_CURRENCY_FORMAT_COMBO, comboCurrencyFormat);

        Button btnThousandsSeparator = new Button(formatSettings, SWT.CHECK);
        btnThousandsSeparator.setText("Display the thousands separator.");
        // This check box sits directly in the group below the format rows, so it spans the group's
        // width under them.
        btnThousandsSeparator.setToolTipText("When checked, all numbers greater than 999 will display the thousands separator.");
        putWidget(PreferenceIds.DLG_PREF_ENABLE_THOUSANDS_SEP_BTN, btnThousandsSeparator);

        // 'Interface Settings' group
        Group interfaceSettings = new Group(prefDates, SWT.NONE);
        interfaceSettings.setLayout(new GridLayout());
        interfaceSettings.setLayoutData(SwtLayouts.fillHorizontalData());
        interfaceSettings.setText("Interface Settings");
        interfaceSettings.setFont(AppImages.getDefaultFont());

        // interface settings
        Button btnFolderChange = new Button(interfaceSettings, SWT.CHECK);
        btnFolderChange.setText("Show 'Today' and 'Overall' columns in Folder's list.  (restart required).");
        btnFolderChange.setToolTipText("When checked, the 'Today' and 'Overall' columns will be displayed in the Folder's list on the left-hand side of the window. "+
                "Changes to this setting will take effect after restarting StockMarketEye.");
        // Per its label, changes to this setting only take effect after a restart; nothing here
        // applies the setting at once.
        putWidget(PreferenceIds.DLG_PREF_SHOW_FOLDERS_CHANGE_COLS_BTN, btnFolderChange);

        Button btnShowToolbarText = new Button(interfaceSettings, SWT.CHECK);
        btnShowToolbarText.setText("Show Text and Icon in Watchlist and Portfolio toolbars.  (restart required).");
        btnShowToolbarText.setToolTipText("When checked, both text and icon will be shown in the toolbars. When unchecked, only the icon will be shown. "+
                "Changes to this setting will take effect after restarting StockMarketEye.");
        putWidget(PreferenceIds.DLG_PREF_SHOW_TOOLBAR_TEXT_BTN, btnShowToolbarText);

        Button btnTooltipAll = new Button(interfaceSettings, SWT.CHECK);
        btnTooltipAll.setText("Show symbol details tooltips in Watchlist and Portfolios.");
        btnTooltipAll.setToolTipText("When checked, a small tooltip window will appear when the cursor stops over an item in Watchlists and Portfolios.");
        putWidget(PreferenceIds.DLG_PREF_ENABLE_TOOLTIP_WL_PF_BTN, btnTooltipAll);

        Button btnSplashScreen = new Button(interfaceSettings, SWT.CHECK);
        btnSplashScreen.setText("Show the opening splash screen.");
        btnSplashScreen.setToolTipText("When checked, the opening splash screen will be shown while StockMarketEye starts up.");
        putWidget(PreferenceIds.DLG_PREF_ENABLE_SPLASH_SCREEN_BTN, btnSplashScreen);

        Button btnEnableNotifications = new Button(interfaceSettings, SWT.CHECK);
        btnEnableNotifications.setText("Display desktop notifications when an alert is raised.");
        btnEnableNotifications.setToolTipText(
                "When checked and an alert is raised, a notification will be displayed on your desktop if you have the appropriate 3rd party " +
                "software installed.");
        putWidget(PreferenceIds.DLG_PREF_ENABLE_NOTIFICATIONS_BTN, btnEnableNotifications);

        // The large-font option is created and registered only on Mac, so on other platforms
        // nothing is registered under its id, and any code reading that id must allow for this.
        if(AppUtil.isMac()) {
            Button btnLargeFontsMacOSX = new Button(interfaceSettings, SWT.CHECK);
            btnLargeFontsMacOSX.setText("Use larger fonts on Mac OS X  (restart required).");
            btnLargeFontsMacOSX.setToolTipText(
                    "Use larger fonts on Mac OS X. Changes to this setting will take effect after restarting " +
                    "StockMarketEye.");
            putWidget(PreferenceIds.DLG_PREF_ENABLE_MACOSX_BIG_FONTS_BTN, btnLargeFontsMacOSX);
        }

        // Visuals is the second tab because its addTab call comes second.
        addTab(tabFolder, "Visuals", AppImages.getImage("visualsPrefsIcon"), prefDates);

        // **** Begin: 'Columns' preferences tab ****

        Composite prefColumns = new Composite(tabFolder, SWT.NONE);
        prefColumns.setLayout(new GridLayout());
        prefColumns.setLayoutData(SwtLayouts.fillHorizontalData());

        // portfolio summary columns group
        Group portfolioSummaryColumns = new Group(prefColumns, SWT.NONE);
        portfolioSummaryColumns.setLayout(new GridLayout());
        portfolioSummaryColumns.setLayoutData(SwtLayouts.fillHorizontalData());
        portfolioSummaryColumns.setText("Portfolio Summary Columns");
        portfolioSummaryColumns.setFont(AppImages.getDefaultFont());

        // description
        Composite pfSumColProps = new Composite(portfolioSummaryColumns, SWT.NONE);
        // Two columns put the icon on the left and the wrapping description on the right.
        pfSumColProps.setLayout(SwtLayouts.columnsLayout(2));
        pfSumColProps.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblPortfolioIcon = new Label(pfSumColProps, SWT.WRAP);
        // The icon label has no layout data, so it stays at the image's size while the text beside
        // it takes the remaining width.
        lblPortfolioIcon.setImage(AppImages.getImage("portfolioTotalsIconTB"));

        Label lblPortfolioInfo = new Label(pfSumColProps, SWT.WRAP);
        lblPortfolioInfo.setText("Use the buttons below to configure the columns that are visible in the Portfolio Summary views.");
        // Filling horizontally lets the wrapping label break its text to fit the group's width.
        lblPortfolioInfo.setLayoutData(SwtLayouts.fillHorizontalData());

        // button bar
        Composite pfSumColGrid = new Composite(portfolioSummaryColumns, SWT.NONE);
        // Three columns match the three buttons below, so the bar is a single row.
        pfSumColGrid.setLayout(SwtLayouts.columnsLayout(3));
        pfSumColGrid.setLayoutData(SwtLayouts.fillHorizontalData());

        Button btnConfigurePortfolioTopLevel = new Button(pfSumColGrid, SWT.FLAT);
        btnConfigurePortfolioTopLevel.setText("'Totals'...");
        btnConfigurePortfolioTopLevel.setImage(AppImages.getImage("portfolioSumIcon"));
        // Like the other column buttons, it only carries text, an icon and a registered id; what
        // it opens is wired elsewhere.
        putWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TOPLVL_BTN, btnConfigurePortfolioTopLevel);

        Button btnConfigurePortfolioTopLevelPrices = new Button(pfSumColGrid, SWT.FLAT);
        btnConfigurePortfolioTopLevelPrices.setText("'Prices'...");
        btnConfigurePortfolioTopLevelPrices.setImage(AppImages.getImage("pricesIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TOPLVL_PRICES_BTN, btnConfigurePortfolioTopLevelPrices);

        Button btnConfigurePortfolioTopLevelFunds = new Button(pfSumColGrid, SWT.FLAT);
        btnConfigurePortfolioTopLevelFunds.setText("'Fundamentals'...");
        btnConfigurePortfolioTopLevelFunds.setImage(AppImages.getImage("fundamentalsIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TOPLVL_FUNDS_BTN, btnConfigurePortfolioTopLevelFunds);

        // portfolio columns group
        Group portfolioColumns = new Group(prefColumns, SWT.NONE);
        portfolioColumns.setLayout(new GridLayout());
        portfolioColumns.setLayoutData(SwtLayouts.fillHorizontalData());
        portfolioColumns.setText("Portfolio Columns");
        portfolioColumns.setFont(AppImages.getDefaultFont());

        // description
        Composite pfColProps = new Composite(portfolioColumns, SWT.NONE);
        pfColProps.setLayout(SwtLayouts.columnsLayout(2));
        pfColProps.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblPfIcon = new Label(pfColProps, SWT.WRAP);
        lblPfIcon.setImage(AppImages.getImage("portfolioIconTB"));

        Label lblPfInfo = new Label(pfColProps, SWT.WRAP);
        lblPfInfo.setText("Use the buttons below to configure the columns that are visible in the Portfolio views.");
        lblPfInfo.setLayoutData(SwtLayouts.fillHorizontalData());

        // button bar
        Composite pfColGrid = new Composite(portfolioColumns, SWT.NONE);
        // Three columns again for the three portfolio column buttons.
        pfColGrid.setLayout(SwtLayouts.columnsLayout(3));
        pfColGrid.setLayoutData(SwtLayouts.fillHorizontalData());

        Button btnConfiguePortfolioPrices = new Button(pfColGrid, SWT.FLAT);
        btnConfiguePortfolioPrices.setText("'Prices'...");
        btnConfiguePortfolioPrices.setImage(AppImages.getImage("pricesIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_PF_PRICES_BTN, btnConfiguePortfolioPrices);

        Button btnConfiguePortfolioFunds = new Button(pfColGrid, SWT.FLAT);
        btnConfiguePortfolioFunds.setText("'Fundamentals'...");
        btnConfiguePortfolioFunds.setImage(AppImages.getImage("fundamentalsIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_PF_FUNDS_BTN, btnConfiguePortfolioFunds);

        Button btnConfiguePortfolioTrans = new Button(pfColGrid, SWT.FLAT);
        btnConfiguePortfolioTrans.setText("'Transactions'...");
        btnConfiguePortfolioTrans.setImage(AppImages.getImage("historyIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_PF_TRANS_BTN, btnConfiguePortfolioTrans);

        // watchlist column group
        Group watchlistColumns = new Group(prefColumns, SWT.NONE);
        watchlistColumns.setLayout(new GridLayout());
        watchlistColumns.setLayoutData(SwtLayouts.fillHorizontalData());
        watchlistColumns.setText("Watchlist Columns");
        watchlistColumns.setFont(AppImages.getDefaultFont());

        // description
        Composite wlColProps = new Composite(watchlistColumns, SWT.NONE);
        wlColProps.setLayout(SwtLayouts.columnsLayout(2));
        wlColProps.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblWlIcon = new Label(wlColProps, SWT.WRAP);
        lblWlIcon.setImage(AppImages.getImage("watchlistIconTB"));

        Label lblWlInfo = new Label(wlColProps, SWT.WRAP);
        lblWlInfo.setText("Use the buttons below to configure the columns that are visible in the Watchlist views.");
        lblWlInfo.setLayoutData(SwtLayouts.fillHorizontalData());

        // button bar
        Composite wlColGrid = new Composite(watchlistColumns, SWT.NONE);
        // Two columns here because the watchlist bar holds only two buttons.
        wlColGrid.setLayout(SwtLayouts.columnsLayout(2));
        wlColGrid.setLayoutData(SwtLayouts.fillHorizontalData());

        Button btnConfiguePortfolioWLPrices = new Button(wlColGrid, SWT.FLAT);
        btnConfiguePortfolioWLPrices.setText("'Prices'...");
        btnConfiguePortfolioWLPrices.setImage(AppImages.getImage("pricesIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_WL_PRICES_BTN, btnConfiguePortfolioWLPrices);

        Button btnConfiguePortfolioWLFunds = new Button(wlColGrid, SWT.FLAT);
        btnConfiguePortfolioWLFunds.setText("'Fundamentals'...");
        btnConfiguePortfolioWLFunds.setImage(AppImages.getImage("fundamentalsIcon"));
        putWidget(PreferenceIds.DLG_PREF_CONFIG_WL_FUNDS_BTN, btnConfiguePortfolioWLFunds);

        // Columns is the third tab.
        addTab(tabFolder, "Columns", AppImages.getImage("columnConfigIcon"), prefColumns);

        // **** Begin: 'Network' preferences tab ****

        Composite prefNetwork = new Composite(tabFolder, SWT.NONE);
        prefNetwork.setLayout(new GridLayout());
        prefNetwork.setLayoutData(SwtLayouts.fillHorizontalData());

        // 'Proxy Settings' group
        Group proxySettings = new Group(prefNetwork, SWT.SHADOW_ETCHED_OUT);
        proxySettings.setLayout(new GridLayout());
        proxySettings.setLayoutData(SwtLayouts.fillHorizontalData());
        proxySettings.setText("Proxy Settings");
        proxySettings.setFont(AppImages.getDefaultFont());

        // internet proxy settings
        Button btnProxyDirect = new Button(proxySettings, SWT.RADIO);
        btnProxyDirect.setText("Direct connection to the Internet");
        putWidget(PreferenceIds.DLG_PREF_INT_DIRECT_BTN, btnProxyDirect);

        Button btnProxyManual = new Button(proxySettings, SWT.RADIO);
        btnProxyManual.setText("Manual proxy configuration");
        putWidget(PreferenceIds.DLG_PREF_INT_MANUAL_BTN, btnProxyManual);

        // The composite keeps the proxy fields out of the radio group's direct children; they sit
        // as their own block below the two choices.
        Composite proxyOptions = new Composite(proxySettings, SWT.NONE);
        GridLayout proxyOptionsLayout = SwtLayouts.tightLayout();
        // An extra 20 pixels of left margin, added on top of tightLayout's own margin, indents the
        // proxy fields under the manual option.
        proxyOptionsLayout.marginLeft += 20;
        proxyOptions.setLayout(proxyOptionsLayout);
        proxyOptions.setLayoutData(SwtLayouts.fillHorizontalData());

        Composite proxyUrlGrid = new Composite(proxyOptions, SWT.NONE);
        // Four columns put host label, host field, port label and port field on one row.
        proxyUrlGrid.setLayout(SwtLayouts.columnsLayout(4));
        proxyUrlGrid.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblProxyURL = new Label(proxyUrlGrid, SWT.NONE);
        lblProxyURL.setText("HTTP Proxy:");
        // This label is registered, unlike most labels on these tabs, so it can be looked up by id
        // together with its field.
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL_LBL, lblProxyURL);

        Text txtProxyURL = new Text(proxyUrlGrid, SWT.SINGLE | SWT.BORDER);
        txtProxyURL.setLayoutData(SwtLayouts.fillHorizontalData());
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_URL, txtProxyURL);

        Label lblProxyPort = new Label(proxyUrlGrid, SWT.NONE);
        lblProxyPort.setText("Port:");
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT_LBL, lblProxyPort);

        Text txtProxyPort = new Text(proxyUrlGrid, SWT.SINGLE | SWT.BORDER);
        // The port field accepts at most 8 characters; the text is not checked to be numeric here.
        txtProxyPort.setTextLimit(8);
        txtProxyPort.setLayoutData(SwtLayouts.fillHorizontalData());
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_PORT, txtProxyPort);

        Button btnProxyAuth = new Button(proxyOptions, SWT.CHECK);
        btnProxyAuth.setText("Enable proxy authentication");
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_BTN, btnProxyAuth);

        Composite proxyAuthGrid = new Composite(proxyOptions, SWT.NONE);
        // Two columns give one row each for user name and password.
        proxyAuthGrid.setLayout(SwtLayouts.columnsLayout(2));
        proxyAuthGrid.setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblProxyUser = new Label(proxyAuthGrid, SWT.NONE);
        lblProxyUser.setText("Username:");
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER_LBL, lblProxyUser);

        Text txtProxyUser = new Text(proxyAuthGrid, SWT.SINGLE | SWT.BORDER);
        txtProxyUser.setLayoutData(SwtLayouts.fillHorizontalData());
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_USER, txtProxyUser);

        Label lblProxyPass = new Label(proxyAuthGrid, SWT.NONE);
        lblProxyPass.setText("Password:");
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS_LBL, lblProxyPass);

        // SWT.PASSWORD masks the typed characters; the field's text is still read in clear through
        // its id.
        Text txtProxyPass = new Text(proxyAuthGrid, SWT.PASSWORD | SWT.SINGLE | SWT.BORDER);
        txtProxyPass.setLayoutData(SwtLayouts.fillHorizontalData());
        putWidget(PreferenceIds.DLG_PREF_INT_PROXY_AUTH_PASS, txtProxyPass);

        // Network is the fourth tab.
        addTab(tabFolder, "Network", AppImages.getImage("networkPrefsIcon"), prefNetwork);

        // **** Begin: 'Advanced' preferences tab ****

        Composite prefAdvanced = new Composite(tabFolder, SWT.NONE);
        prefAdvanced.setLayout(new GridLayout());
        prefAdvanced.setLayoutData(SwtLayouts.fillHorizontalData());

        Group dailyPricesGroup = new Group(prefAdvanced, SWT.NONE);
        dailyPricesGroup.setLayout(new GridLayout());
        dailyPricesGroup.setLayoutData(SwtLayouts.fillHorizontalData());
        dailyPricesGroup.setText("Historical Price Data");
        dailyPricesGroup.setFont(AppImages.getDefaultFont());

        // SWT.WRAP together with horizontal fill lets this long text, including its blank line
        // from the two newline characters, wrap to the group's width.
        Label lblRemoveSavedData = new Label(dailyPricesGroup, SWT.WRAP);
        lblRemoveSavedData.setText("Click the button labeled 'Purge Historical Price Data' to remove all saved historical price data. "+
                "The next time StockMarketEye shows the stock's chart, new data will be downloaded.\n\n"+
                "Use this if you see inconsistencies in the chart data or if you wish to temporarily free up some disk space.");
        lblRemoveSavedData.setLayoutData(SwtLayouts.fillHorizontalData());

        // With style NONE, an SWT Button is a plain push button.
        Button btnRemoveSavedData = new Button(dailyPricesGroup, SWT.NONE);
        btnRemoveSavedData.setText("Purge Historical Price Data");
        putWidget(PreferenceIds.DLG_PREF_REMOVE_PRICE_DATA_BTN, btnRemoveSavedData);

        // A horizontal separator label divides the purge section from the update section in the
        // same group.
        new Label(dailyPricesGroup, SWT.SEPARATOR | SWT.HORIZONTAL).setLayoutData(SwtLayouts.fillHorizontalData());

        Label lblUpdateAll = new Label(dailyPricesGroup, SWT.WRAP);
        lblUpdateAll.setText("Update historical data for all symbols. This can be run manually by clicking on the \"Update All Symbols Now\" button below "+
                "or automatically when StockMarketEye starts by selecting the option below.");
        lblUpdateAll.setLayoutData(SwtLayouts.fillHorizontalData());

        Button btnUpdateAllNow = new Button(dailyPricesGroup, SWT.NONE);
        btnUpdateAllNow.setText("Update All Symbols Now");
        putWidget(PreferenceIds.DLG_PREF_UPDATE_HIST_ALL_SYMS_BTN, btnUpdateAllNow);

        // Check box counterpart of the button above; the button runs an update now, and this check
        // box's state is kept for startup.
        Button btnUpdateAllOnStart = new Button(dailyPricesGroup, SWT.CHECK);
        btnUpdateAllOnStart.setText("Update historical price data for all symbols at startup.");
        putWidget(PreferenceIds.DLG_PREF_UPDATE_HIST_ALL_ON_START_BTN, btnUpdateAllOnStart);

        Group checkVersion = new Group(prefAdvanced, SWT.NONE);
        checkVersion.setLayout(new GridLayout());
        checkVersion.setLayoutData(SwtLayouts.fillHorizontalData());
        checkVersion.setText("Update Check");
        checkVersion.setFont(AppImages.getDefaultFont());

        Button btnCheckVersion = new Button(checkVersion, SWT.CHECK);
        btnCheckVersion.setText("Check for updates automatically at startup.");
        btnCheckVersion.setToolTipText("When checked, StockMarketEye will contact the StockMarketEye website after it starts to determine if there is an updated version available. "+
                "A notification window will be displayed if a new version is available.");
        putWidget(PreferenceIds.DLG_PREF_UPDATE_CHECK_BTN, btnCheckVersion);

        // Advanced is the last tab added, so it appears fifth.
        addTab(tabFolder, "Advanced", AppImages.getImage("advancedPrefsIcon"), prefAdvanced);

        // Packing after every tab is attached sizes the folder to the largest tab content.
        tabFolder.pack();
        // The folder is registered last, so getTabFolder only finds it once this method has
        // finished.
        putWidget(PreferenceIds.DLG_PREF_TABS, tabFolder);
    }

    /**
     * Looks the folder up by its id and casts it; before createContents runs, nothing has been
     * registered under that id by this class.
     */
    public final TabFolder getTabFolder() {
        return (TabFolder)getWidget(PreferenceIds.DLG_PREF_TABS);
    }

    /**
     * Attaches widget as the page of a new tab; SWT needs widget's parent to be this folder, which
     * holds for each composite created above. The returned item is not used by createContents.
     */
    private static TabItem addTab(TabFolder parent, String name, Image icon, Control widget) {
        TabItem tab = new TabItem(parent, SWT.NONE);
        tab.setText(name);
        tab.setImage(icon);
        tab.setControl(widget);
        return tab;
    }

    /**
     * Chooses which password panel the stack shows; enabled is unboxed, so passing null throws a
     * NullPointerException.
     */
    public final void setPasswordProtectionEnabled(Boolean enabled) {
        if(enabled) {
            this.passwordStackLayout.topControl = this.passwordEnabledPanel;
        }
        else {
            this.passwordStackLayout.topControl = this.passwordDisabledPanel;
        }
        // StackLayout only hides and shows its children during layout, so without this call the
        // change in topControl would not appear until something else laid out the stack.
        this.passwordStack.layout();
    }
}
