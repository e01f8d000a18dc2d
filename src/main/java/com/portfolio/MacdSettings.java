/*
 * Settings panel for the three MACD periods. buildPanel lays out a two-column grid of labels and
 * spinners, each seeded from the current field value. It attaches listeners that write each
 * spinner's selection back to the public fastPeriod, slowPeriod and signalPeriod fields, which
 * start at 12, 26 and 9. Because the spinners read the fields, rebuilding the panel on the same
 * instance shows the last chosen values. The open, close and reset hooks do nothing.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;

public final class MacdSettings extends IndicatorSettings {

    /**
     * Written directly by FastPeriodListener, SlowPeriodListener and SignalPeriodListener.
     */
    public int fastPeriod = 12;
    public int slowPeriod = 26;
    public int signalPeriod = 9;

    public MacdSettings(Shell parentShell) {
        super(parentShell);
    }

    @Override
    public final String getTitle() {
        return "Moving Average Convergence Divergence (MACD)";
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
        periodGroup.setText("MACD Custom Periods");
        periodGroup.setFont(AppImages.getDefaultFont());
        periodGroup.setLayout(SwtLayouts.marginedLayout());
        periodGroup.setLayoutData(SwtLayouts.fillBothData());

        Composite row = new Composite(periodGroup, SWT.NONE);
        // Two columns pair each label with its spinner on one row.
        row.setLayout(SwtLayouts.noMarginLayoutColumns(2));
        row.setLayoutData(SwtLayouts.fillHorizontalData());

        new Label(row, SWT.NONE).setText("Fast Period");
        Spinner s1 = new Spinner(row, SWT.BORDER);
        // setValues takes selection, minimum, maximum, digits, increment and page increment,
        // giving a range of 2 to 500 with no decimals, step 1 and page step 10.
        s1.setValues(fastPeriod, 2, 500, 0, 1, 10);
        s1.setLayoutData(SwtLayouts.fillHorizontalData());
        s1.addSelectionListener(new FastPeriodListener(this, s1));

        new Label(row, SWT.NONE).setText("Slow Period");
        Spinner s2 = new Spinner(row, SWT.BORDER);
        s2.setValues(slowPeriod, 2, 500, 0, 1, 10);
        s2.setLayoutData(SwtLayouts.fillHorizontalData());
        s2.addSelectionListener(new SlowPeriodListener(this, s2));

        new Label(row, SWT.NONE).setText("Signal Period");
        Spinner s3 = new Spinner(row, SWT.BORDER);
        s3.setValues(signalPeriod, 2, 500, 0, 1, 10);
        s3.setLayoutData(SwtLayouts.fillHorizontalData());
        s3.addSelectionListener(new SignalPeriodListener(this, s3));

        return body;
    }

    @Override
    protected final void onClose() {
    }

    @Override
    protected final void onReset() {
    }
}
