/*
 * Settings panel for a stochastic oscillator's %K and %D periods, titled with the name passed to
 * the constructor. buildPanel builds a two-column grid of labels and spinners seeded from kPeriod
 * and dPeriod. KPeriodListener and DPeriodListener write each selection back into those public
 * fields, which start at 14 and 3. The open, close and reset hooks do nothing.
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
 * Lists the configurable options for the Stochastic Oscillator indicator. Acts as a View and a Controller
 **/
public final class StochasticSettings extends IndicatorSettings {

    /**
     * Prefixes both the dialog title and the group caption; for example, name "Fast" gives the
     * title "Fast Stochastic".
     */
    private String name;

    public int kPeriod = 14;
    public int dPeriod = 3;

    public StochasticSettings(Shell parentShell, String name) {
        super(parentShell);
        this.name = name;
    }

    @Override
    public final String getTitle() {
        return this.name + " Stochastic";
    }

    @Override
    protected final void onOpen() {
    }

    @Override
    protected final Control buildPanel(Composite parent) {
        Composite body = new Composite(parent, SWT.NONE);
        body.setLayout(SwtLayouts.marginedLayout());
        body.setLayoutData(SwtLayouts.fillBothData());

        Group periodGroup = new Group(body, SWT.NONE);
        periodGroup.setText(this.name + " Stochastic Custom Periods");
        periodGroup.setFont(AppImages.getDefaultFont());
        periodGroup.setLayout(SwtLayouts.marginedLayout());
        periodGroup.setLayoutData(SwtLayouts.fillBothData());

        Composite row = new Composite(periodGroup, SWT.NONE);
        row.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        row.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(row, SWT.NONE).setText("%K Period");
        Spinner kSpinner = new Spinner(row, SWT.BORDER);
        // Seeded from the field, so rebuilding the panel on the same instance shows the last
        // chosen value; the range is 2 to 500 with step 1.
        kSpinner.setValues(kPeriod, 2, 500, 0, 1, 10);
        kSpinner.setLayoutData(SwtLayouts.fillHorizontalData());
        kSpinner.addSelectionListener(new KPeriodListener(this, kSpinner));

        new Label(row, SWT.NONE).setText("%D Period");
        Spinner dSpinner = new Spinner(row, SWT.BORDER);
        // The minimum of 2 keeps the default of 3 in range, but a %D period of 1 cannot be chosen.
        dSpinner.setValues(dPeriod, 2, 500, 0, 1, 10);
        dSpinner.setLayoutData(SwtLayouts.fillHorizontalData());
        dSpinner.addSelectionListener(new DPeriodListener(this, dSpinner));

        return body;
    }

    @Override
    protected final void onClose() {
    }

    @Override
    protected final void onReset() {
    }
}
