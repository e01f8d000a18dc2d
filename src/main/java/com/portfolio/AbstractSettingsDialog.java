/*
 * A resizable title-area dialog that edits the name and description of a Portfolio2 configuration,
 * its live quote system and, for portfolios, currency, default costs and cash and totals choices.
 * A caller sets the configuration with setConfigSource or setConfig before the dialog opens.
 * createDialogArea then has the widget builder fill a tab folder and calls loadConfigs, which
 * copies config and settings into widgets found by PreferenceIds keys. Picking a live quote system
 * calls switchConfigTo, which swaps the resource panel on a stack layout. okPressed validates the
 * fields, then saveSettings writes them back and commits through configSource when there is one.
 */
package com.portfolio;

import com.norlanix.quotes.live.StreamingLiveQuoteResourceInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSettingsDialog
    extends TitleAreaDialog
{
    private static final Logger log = LoggerFactory.getLogger(AbstractSettingsDialog.class);

    /** Builds, holds, and provides access to all the widgets in the dialog. */
    protected final SettingsTabsBuilder widgets;

    /** Where config came from and where any changes should go back to. */
    protected ImportTarget configSource;
    /** Configuration that any changes should be made to.  If configSource is set, changes are committed through it. */
    protected Portfolio2 config;

    /** Shortcut to this configuration object's settings. */
    protected SettingsStore settings;

    /**
     * Panel for the currently chosen quote resource, replaced on every switchConfigTo.
     * saveSettings calls applyConfig and getConfig on it, so loadConfigs must have run
     * switchConfigTo, which it does only when config is set.
     */
    private QuoteResourceConfig2 configPanel;

    public AbstractSettingsDialog(Shell parentShell) {
        super(parentShell);
        // Adds SWT.RESIZE to the default shell style so the user can resize the dialog.
        this.setShellStyle(this.getShellStyle() | SWT.RESIZE);

        // createWidgetFactory is overridable and runs here, before any subclass field initializer
        // or constructor body, so an override must not rely on subclass fields.
        this.widgets = this.createWidgetFactory();
    }

    public final Portfolio2 getConfig() { return this.config; }

    /// <summary>
    /// Make changes to a existing configuration object.
    /// </summary>
    public final void setConfigSource(ImportTarget configSource) {
        // Keeping the source makes saveSettings refresh the cash row and commit the quote resource
        // through it.
        this.configSource = configSource;
        this.config = configSource.getPortfolio();
        // The same portfolio object also serves as the settings store; the cast throws
        // ClassCastException if it does not implement SettingsStore.
        this.settings = (SettingsStore) configSource.getPortfolio();
    }

    /// <summary>
    /// Make changes to a configuration object that has no source to commit to.
    /// </summary>
    public final void setConfig(Portfolio2 config) {
        // With no source, saveSettings changes only the in-memory objects and skips updateCashItem
        // and commit.
        this.configSource = null;
        this.config = config;
        this.settings = (SettingsStore) config;
    }

    /**
     * Supplies the word used in the shell title, header and messages, and decides whether
     * PortfolioTabsBuilder adds its portfolio controls (only for PORTFOLIO).
     */
    protected abstract WatchlistType getSettingsType();

    protected abstract Image getImage();

    /**
     * Key under which saveSettings stores the class name of the chosen quote resource and from
     * which loadConfigs reads it back.
     */
    protected abstract Enum getSettingKey();

    /* Return an instance of SettingsTabsBuilder or derived class.
     * Derivations should override this to customize dialog widgets programmatically.
     * @return an instance of SettingsTabsBuilder or derived class
     */
    protected SettingsTabsBuilder createWidgetFactory() { return new SettingsTabsBuilder(); }

    /** A portfolio's dialog: the General tab also holds its currency, default costs, cash and totals choices. */
    protected class PortfolioTabsBuilder extends SettingsTabsBuilder {
        /**
         * The base tabs are built first so the General tab and description it registers can be
         * looked up here. For other types nothing is added, and loadConfigs and saveSettings then
         * find no DLG_PFSETTINGS_CURRENCY widget and skip the portfolio steps.
         */
        @Override
        public void buildControls(TabFolder tf) {
            super.buildControls(tf);
            if(getSettingsType() != WatchlistType.PORTFOLIO)
                return;
            // The description's heightHint, set to ten line heights by the base builder, is
            // divided by 5 on the next line, leaving room for two lines.
            Composite generalTab = (Composite)this.getWidget(PreferenceIds.DLG_ILSETTINGS_CONTROL);
            // the description gives up room to them
            ((GridData)((Control)this.getWidget(PreferenceIds.DLG_ILSETTINGS_DESC)).getLayoutData()).heightHint /= 5;
            Composite portfolioComp = new Composite(generalTab, SWT.NONE);
            // In three columns the cells run: row 1 "Currency" plus the costs label spanning 2;
            // rows 2 to 5 the currency list (vertical span 4) beside the costs text, include cash,
            // the update cash box and its label, and include in totals.
            portfolioComp.setLayout(SwtLayouts.columnsLayout(3));
            portfolioComp.setLayoutData(SwtLayouts.fillHorizontalData());

            new Label(portfolioComp, SWT.NONE).setText("Currency");
            Label costsLbl = new Label(portfolioComp, SWT.NONE);
            costsLbl.setText("Default costs");
            costsLbl.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
            List currencyList = new List(portfolioComp, SWT.V_SCROLL | SWT.SINGLE | SWT.BORDER);
            currencyList.setItems(Currency.getBaseNames());
            GridData listData = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 4);
            // Four item heights keep four currencies in view; the V_SCROLL style reaches the rest.
            listData.heightHint = currencyList.getItemHeight() * 4;
            currencyList.setLayoutData(listData);
            this.putWidget(PreferenceIds.DLG_PFSETTINGS_CURRENCY, currencyList);

            Text costs = new Text(portfolioComp, SWT.BORDER | SWT.SINGLE);
            costs.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
            this.putWidget(PreferenceIds.DLG_PFSETTINGS_DEFAULT_COSTS, costs);

            final Button includeCash = new Button(portfolioComp, SWT.CHECK);
            includeCash.setText("Include cash");
            includeCash.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
            this.putWidget(PreferenceIds.DLG_PFSETTINGS_INCLUDE_CASH, includeCash);

            // The box has no text of its own; its text is a separate label so both can be greyed
            // out together.
            final Button updateCash = new Button(portfolioComp, SWT.CHECK);
            this.putWidget(PreferenceIds.DLG_PFSETTINGS_UPDATE_CASH, updateCash);
            final Label updateCashLbl = new Label(portfolioComp, SWT.NONE);
            updateCashLbl.setText("Update the cash");
            this.putWidget(PreferenceIds.DLG_PFSETTINGS_UPDATE_CASH_LBL, updateCashLbl);
            // As in the transaction dialogs, the cash is updated only where it is included.
            includeCash.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(SelectionEvent e) {
                    // Runs only on user clicks, since a programmatic setSelection sends no
                    // selection event, so loadConfigs sets the starting enabled state itself.
                    updateCash.setEnabled(includeCash.getSelection());
                    updateCashLbl.setEnabled(includeCash.getSelection());
                }
            });

            Button includeInTotals = new Button(portfolioComp, SWT.CHECK);
            includeInTotals.setText("Include in totals");
            includeInTotals.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
            this.putWidget(PreferenceIds.DLG_PFSETTINGS_INCLUDE_IN_TOTALS, includeInTotals);
        }
    }

    /* Basic configure for the dialog Shell like the title and images. */
    @Override
    protected final void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The title uses the type's toString, e.g. "PORTFOLIO Settings" if that is what the
        // constant prints.
        newShell.setText(this.getSettingsType().toString() + " Settings");
        newShell.setImages(AppImages.getLogoImages());
    }

    /** Calculates and returns the starting size of the dialog. */
    @Override
    protected final Point getInitialSize() { return new Point(450, 450); }

    /** Configure the TitleAreaDialog with the basic visual information. */
    @Override
    public Control createContents(Composite parent) {
        // The title area is created by super.createContents, so the title, image and message can
        // only be set after this call.
        Control contents = super.createContents(parent);

        this.setTitleImage(this.getImage());
        this.setTitle(this.getSettingsType().toString() + " Settings");
        this.setMessage("Modify the settings of a " + this.getSettingsType().toString() + ".",
                IMessageProvider.NONE);

        return contents;
    }

    @Override
    protected final Control createDialogArea(Composite parent) {
        Composite dialogArea = (Composite)super.createDialogArea(parent);

        // The builder from createWidgetFactory, possibly a PortfolioTabsBuilder, decides which
        // tabs and controls exist.
        SettingsTabsBuilder x = this.widgets;

        // Create a composite with standard margins and spacing
        Composite contents = new Composite(dialogArea, SWT.NONE);
        contents.setLayout(SwtLayouts.marginedLayout());
        contents.setLayoutData(SwtLayouts.fillBothData());

        TabFolder tabFolder = new TabFolder(contents, SWT.NONE);
        tabFolder.setLayoutData(SwtLayouts.fillBothData());

        // Widgets must be built and registered before loadConfigs, which looks every one of them
        // up by key.
        x.buildControls(tabFolder);

        // load values from the config
        this.loadConfigs();

        Combo liveQuoteCombo = (Combo)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_COMBO);
        // The listener is attached after loadConfigs has filled and selected the combo;
        // loadConfigs calls switchConfigTo directly for the first selection.
        liveQuoteCombo.addSelectionListener(new LiveQuoteSelectionListener(this, liveQuoteCombo));

        // Returns the General tab composite registered by the builder, not the outer composite.
        return (Control)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_CONTROL);
    }

    @Override
    protected final Control createButtonBar(Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = SwtLayouts.marginedLayout();
        // JFace's createButton adds one column per button it creates, so starting from zero puts
        // all buttons in a single row.
        layout.numColumns = 0;
        composite.setLayout(layout);
        // Places the button row at the right end, vertically centred.
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
        composite.setLayoutData(data);

        composite.setFont(parent.getFont());

        createButtonsForButtonBar(composite);

        return composite;
    }

    @Override
    public final void okPressed()
    {
        // Any failed check throws UserMessageException. The catch below shows the messages and
        // returns, so the dialog stays open and nothing is saved.
        try {
            Text nameTxt = (Text)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_NAME);
            // validate
            String name = nameTxt.getText().trim();
            // Whitespace-only input such as "   " trims to empty and counts as missing.
            if(name.equals("")) {
                ArrayList<String> msgLst = new ArrayList<String>();
                msgLst.add("Please give your " + this.getSettingsType().toString() + " a name.");
                nameTxt.selectAll();
                nameTxt.setFocus();
                throw new UserMessageException(msgLst);
            } else {
                // For an unbacked configuration, any name that nameExists reports is a duplicate.
                // For a backed one, only a changed name is checked, so keeping its own name
                // passes.
                if(!this.config.isBacked()) {
                    if( this.config.nameExists(name) )
                        this.showDuplicateNameError(nameTxt);
                } else {
                    String oldName = this.config.getName();
                    if( !oldName.equals(name)
                    &&  this.config.nameExists(name))
                        this.showDuplicateNameError(nameTxt);
                }
            }
            // a portfolio's default costs must be a number
            Text costsTxt = (Text)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_DEFAULT_COSTS);
            // The costs field is registered only by the portfolio builder; for other types this
            // check is skipped.
            if(null != costsTxt) {
                try {
                    // The parsed value is discarded here; saveSettings parses the same text again,
                    // which relies on this check having passed.
                    NumberParser.parseFloat(costsTxt.getText());
                } catch (NumberFormatException ex) {
                    ArrayList<String> msgLst = new ArrayList<String>();
                    msgLst.add("Please give your Portfolio's default costs as a number.");
                    costsTxt.selectAll();
                    costsTxt.setFocus();
                    throw new UserMessageException(msgLst);
                }
            }
        } catch (UserMessageException ex) {
            BaseDialog msg = new BaseDialog(this.getShell(), SWT.ERROR, ex.getMessages());
            msg.open();
            return;
        }

        // Saves before super.okPressed sets the OK return code and closes the dialog, while the
        // widgets still exist.
        this.saveSettings();

        super.okPressed();
    }

    /**
     * Always ends in an exception, after selecting the name text so the user can type over it.
     */
    private void showDuplicateNameError(Text nameTxt)
        throws UserMessageException
    {
        ArrayList<String> msgLst = new ArrayList<String>();
        msgLst.add("A " + this.getSettingsType().toString() + " with the same name already exists!");
        msgLst.add("Please choose a unique name for your " + this.getSettingsType().toString() + ".");
        nameTxt.selectAll();
        nameTxt.setFocus();
        throw new UserMessageException(msgLst);
    }

    /** Load our values with what we were given on instantiation. */
    public void loadConfigs()
    {
        // name, desc tab
        if(null != this.config) {
            // Name and description are filled only when a config was given; the description is not
            // trimmed here but is on save.
            Text name = (Text)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_NAME);
            name.setText(this.config.getName());
            Text desc = (Text)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_DESC);
            desc.setText(this.config.getDescription());
        }

        // live quote tab
        {
            if(null != this.config) {
                // The application-wide factory of live quote resources, also used by saveSettings
                // and LiveQuoteSelectionListener.
                StreamingLiveQuoteResource quoteResourceInfoMap = (StreamingLiveQuoteResource)Settings.getValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY);
                Combo combo = (Combo)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_COMBO);
                /* Populate the combo box. */
                Iterator<Map.Entry<String,StreamingLiveQuoteResourceInfo>> iter = quoteResourceInfoMap.getClassMap().entrySet().iterator();
                while(iter.hasNext()) {
                    Map.Entry<String,StreamingLiveQuoteResourceInfo> entry = iter.next();
                    StreamingLiveQuoteResourceInfo asset = entry.getValue();
                    // Items are the implementation names in the class map's iteration order; each
                    // call appends to the combo.
                    combo.add(asset.getImplementationName());
                }

                // select the stored setting
                String key = (String) this.settings.getSetting(this.getSettingKey()).value;
                // The stored value is the class name written by saveSettings, so it is looked up
                // by class name and then matched to its display name.
                StreamingLiveQuoteResourceInfo quoteResoureceInfo = (StreamingLiveQuoteResourceInfo) quoteResourceInfoMap.findByClassName(key);
                int currentIndex = combo.indexOf(quoteResoureceInfo.getImplementationName());
                // If the name is absent, indexOf gives -1, which SWT's select ignores, leaving the
                // combo without a selection.
                combo.select( currentIndex );
                // Builds the resource panel for the stored system, which also sets configPanel for
                // later saving.
                this.switchConfigTo(quoteResoureceInfo);
            }
        }

        // portfolio tab
        if(null != this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_CURRENCY)) {
            // Portfolio controls exist only when the portfolio builder ran, so the cast assumes
            // config is a PortfolioModel.
            PortfolioModel portfolio = (PortfolioModel)this.config;
            List currencyList = (List)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_CURRENCY);
            // An unknown currency label gives index -1, which leaves the list unselected;
            // saveSettings then keeps the portfolio's current currency.
            currencyList.setSelection(currencyList.indexOf(portfolio.getCurrency().getLabel()));
            currencyList.showSelection();
            Text costs = (Text)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_DEFAULT_COSTS);
            // Formatted with the app's amount formatter; the text must still parse with
            // NumberParser when OK is pressed.
            costs.setText(Fmt.formatter.formatAmount(portfolio.getDefaultCosts()));
            ((Button)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_INCLUDE_CASH)).setSelection(portfolio.getSettingIncludeCash());
            Button updateCash = (Button)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_UPDATE_CASH);
            updateCash.setSelection((Boolean)portfolio.getPreference(PrefKey.PF_UPDATE_CASH).value);
            // Mirrors the include-cash listener, since loading the check box fires no selection
            // event.
            updateCash.setEnabled(portfolio.getSettingIncludeCash());
            ((Label)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_UPDATE_CASH_LBL)).setEnabled(portfolio.getSettingIncludeCash());
            ((Button)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_INCLUDE_IN_TOTALS)).setSelection(portfolio.getSettingIncludeInTotals());
        }
    }

    /// <summary>
    /// Save our current settings to the underlying config.
    /// </summary>
    public void saveSettings()
    {
        // a portfolio's currency and default costs are saved with its name
        List currencyList = (List)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_CURRENCY);
        // Currency and default costs are written before the name, as the comment above states.
        if(null != currencyList) {
            PortfolioModel portfolio = (PortfolioModel)this.config;
            if(currencyList.getSelectionCount() > 0)
                portfolio.setCurrency(Currency.fromLabel(currencyList.getSelection()[0]));
            Text costs = (Text)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_DEFAULT_COSTS);
            // Would throw NumberFormatException on bad text; okPressed has validated it before
            // calling this.
            portfolio.setDefaultCosts(NumberParser.parseFloat(costs.getText()));
        }

        // save name, desc
        {
            Text nameTxt = (Text)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_NAME);
            // Saves the same trimmed name that okPressed validated.
            this.config.setName(nameTxt.getText().trim());
            Text descTxt = (Text)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_DESC);
            this.config.setDescription(descTxt.getText().trim());
            // Flags the config as changed so it is picked up as modified even when the values
            // equal the old ones.
            this.config.markModified();
        }

        // a portfolio's cash and totals choices are stored once it is saved
        if(null != currencyList) {
            PortfolioModel portfolio = (PortfolioModel)this.config;
            portfolio.setSettingIncludeCash(((Button)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_INCLUDE_CASH)).getSelection());
            // a new portfolio gets its cash row when it is loaded after OK
            if(null != this.configSource)
                portfolio.updateCashItem();
            // The update-cash choice is stored as a preference, not through a dedicated setter.
            portfolio.setPreference(PrefKey.PF_UPDATE_CASH, ((Button)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_UPDATE_CASH)).getSelection());
            portfolio.setSettingIncludeInTotals(((Button)this.widgets.getWidget(PreferenceIds.DLG_PFSETTINGS_INCLUDE_IN_TOTALS)).getSelection());
        }

        // save the currently selected live quote system
        {
            StreamingLiveQuoteResource quoteResourceInfoMap = (StreamingLiveQuoteResource)Settings.getValue(PreferenceIds.APP_LIVE_QT_INFO_FACTORY);
            Combo combo = (Combo)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_COMBO);
            String selection = combo.getText();
            Map<String,StreamingLiveQuoteResourceInfo> map = quoteResourceInfoMap.getImplementationMap();
            // The map is keyed by implementation name, which is the text the read-only combo
            // shows.
            StreamingLiveQuoteResourceInfo quoteResourceInfo = map.get(selection);
            log.debug("saving '{}'", quoteResourceInfo.getImplementationName());
            // Stores the info object's class name, which loadConfigs later passes to
            // findByClassName.
            this.settings.setSetting(this.getSettingKey(), quoteResourceInfo.getClass().getName());

            // Pushes the panel's widget values into its config before getConfig reads it.
            this.configPanel.applyConfig();

            // Only with a source are the resource config and chosen system handed back and
            // committed.
            if(null != this.configSource) {
                this.configSource.getConfigHolder(quoteResourceInfo).setConfig(this.configPanel.getConfig());
                this.configSource.setQuoteResourceInfo(quoteResourceInfo);
                this.configSource.commit();
            }
        }
    }

    /**
     * The default reads configSource, so it requires setConfigSource to have been called.
     */
    protected ResourceConfig getConfigFor(StreamingLiveQuoteResourceInfo info)
    {
        // by default, pull the config straight from the source
        ResourceConfig value = this.configSource.getConfigHolder(info).getConfig();

        return value;
    }

    final void switchConfigTo(StreamingLiveQuoteResourceInfo newQuoteResourceInfo)
    {
        log.debug(newQuoteResourceInfo.getClass().getName());

        // Starts the new panel from the config already held for that resource.
        ResourceConfig previousConfig = this.getConfigFor(newQuoteResourceInfo);
        log.debug("switchConfigTo: {}", previousConfig.toString());

        /* Get the control panel to use to populate and display the controls.
         * We can hold onto the panel and make any needed changes to the config through it.
         */
        this.configPanel = QuoteResourceConfig2.create(newQuoteResourceInfo, previousConfig,
                                                    this.config,
                                                    this);

        // Shows the chosen system's description above its panel.
        Label decsTxt = (Label)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_LQ_CONFIG_DESC);
        decsTxt.setText(newQuoteResourceInfo.getImplementationDescription());

        Composite stackComposite = (Composite)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_LQ_CONFIG_STACKCOMP);

        // The new panel is created inside the stack composite and made the top control.
        Control control = this.configPanel.createControl(stackComposite);
        Control oldControl = this.widgets.stackLayout.topControl;
        this.widgets.stackLayout.topControl = control;
        // The previous panel is disposed unless it is the same control or already gone, so only
        // one panel's widgets stay alive.
        if(null != oldControl && oldControl != control && !oldControl.isDisposed())
            oldControl.dispose();
        this.widgets.stackComposite.layout();

        Composite configComp = (Composite)this.widgets.getWidget(PreferenceIds.DLG_ILSETTINGS_LQ_CONFIG_COMP);
        // Lays out the whole tab and its descendants again so the wrapped description and the new
        // panel get fresh sizes.
        configComp.layout(true, true);
    }
}
