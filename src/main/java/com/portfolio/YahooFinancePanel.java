/*
 * Builds the settings page for the Yahoo Finance quote source: an on-demand/streaming radio pair,
 * a minutes-and-seconds interval row and, when a retrieval has failed, a Restart Now button.
 * createControl creates the widgets, keys each into the controls map and attaches listeners that
 * write mode and interval into the inherited config. It then calls showSettings to copy the config
 * into the widgets. setIntervalEnabled greys the interval row in pull mode, and the static
 * loadSettings fills a config from a portfolio's stored settings.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.YahooFinanceResourceInfo;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class YahooFinancePanel extends QuoteResourceConfig2 {
    static final Logger LOG;
    /**
     * Widgets are stored under fixed names, and showSettings and setIntervalEnabled look them up
     * by these keys, so renaming one means changing it everywhere.
     */
    private Map controls = new HashMap();
    AbstractSettingsDialog controller;

    protected YahooFinancePanel(ResourceConfig config, Portfolio2 descriptor, AbstractSettingsDialog controller) {
        super(config, descriptor);
        this.controller = controller;
    }

    @Override
    public final Control createControl(Composite parent) {
        Composite wrapper;
        GridLayout layout;
        (layout = SwtLayouts.tightLayout()).verticalSpacing = 5;
        (wrapper = new Composite(parent, SWT.NONE)).setLayout(layout);
        wrapper.setLayoutData(SwtLayouts.fillBothData());
        Button pullBtn;
        (pullBtn = new Button(wrapper, SWT.RADIO)).setText("On-Demand quote data.");
        pullBtn.setToolTipText("You can update quote data using the 'Get Quotes' button in the toolbar.");
        // Only the on-demand radio gets a listener; choosing streaming deselects it, which also
        // fires, so one listener covers both modes.
        pullBtn.addSelectionListener(new YahooPullToggleListener(this));
        this.controls.put("pullBtn", pullBtn);
        Button pushBtn;
        (pushBtn = new Button(wrapper, SWT.RADIO)).setText("Streaming quote data.");
        pushBtn.setToolTipText("Automatically pulls data at the defined frequency.");
        this.controls.put("pushBtn", pushBtn);
        Composite secondWrapper;
        GridLayout secondLayout = SwtLayouts.columnsLayout(5);
        GridLayout secondLayout_1;
        (secondLayout_1 = secondLayout).marginLeft += 20;
        (secondWrapper = new Composite(wrapper, SWT.NONE)).setLayout(secondLayout_1);
        secondWrapper.setLayoutData(SwtLayouts.fillHorizontalData());
        Label everyLbl;
        (everyLbl = new Label(secondWrapper, SWT.NONE)).setText("Update every:");
        this.controls.put("everyLbl", everyLbl);
        Spinner minutesSpin;
        (minutesSpin = new Spinner(secondWrapper, SWT.BORDER)).setValues(5, 0, 4800, 0, 1, 5);
        this.controls.put("minutesSpin", minutesSpin);
        Label minutesLbl;
        (minutesLbl = new Label(secondWrapper, SWT.NONE)).setText("minutes");
        this.controls.put("minutesLbl", minutesLbl);
        Spinner secondsSpin;
        (secondsSpin = new Spinner(secondWrapper, SWT.BORDER)).setValues(5, 0, 60, 0, 1, 5);
        this.controls.put("secondsSpin", secondsSpin);
        Label secondsLbl;
        (secondsLbl = new Label(secondWrapper, SWT.NONE)).setText("seconds");
        this.controls.put("secondsLbl", secondsLbl);
        minutesSpin.addModifyListener(new YahooMinutesListener(this, minutesSpin, secondsSpin));
        secondsSpin.addModifyListener(new YahooSecondsListener(this, minutesSpin, secondsSpin));
        // The retrieval flag must be a non-null Boolean in config. When it is set, the button is a
        // sixth child of the five-column row, so it wraps onto a row of its own.
        if(((Boolean) config.get(YahooFinanceResourceInfo.retrievalException))) {
            Button restartButton;
            (restartButton = new Button(secondWrapper, SWT.NONE)).setText("Restart Now");
            restartButton.addSelectionListener(new RestartButtonListener(this));
        }

        this.showSettings(config);
        return wrapper;
    }

    /**
     * Copies the portfolio's name and its stored mode, interval and start delay into config. Each
     * key is read separately, and a missing key leaves that entry as it was. Returns the same
     * config object.
     */
    protected static ResourceConfig loadSettings(ResourceConfig config, Portfolio2 dependentPortfolio) {
        config.name = dependentPortfolio.getName();
        NamedValue x = null;
        try {
            x = dependentPortfolio.loadSetting(YahooFinanceResourceInfo.mode.name, String.class);
            config.set(YahooFinanceResourceInfo.mode, x.value);
        } catch (KeyNotFoundException e) {
        }
        try {
            x = dependentPortfolio.loadSetting(YahooFinanceResourceInfo.pushInterval.name, Integer.class);
            config.set(YahooFinanceResourceInfo.pushInterval, x.value);
        } catch (KeyNotFoundException e) {
        }
        try {
            x = dependentPortfolio.loadSetting(YahooFinanceResourceInfo.pushStartDelay.name, Integer.class);
            config.set(YahooFinanceResourceInfo.pushStartDelay, x.value);
        } catch (KeyNotFoundException e) {
        }
        return config;
    }

    private void showSettings(ResourceConfig config) {
        Integer delay = (Integer) config.get(YahooFinanceResourceInfo.pushInterval);
        ((Spinner) this.controls.get("minutesSpin")).setSelection(delay.intValue() / '\uea60');
        ((Spinner) this.controls.get("secondsSpin")).setSelection(delay.intValue() % '\uea60' / 1000);
        // Any mode other than "pull" selects the streaming radio.
        if(((String) config.get(YahooFinanceResourceInfo.mode)).equals("pull")) {
            ((Button) this.controls.get("pullBtn")).setSelection(true);
            this.setIntervalEnabled(false);
        } else {
            ((Button) this.controls.get("pushBtn")).setSelection(true);
            this.setIntervalEnabled(true);
        }

    }

    /**
     * Also called by the toggle listener; enables or greys the three labels and two spinners as
     * one group.
     */
    protected final void setIntervalEnabled(boolean enabled) {
        ((Label) this.controls.get("everyLbl")).setEnabled(enabled);
        ((Label) this.controls.get("minutesLbl")).setEnabled(enabled);
        ((Label) this.controls.get("secondsLbl")).setEnabled(enabled);
        ((Spinner) this.controls.get("minutesSpin")).setEnabled(enabled);
        ((Spinner) this.controls.get("secondsSpin")).setEnabled(enabled);
    }

    static {
        LOG = LoggerFactory.getLogger(YahooFinancePanel.class);
    }
}
