package com.portfolio;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.Marker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.ui.Layer;

/**
 * One plot of the chart: the price plot or an indicator's sub-plot, with its datasets, renderers,
 * markers and in-plot labels. Datasets are the chart's own series ({@link SeriesRenderState}),
 * handed to JFreeChart through {@link Data}.
 */
public class ChartPanel extends XYPlot {

    public ChartPanel(ValueAxis domainAxis, ValueAxis rangeAxis, XYItemRenderer renderer) {
        super(null, domainAxis, rangeAxis, renderer);
        if (rangeAxis instanceof TrendRule) {
            for (Object tick : ((TrendRule) rangeAxis).getTicks()) {
                addRangeMarker(((AxisTick) tick).getMarker());
            }
        }
    }

    /** Text shown when the plot has no data. */
    public final void setMessage(String message) {
        setNoDataMessage(message);
    }

    /** Same as {@link #setMessage(String)}. */
    public final void show(String message) {
        setMessage(message);
    }

    /** Places the value axis of this plot. */
    public final void setPosition(PlotPosition position) {
        setRangeAxisLocation(position.getAxisLocation());
    }

    /** The series at index 0. */
    public final void setSeries(SeriesRenderState series) {
        setDataset(0, series);
    }

    public final void setSeries(int index, SeriesRenderState series) {
        setDataset(index, series);
    }

    /** Sets the series at the index; null removes it. */
    public final void setDataset(int index, SeriesRenderState series) {
        setDataset(index, series == null ? null : (org.jfree.data.xy.XYDataset) new Data(series));
    }

    /** Same as {@link #setDataset(int, SeriesRenderState)}. */
    public final void setStyle(int index, SeriesRenderState series) {
        setDataset(index, series);
    }

    /** Same as {@link #setDataset(int, SeriesRenderState)}. */
    public final void setSeriesOutput(int index, IndicatorOutput series) {
        setDataset(index, series);
    }

    /** Same as {@link #setDataset(int, SeriesRenderState)}. */
    public final void setPaint(int index, SeriesRenderState series) {
        setDataset(index, series);
    }

    /** Same as {@link #setDataset(int, SeriesRenderState)} at index 0. */
    public final void setDataSource(SeriesRenderState series) {
        setDataset(0, series);
    }

    /** Removes the series at the index (the legend of the series is kept by the chart). */
    public final void setSeriesPaint(int index, IndicatorLegend legend) {
        setDataset(index, (SeriesRenderState) null);
    }

    /** The chart series at the index, or null. */
    public final SeriesRenderState getRenderState(int index) {
        org.jfree.data.xy.XYDataset dataset = getDataset(index);
        return dataset instanceof Data ? ((Data) dataset).series : null;
    }

    /** Sets the renderer at the index; null removes it. */
    public final void setStyle(int index, XYItemRenderer renderer) {
        setRenderer(index, renderer);
    }

    /** Same as {@link #setStyle(int, XYItemRenderer)}. */
    public final void setLineStyle(int index, LineStyle renderer) {
        setRenderer(index, renderer);
    }

    /** Same as {@link #setStyle(int, XYItemRenderer)}. */
    public final void setSeriesStyle(int index, LineStyle renderer) {
        setRenderer(index, renderer);
    }

    /** Removes the renderer at the index. */
    public final void setSeriesStroke(int index, Stroke stroke) {
        setRenderer(index, null);
    }

    /** The line renderer at the index. */
    public final LineStyle getSeriesStyle(int index) {
        return (LineStyle) getRenderer(index);
    }

    /** Same as {@link #getSeriesStyle(int)}. */
    public final LineStyle getSeriesPaints(int index) {
        return getSeriesStyle(index);
    }

    /** Drops the price renderer; the indicators' renderers stay. */
    public final void resetRenderers() {
        setRenderer(0, null, false);
    }

    /** Adds an in-plot label. */
    public final void addLabel(PriceMarker label) {
        addAnnotation(label);
    }

    /** Removes an in-plot label (null is ignored). */
    public final void removeLabel(PriceMarker label) {
        if (label != null) {
            removeAnnotation(label);
        }
    }

    /** Same as {@link #addLabel(PriceMarker)}. */
    public final void addMarker(PriceMarker label) {
        addAnnotation(label);
    }

    /** Adds the tracer (a marker on the time axis). */
    public final void addMarker(TimeRange tracer) {
        if (tracer != null) {
            addDomainMarker((Marker) tracer);
        }
    }

    /** Removes the tracer (null is ignored). */
    public final void removeMarker(TimeRange tracer) {
        if (tracer != null) {
            removeDomainMarker((Marker) tracer);
        }
    }

    /** Same as {@link #addMarker(TimeRange)}. */
    public final void markRange(TimeRange tracer) {
        addMarker(tracer);
    }

    /** Same as {@link #addMarker(TimeRange)}. */
    public final void onStart(TimeRange tracer) {
        addMarker(tracer);
    }

    /** Same as {@link #addMarker(TimeRange)}. */
    public final void setRange(TimeRange tracer) {
        addMarker(tracer);
    }

    /** Same as {@link #removeMarker(TimeRange)}. */
    public final void clearRange(TimeRange tracer) {
        removeMarker(tracer);
    }

    /** Same as {@link #removeMarker(TimeRange)}. */
    public final void resetRange(TimeRange tracer) {
        removeMarker(tracer);
    }

    /** Adds a band of values (a marker on the value axis). */
    public final void addMarker(IntervalMarker band) {
        addRangeMarker(band);
    }

    /** Adds a marker on the value axis in the given layer. */
    public final void addMarker(Marker marker, Layer layer) {
        if (marker != null) {
            addRangeMarker(marker, layer);
        }
    }

    /** Removes the markers of the value axis. */
    public final void clearMarkers() {
        clearRangeMarkers();
    }

    /** Lays the plot out again after its series or labels changed. */
    public final void layoutChart() {
        configureDomainAxes();
        configureRangeAxes();
    }

    /** Redraws the plot. */
    public final void refresh() {
        fireChangeEvent();
    }

    /** Same as {@link #setSeries(SeriesRenderState)}. */
    public final void refresh(SeriesRenderState series) {
        setDataset(0, series);
    }

    /** Same as {@link #setSeries(int, SeriesRenderState)}. */
    public final void refresh(int index, SeriesRenderState series) {
        setDataset(index, series);
    }

    /** The stroke of the plot's shadow: the plot draws no shadow. */
    public final void setShadowStroke(Stroke stroke) {
    }

    /** Font of the axis labels. */
    public final void setLabelFont(Font font) {
        for (int i = 0; i < getRangeAxisCount(); i++) {
            if (getRangeAxis(i) != null) {
                getRangeAxis(i).setTickLabelFont(font);
            }
        }
        if (getDomainAxis() != null) {
            getDomainAxis().setTickLabelFont(font);
        }
    }

    /** Draws the series of this plot into the area again (over the tracer). */
    public final void render(Graphics2D g2, Rectangle2D area, SeriesList info) {
        for (int i = 0; i < getDatasetCount(); i++) {
            if (getDataset(i) != null && getRenderer(i) != null) {
                render(g2, area, i, info.getInfo(), null);
            }
        }
    }

    /** Draws the in-plot labels of this plot into the area again. */
    public final void drawOverlay(Graphics2D g2, Rectangle2D area) {
        drawAnnotations(g2, area, null);
    }

    /**
     * A chart series as JFreeChart dataset: x, y, OHLC values (from {@link OhlcDataset}) and item
     * intervals (from {@link RangedSeries}).
     */
    static final class Data extends AbstractXYDataset implements OHLCDataset, IntervalXYDataset {

        final SeriesRenderState series;

        Data(SeriesRenderState series) {
            this.series = series;
        }

        @Override
        public int getSeriesCount() {
            return series.getSeriesCount();
        }

        /**
         * The series' own key; the library needs the keys of one dataset to differ, and the
         * segments of an intraday series share the symbol, so later series get their number.
         */
        @Override
        public Comparable getSeriesKey(int s) {
            return s == 0 ? series.getSeriesKey(s) : series.getSeriesKey(s) + " " + s;
        }

        @Override
        public int getItemCount(int s) {
            return series.count(s);
        }

        @Override
        public Number getX(int s, int item) {
            return series.getXValue(s, item);
        }

        @Override
        public Number getY(int s, int item) {
            return series.getYValue(s, item);
        }

        @Override
        public double getXValue(int s, int item) {
            return value(getX(s, item));
        }

        @Override
        public double getYValue(int s, int item) {
            return value(getY(s, item));
        }

        private static double value(Number n) {
            return n == null ? Double.NaN : n.doubleValue();
        }

        private OhlcDataset ohlc() {
            return series instanceof OhlcDataset ? (OhlcDataset) series : null;
        }

        public Number getHigh(int s, int item) {
            return ohlc() != null ? ohlc().getHigh(item) : getY(s, item);
        }

        public double getHighValue(int s, int item) {
            return value(getHigh(s, item));
        }

        public Number getLow(int s, int item) {
            return ohlc() != null ? ohlc().getLow(item) : getY(s, item);
        }

        public double getLowValue(int s, int item) {
            return value(getLow(s, item));
        }

        public Number getOpen(int s, int item) {
            return ohlc() != null ? ohlc().getOpen(item) : getY(s, item);
        }

        public double getOpenValue(int s, int item) {
            return value(getOpen(s, item));
        }

        public Number getClose(int s, int item) {
            return ohlc() != null ? ohlc().getClose(item) : getY(s, item);
        }

        public double getCloseValue(int s, int item) {
            return value(getClose(s, item));
        }

        public Number getVolume(int s, int item) {
            return getVolumeValue(s, item);
        }

        public double getVolumeValue(int s, int item) {
            return ohlc() != null ? ohlc().getVolumeValue(item) : 0.0;
        }

        private RangedSeries ranged() {
            return series instanceof RangedSeries ? (RangedSeries) series : null;
        }

        public Number getStartX(int s, int item) {
            return ranged() != null ? ranged().getLabelX(s, item) : getX(s, item);
        }

        public double getStartXValue(int s, int item) {
            return value(getStartX(s, item));
        }

        public Number getEndX(int s, int item) {
            return ranged() != null ? ranged().getDisplayX(s, item) : getX(s, item);
        }

        public double getEndXValue(int s, int item) {
            return value(getEndX(s, item));
        }

        public Number getStartY(int s, int item) {
            return ranged() != null ? ranged().getLabelY(s, item) : getY(s, item);
        }

        public double getStartYValue(int s, int item) {
            return value(getStartY(s, item));
        }

        public Number getEndY(int s, int item) {
            return ranged() != null ? ranged().getDisplayY(s, item) : getY(s, item);
        }

        public double getEndYValue(int s, int item) {
            return value(getEndY(s, item));
        }
    }
}
