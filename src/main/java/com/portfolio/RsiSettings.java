/*
 * Settings panel for the RSI period. buildPanel places one spinner inside a titled group, and
 * RsiPeriodListener copies each selection into the public period field, which starts at 14. The
 * open, close and reset hooks do nothing.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

/**
 * Lists the configurable options for the Relative Strength Index indicator. Acts as a View and a Controller
 **/
public final class RsiSettings extends IndicatorSettings {

    public int period = 14;

    public RsiSettings(Shell parentShell) {
        super(parentShell);
    }

    @Override
    public final String getTitle() {
        return "Relative Strength Index (RSI)";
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
        periodGroup.setText("RSI Custom Period");
        periodGroup.setFont(AppImages.getDefaultFont());
        periodGroup.setLayout(SwtLayouts.marginedLayout());
        periodGroup.setLayoutData(SwtLayouts.fillBothData());

        Spinner spinner = new Spinner(periodGroup, SWT.BORDER);
        // Seeded with the literal 14 rather than the period field; the range is 2 to 500 with no
        // decimals, step 1 and page step 10.
        spinner.setValues(14, 2, 500, 0, 1, 10);
        spinner.setLayoutData(SwtLayouts.fillHorizontalData());
        spinner.addSelectionListener(new RsiPeriodListener(this, spinner));

        return body;
    }

    @Override
    protected final void onClose() {
    }

    @Override
    protected final void onReset() {
    }
}
