/*
 * When a selection fires, walks the controller's listener list and asks the folder controller held
 * by each listener to hide its chart. It keeps no state of its own beyond the controller it was
 * built with.
 */
package com.portfolio;

import java.util.List;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener that deactivates the controllers of all chart listeners.
 */
final class ChartVisibilityAdapter extends SelectionAdapter {
    private ChartWidgetController controller;

    ChartVisibilityAdapter(ChartWidgetController controller) {
        this.controller = controller;
    }

    public final void widgetSelected(SelectionEvent e) {
        for(ChartListener listener : (List<ChartListener>)controller.listeners) {
            listener.controller.setChartVisible(false);
        }
    }

}
