/*
 * Background loader for one symbol. It marks the owner as busy, tells each listener that loading
 * has begun, fetches a data set from the source, and then hands either the series or an error text
 * to the UI. Every UI change goes through Display.syncExec, so this thread waits for each step to
 * finish on the UI thread. The finally block announces the end of loading, clears the busy flag,
 * and starts any symbol that was requested in the meantime.
 */
package com.portfolio;

import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

/**
 * Thread that fetches the quotes and populates the chart.
 */
final class LoadChartThread extends Thread {
    final String symbol;
    final ChartDataSource dataSource;
    final String name;

    final ChartWidgetController owner;

    LoadChartThread(ChartWidgetController owner, final String symbol, final ChartDataSource dataSource, final String name) {
        super();
        this.owner = owner;
        this.symbol = symbol;
        this.dataSource = dataSource;
        this.name = name;
    }

    /*
     * Long-running task to load chart data.
     */
    public final void run() {
        // Raised for the whole load and lowered in the finally block, after which the pending
        // request fields are examined.
        owner.deferReload = true;
        for(ChartListener listener : (List<ChartListener>)owner.listeners) {
            Display.getDefault().syncExec(new LoadStartedRunnable(this, listener));
        }
        Display.getDefault().syncExec(new SetLoadingRunnable(this));
        String message;
        message = null;
        boolean noSymbol;
        noSymbol = false;
        try {
            ChartDataSet series;

            try {
                if(dataSource.isAvailable(owner.range)) {
                    series = dataSource.fetchSeries(symbol, owner.range, owner.chartModel.getBufferSize());
                    // An empty series is handled like an unknown symbol and falls into the first
                    // catch below.
                    if(series.getPoints().size() <= 0) {
                        throw new UnknownSymbolException("No data returned from DB.");
                    }
                } else {
                    // isAvailable is called a second time only to build the log line.
                    ChartWidgetController.LOG.trace("NoDataAvailable:{}:{}", Boolean.valueOf(dataSource.isAvailable(owner.range)), dataSource.getClass().getSimpleName());
                    series = null;
                    message = "Chart is not available in this range.";
                    // noSymbol stays false on this path, so the symbol and name are still stored
                    // on the owner after the message is shown.
                    noSymbol = false;
                }
            } catch(UnknownSymbolException e) {
                ChartWidgetController.LOG.info("Unknown symbol: {}", symbol);
                message = "Chart data for " + symbol + " is not available.";
                series = null;
                noSymbol = true;
            } catch (FetchException e) {
                ChartWidgetController.LOG.warn("Problem downloading historical qutoes for {} : {}", symbol, e.getMessage());
                message = "Chart data was not available for " + symbol + "." + "\nPlease try again later.";
                series = null;
                noSymbol = true;
            }
            if(series != null) {
                final Map pointsByKey;
                // The key map is built on this thread before syncExec, so only the display step
                // runs on the UI thread.
                pointsByKey = owner.chartModel.mapPoints(series);
                Display.getDefault().syncExec(new ShowSeriesRunnable(this, series, pointsByKey));
            } else {
                Display.getDefault().syncExec(new ShowErrorRunnable(this, message));
                if(!noSymbol) {
                    // the symbol is valid even though the range has no chart, so remember it
                    owner.symbol = symbol;
                    owner.name = name;
                }
            }
        } catch(Throwable t) {
            // unknown exception
            ChartWidgetController.LOG.error("Got unexpected exception while loading the chart data for {}.", symbol);
            ChartWidgetController.LOG.debug("Exception was:", t);
            // The finally block still runs after this return, so listeners are still told that
            // loading finished.
            return;
        } finally {
            for(ChartListener listener : (List<ChartListener>)owner.listeners) {
                Display.getDefault().syncExec(new LoadFinishedRunnable(this, listener));
            }
            owner.deferReload = false;
            // A pending symbol equal to owner.symbol is not loaded again.
            if(owner.pendingSymbol != null && !owner.pendingSymbol.equals(owner.symbol)) {
                owner.scheduleLoad(owner.pendingSymbol, owner.pendingName, owner.pendingNameResolver);
            }
            // The request is cleared, so it is loaded once.
            owner.pendingSymbol = null;
            owner.pendingName = null;
            owner.pendingNameResolver = null;
        }
    }

}
