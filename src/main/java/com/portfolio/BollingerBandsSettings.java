/*
 * Builds the Bollinger Bands settings panel, with one spinner for the period count and one for the
 * deviation multiplier. Each spinner gets a listener that writes its value straight back into the
 * public periods and deviation fields, so callers read the chosen values from those fields after
 * the dialog closes. The deviation spinner has no decimal type, so it holds the multiplier times
 * 100 and shows two decimal places.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * Settings dialog for Bollinger Bands technical indicator.
 * Allows configuration of period length and standard deviation multiplier.
 */
public final class BollingerBandsSettings extends IndicatorSettings {
    /** Number of periods */
    public int periods;

    /** Standard deviation multiplier for band width */
    public double deviation;

    /**
     * Constructs settings dialog with default values.
     * Initializes with 20 periods and 2.0 standard deviation.
     *
     * @param parent parent shell for dialog
     */
    public BollingerBandsSettings(final Shell parent) {
        super(parent);
        this.periods = 20;
        this.deviation = 2.0D;
    }

    public final String getTitle() {
        return "Bollinger Bands";
    }

    /**
     * Nests an outer container, a titled group and a two-column grid, so each label sits beside
     * its spinner. The outer container is returned as the dialog's panel.
     */
    protected final Control buildPanel(final Composite parent) {
        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(SwtLayouts.marginedLayout());
        container.setLayoutData(SwtLayouts.fillBothData());
        final Group settings = new Group(container, SWT.NONE);
        settings.setText("Bollinger Bands Custom");
        settings.setFont(AppImages.getDefaultFont());
        settings.setLayout(SwtLayouts.marginedLayout());
        settings.setLayoutData(SwtLayouts.fillBothData());
        final Composite controls = new Composite(settings, SWT.NONE);
        controls.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        controls.setLayoutData(SwtLayouts.fillHorizontalData());
        final Label periodsLbl = new Label(controls, SWT.NONE);
        periodsLbl.setText("Periods");
        final Spinner totalSpinner = new Spinner(controls, SWT.BORDER);
        // Arguments are selection, minimum, maximum, digits, increment and page increment. The
        // spinner starts from the current periods field and allows 2 to 500 in steps of 1, or 10
        // per page.
        totalSpinner.setValues(this.periods, 2, 500, 0, 1, 10);
        totalSpinner.setLayoutData(SwtLayouts.fillHorizontalData());
        totalSpinner.addSelectionListener(new BollingerPeriodListener(this, totalSpinner));
        final Label devLbl = new Label(controls, SWT.NONE);
        devLbl.setText("Deviation");
        final Spinner devSpinner = new Spinner(controls, SWT.BORDER);
        // Scaled by 100 with 2 digits, so the default 2.0 becomes 200 and shows as 2.00. The range
        // is 0.01 to 500.00, with a step of 0.10 and a page of 1.00. The cast drops any fraction
        // beyond hundredths.
        devSpinner.setValues((int)(this.deviation * 100.0D), 1, 50000, 2, 10, 100);
        devSpinner.setLayoutData(SwtLayouts.fillHorizontalData());
        devSpinner.addSelectionListener(new BollingerDeviationListener(this, devSpinner));
        return container;
    }

    protected final void onOpen() {
    }

    protected final void onClose() {
    }

    protected final void onReset() {
    }
}
