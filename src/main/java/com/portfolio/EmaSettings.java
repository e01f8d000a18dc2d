/*
 * Builds the EMA settings panel, which has a single period spinner inside a titled group. The
 * public period field is the dialog's result, read by callers after it closes. EmaPeriodListener
 * copies each spinner change into that field, and the field starts at the same value of 20 that
 * the spinner shows.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public final class EmaSettings extends IndicatorSettings {
    public int period;

    public EmaSettings(final Shell parent) {
        super(parent);
        this.period = 20;
    }

    public final String getTitle() {
        return "Exponential Moving Average (EMA)";
    }

    protected final Control buildPanel(final Composite parent) {
        final Composite container = new Composite(parent, SWT.NONE);
        container.setLayout(SwtLayouts.marginedLayout());
        container.setLayoutData(SwtLayouts.fillBothData());
        Group settings;
        (settings = new Group(container, SWT.NONE)).setText("EMA Custom Period");
        settings.setFont(AppImages.getDefaultFont());
        settings.setLayout(SwtLayouts.marginedLayout());
        settings.setLayoutData(SwtLayouts.fillBothData());
        final Spinner periodSpinner = new Spinner(settings, SWT.BORDER);
        // The spinner starts from the literal 20 rather than from the period field, which agrees
        // with the constructor's default. Changing one default needs the same change to the other.
        // The range is 2 to 500 whole periods, with a step of 1 and a page of 10.
        periodSpinner.setValues(20, 2, 500, 0, 1, 10);
        periodSpinner.setLayoutData(SwtLayouts.fillHorizontalData());
        periodSpinner.addSelectionListener(new EmaPeriodListener(this, periodSpinner));
        return container;
    }

    protected final void onOpen() {
    }

    protected final void onClose() {
    }

    protected final void onReset() {
    }
}
