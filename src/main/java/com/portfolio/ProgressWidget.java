package com.portfolio;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * Progress bar shown while chart data loads.
 */
public class ProgressWidget extends ProgressBar {

    public ProgressWidget(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected void checkSubclass() {
    }

    /** Shows progress; -1 shows that work goes on without a known end. */
    public final void setProgress(int percent) {
        if (percent >= 0) {
            setSelection(percent);
        }
        setVisible(true);
    }

    /** Hides the progress. */
    public final void stop() {
        setVisible(false);
    }
}
