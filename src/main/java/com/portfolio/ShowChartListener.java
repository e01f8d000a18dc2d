package com.portfolio;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Show Chart listener
 */
final class ShowChartListener extends SelectionAdapter
{
    /* Local variables */
    private ChartPanel2 panel;


    /**
     * Constructor
     */
    ShowChartListener(ChartPanel2 panel)
    {
        this.panel = panel;
    }



    /**
     * Clicks are ignored until a listener is set. The listener is read on each click, so it can be
     * assigned after construction.
     */
    public final void widgetSelected(SelectionEvent e)
    {
        // forward the event to the bound listener
        if (panel.listener != null) {
            panel.listener.onShowChart();
        }
    }
}
