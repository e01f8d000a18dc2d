/*
 * Timer task that reloads the owner's current symbol and name on each run. For the one-day and
 * five-day ranges it first compares the newest bar's date with the date seen on the previous run,
 * and it cancels itself once that date has repeated too often.
 */
package com.portfolio;

import java.util.TimerTask;

/**
 * Task that reloads the chart to get the last quote for intraday charts.
 */
final class ReloadTimerTask extends TimerTask {
    /**
     * Consecutive runs that saw the same last-bar date; reset to 1 when a new date appears.
     */
    private int sameDateCount;
    private HistoricalQuote lastBar;
    private ChartWidgetController controller;

    ReloadTimerTask(ChartWidgetController controller) {
        this.sameDateCount = 0;
        this.lastBar = null;
        this.controller = controller;
    }

    @Override
    public final void run() {
        ChartWidgetController.LOG.debug("Reload chart.");
        if(controller.range == TimePeriod.DAY_1 || controller.range == TimePeriod.DAY_5) {
            final HistoricalQuote newBar;
            if(controller.getChartModel().getCurrentSeries() == null) {
                return;
            }
            newBar = controller.getChartModel().getCurrentSeries().getPoint(controller.getChartModel().getCurrentSeries().getPointCount() - 1);
            if(newBar == null) {
                ChartWidgetController.LOG.warn("No last data for intraday chart quotes used in reloading.");
                return;
            }
            // cancel after getting the same date more than 5 times in a row
            if(lastBar != null && lastBar.getDate().equals(newBar.getDate())) {
                // Because a new date sets the counter to 1, the counter reaches 6 and the task
                // cancels on the sixth consecutive run that reads an unchanged date.
                sameDateCount++;
                ChartWidgetController.LOG.warn("Got same date {} times.", Integer.valueOf(sameDateCount));
                if(sameDateCount > 5) {
                    ChartWidgetController.LOG.warn("Got same date 5 times so cancel.");
                    // Returning right after cancel means this run does not reload.
                    cancel();
                    return;
                }
            } else {
                // got new value, so reset counter
                lastBar = newBar;
                sameDateCount = 1;
            }
        }
        // Other ranges skip the date check and reload on every run.
        controller.loadChart(controller.symbol, controller.name);
    }

}
