/*
 * Builds the settings page for the randomized quote source: a pull/push radio pair and a
 * minutes-and-seconds interval row. createControl creates the widgets, keys each into the controls
 * map and attaches listeners that write mode and interval into the inherited config. It then calls
 * showSettings to copy the current config into the widgets. setIntervalEnabled greys the interval
 * row in pull mode, and the static loadSettings fills a config from a portfolio's stored settings.
 */
package com.portfolio;

import com.norlanix.quotes.live.resources.RandomizedQuoteResourceInfo;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

public final class RandomizedQuotePanel extends QuoteResourceConfig2 {
    /**
     * Widgets are stored under fixed names, and showSettings and setIntervalEnabled look them up
     * by these keys, so a renamed key must change everywhere it is used.
     */
    private Map controls = new HashMap();

    protected RandomizedQuotePanel(ResourceConfig config, Portfolio2 descriptor) {
        super(config, descriptor);
    }

    @Override
    public final Control createControl(Composite parent) {
        Composite wrapper;
        GridLayout layout;
        (layout = SwtLayouts.tightLayout()).verticalSpacing = 5;
        (wrapper = new Composite(parent, SWT.NONE)).setLayout(layout);
        wrapper.setLayoutData(SwtLayouts.fillBothData());
        Button pullBtn;
        (pullBtn = new Button(wrapper, SWT.RADIO)).setText("Manually pull quote data.");
        pullBtn.setToolTipText("You can start a pull using the 'Refresh' menu entry, or with CTRL-R keyboard shortcut.");
        // Only the pull radio gets a listener; choosing push deselects it, which also fires, so
        // one listener covers both directions.
        pullBtn.addSelectionListener(new RandomizedPullToggleListener(this));
        controls.put("pullBtn", pullBtn);
        Button pushBtn;
        (pushBtn = new Button(wrapper, SWT.RADIO)).setText("Streaming quote data.");
        pushBtn.setToolTipText("Automatically pulls data at the defined frequency.");
        controls.put("pushBtn", pushBtn);
        Composite secondWrapper;
        GridLayout secondLayout = SwtLayouts.columnsLayout(5);
        GridLayout secondLayout_1;
        (secondLayout_1 = secondLayout).marginLeft += 20;
        (secondWrapper = new Composite(wrapper, SWT.NONE)).setLayout(secondLayout_1);
        secondWrapper.setLayoutData(SwtLayouts.fillHorizontalData());
        Label everyLbl;
        (everyLbl = new Label(secondWrapper, SWT.NONE)).setText("Auto pull every:");
        controls.put("everyLbl", everyLbl);
        Spinner minutesSpin;
        (minutesSpin = new Spinner(secondWrapper, SWT.BORDER)).setValues(0, 0, 4800, 0, 1, 5);
        controls.put("minutesSpin", minutesSpin);
        Label minutesLbl;
        (minutesLbl = new Label(secondWrapper, SWT.NONE)).setText("minutes, ");
        controls.put("minutesLbl", minutesLbl);
        Spinner secondsSpin;
        (secondsSpin = new Spinner(secondWrapper, SWT.BORDER)).setValues(5, 0, 60, 0, 1, 5);
        controls.put("secondsSpin", secondsSpin);
        Label secondsLbl;
        (secondsLbl = new Label(secondWrapper, SWT.NONE)).setText("seconds");
        controls.put("secondsLbl", secondsLbl);
        minutesSpin.addModifyListener(new RandomizedMinutesListener(this, minutesSpin, secondsSpin));
        secondsSpin.addModifyListener(new RandomizedSecondsListener(this, minutesSpin, secondsSpin));
        this.showSettings(config);
        return wrapper;
    }

    /**
     * Copies the portfolio's name and its stored mode, interval and start delay into config. Each
     * key is read on its own, and a missing key leaves that entry as it was. Returns the same
     * config object.
     */
    protected static ResourceConfig loadSettings(ResourceConfig config, Portfolio2 dependentPortfolio) {
        config.name = dependentPortfolio.getName();
        NamedValue x = null;
        try {
            x = dependentPortfolio.loadSetting(RandomizedQuoteResourceInfo.mode.name, String.class);
            config.set(RandomizedQuoteResourceInfo.mode, x.value);
        } catch (KeyNotFoundException e) {
        }
        try {
            x = dependentPortfolio.loadSetting(RandomizedQuoteResourceInfo.pushInterval.name, Integer.class);
            config.set(RandomizedQuoteResourceInfo.pushInterval, x.value);
        } catch (KeyNotFoundException e) {
        }
        try {
            x = dependentPortfolio.loadSetting(RandomizedQuoteResourceInfo.pushStartDelay.name, Integer.class);
            config.set(RandomizedQuoteResourceInfo.pushStartDelay, x.value);
        } catch (KeyNotFoundException e) {
        }
        return config;
    }

    private void showSettings(ResourceConfig config) {
        Integer delay = (Integer) config.get(RandomizedQuoteResourceInfo.pushInterval);
        ((Spinner) this.controls.get("minutesSpin")).setSelection(delay.intValue() / '\uea60');
        ((Spinner) this.controls.get("secondsSpin")).setSelection(delay.intValue() % '\uea60' / 1000);
        // Any mode other than "pull" selects the push radio.
        if (((String) config.get(RandomizedQuoteResourceInfo.mode)).equals("pull")) {
            ((Button) this.controls.get("pullBtn")).setSelection(true);
            this.setIntervalEnabled(false);
        } else {
            ((Button) this.controls.get("pushBtn")).setSelection(true);
            this.setIntervalEnabled(true);
        }

    }

    /**
     * Also called by the pull/push listener; enables or greys the three labels and the two
     * spinners together.
     */
    protected final void setIntervalEnabled(boolean enabled) {
        ((Label) this.controls.get("everyLbl")).setEnabled(enabled);
        ((Label) this.controls.get("minutesLbl")).setEnabled(enabled);
        ((Label) this.controls.get("secondsLbl")).setEnabled(enabled);
        ((Spinner) this.controls.get("minutesSpin")).setEnabled(enabled);
        ((Spinner) this.controls.get("secondsSpin")).setEnabled(enabled);
    }
}
