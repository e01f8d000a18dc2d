/*
 * Settings panel for the SMA period. buildPanel places one spinner inside a titled group, and
 * SmaPeriodListener copies each selection into the public period field, which starts at 20. The
 * open, close and reset hooks do nothing.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public final class SmaSettings extends IndicatorSettings {

    public int period = 20;

    public SmaSettings(Shell parentShell) {
        super(parentShell);
    }

    @Override
    public final String getTitle() {
        return "Simple Moving Average (SMA)";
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
        periodGroup.setText("SMA Custom Period");
        periodGroup.setFont(AppImages.getDefaultFont());
        periodGroup.setLayout(SwtLayouts.marginedLayout());
        periodGroup.setLayoutData(SwtLayouts.fillBothData());

        Spinner spinner = new Spinner(periodGroup, SWT.BORDER);
        // Seeded with the literal 20 rather than the period field; the range is 2 to 500 with no
        // decimals, step 1 and page step 10.
        spinner.setValues(20, 2, 500, 0, 1, 10);
        spinner.setLayoutData(SwtLayouts.fillHorizontalData());
        spinner.addSelectionListener(new SmaPeriodListener(this, spinner));

        return body;
    }

    @Override
    protected final void onClose() {
    }

    @Override
    protected final void onReset() {
    }
}
