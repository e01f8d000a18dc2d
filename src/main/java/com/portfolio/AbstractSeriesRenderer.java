package com.portfolio;

import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.data.Range;
import org.jfree.data.xy.XYDataset;

/**
 * Draws the price series as open-high-low-close bars.
 */
public class AbstractSeriesRenderer extends HighLowRenderer {

    /** The plot this renderer draws in, or null. */
    protected ChartPanel plot;

    @Override
    public void setPlot(XYPlot plot) {
        super.setPlot(plot);
        this.plot = plot instanceof ChartPanel ? (ChartPanel) plot : null;
    }

    /** Keeps the library's defaults. */
    public final void init() {
        setDrawOpenTicks(true);
        setDrawCloseTicks(true);
    }

    /** The range of values of the series that this renderer draws. */
    public TimeFrame getSeriesRenderState(SeriesRenderState series) {
        return resolveRenderState(series, false);
    }

    /** The range of values of the series, with the intervals of the items when asked. */
    protected final TimeFrame resolveRenderState(SeriesRenderState series, boolean includeInterval) {
        Range range = super.findRangeBounds(new ChartPanel.Data(series), includeInterval);
        return range == null ? null : new TimeFrame(range.getLowerBound(), range.getUpperBound());
    }

    @Override
    public Range findRangeBounds(XYDataset dataset) {
        if (dataset instanceof ChartPanel.Data) {
            TimeFrame frame = getSeriesRenderState(((ChartPanel.Data) dataset).series);
            return frame == null ? null : new Range(frame.start, frame.end);
        }
        return super.findRangeBounds(dataset);
    }
}
