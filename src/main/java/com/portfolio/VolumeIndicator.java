/*
 * Plots trading volume in its own non-overlay panel at the bottom of the chart, with a white
 * legend whose close icon lets the user remove it. calculate stores the data set and returns the
 * source's volume series; updateForDate and addLabelAt later read that stored data. attachToChart
 * creates the panel, renderer and legend, which refreshChart, onStart, onPriceReset and
 * handleEvent all use, so it has to run before them. refreshChart hands the same series to the
 * panel as data and to the renderer as its trend source for colouring.
 */
package com.portfolio;

import java.awt.Paint;
import java.util.Date;
import java.util.List;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VolumeIndicator extends Indicator {
    private static final Logger log;
    private ChartDataSet data;
    private IndicatorLegend legend;
    private ChartPanel chartSeries;
    private ColorByTrendPaint renderer;

    public VolumeIndicator() {
        super(IndicatorType2.VOLUME);
        this.data = null;
        this.chartSeries = null;
        this.renderer = null;
    }

    /**
     * Lets subclasses reuse all of this behaviour under another indicator type. The overridable
     * hooks are getDescription, createRenderer, equals and hashCode.
     */
    protected VolumeIndicator(final IndicatorType2 type) {
        super(type);
        this.data = null;
        this.chartSeries = null;
        this.renderer = null;
    }

    static void prepare() {
    }

    /**
     * The key is only the enum name, such as VOLUME, with no parameters.
     * IndicatorSerializer.parseIndicator maps it back through IndicatorType2.valueOf.
     */
    public final String getKey() {
        return this.type.name();
    }

    public final String getDisplayName() {
        return "Volume";
    }

    public String getDescription() {
        return "Volume Green/Red";
    }

    public final int getWarmupPeriod() {
        return 1;
    }

    public final boolean isOverlay() {
        return false;
    }

    public final String getColorName() {
        return "black";
    }

    /**
     * Colour requests are ignored, and the legend keeps the colour from getColorName.
     */
    public final void setColor(final ChartController host, final String colorid) {
    }

    protected ColorByTrendPaint createRenderer() {
        return new ColorByTrendPaint();
    }

    /**
     * Sets up an axis rule with compact numbers and an 8% margin, then a renderer from the
     * overridable hook, initialized before the panel takes it. It then builds the bottom panel
     * with a top-left legend annotation, adds the panel to the plot handler at position 1 and
     * redraws.
     */
    public final void attachToChart(final ChartController host, final int colIndex) {
        final TrendRule rule = new TrendRule();
        rule.setFormatter(new CompactNumberFormat());
        rule.setMargin(0.08D);
        this.renderer = this.createRenderer();
        this.renderer.initialize();
        final ChartPanel plotLayer = this.chartSeries = new ChartPanel(null, rule, this.renderer);
        plotLayer.setPosition(PlotPosition.BOTTOM);
        // false selects the normal, non-small padding. This constructor includes the close icon,
        // which handleEvent depends on.
        this.legend = new IndicatorLegend(this, host.getPalette(), false);
        this.legend.setBackgroundPaint((Paint) ChartTheme.WHITE);
        ChartAnnotation annotation;
        (annotation = new LegendAnnotation(this.legend, LabelPosition.TOP_LEFT)).text = "";
        annotation.tooltip = "";
        plotLayer.addAnnotation(annotation);
        host.getPlotHandler().addPanel(plotLayer, 1);
        host.updateChart();
    }

    public final void detachFromChart(final ChartController host) {
        host.getPlotHandler().removePanel(this.chartSeries);
    }

    /**
     * The same series goes to the panel and to the renderer. It must therefore also be a
     * TrendSource, or the cast throws a ClassCastException.
     */
    public final void refreshChart(final ChartController host, final IndicatorOutput series) {
        this.chartSeries.setDataSource(series);
        this.renderer.setTrendSource((TrendSource)series);
    }

    /**
     * A null range leaves the panel's current range unchanged.
     */
    public final void onStart(final TimeRange range) {
        if(range != null) this.chartSeries.setRange(range);
    }

    /**
     * After a range reset the legend drops any shown volume and shows the title alone, using the
     * -1 marker.
     */
    public final void onPriceReset(final TimeRange range) {
        if(range != null) {
            this.chartSeries.resetRange(range);
            this.legend.setVolume(-1L);
        }

    }

    private void setVolume(final long value) {
        this.legend.setVolume(value);
    }

    /**
     * Shows the volume at date x only when data, the date and a point at that date all exist. A
     * missing point is logged at error level. A missing point, null data or a null date each show
     * the title alone.
     */
    public final void updateForDate(final Date x) {
        if(this.data != null && x != null) {
            final HistoricalQuote point;
            if((point = this.data.getPointAt(x)) != null) {
                this.setVolume(point.getVolume());
            } else {
                VolumeIndicator.log.error("RSI index out of bounds. {}", x);
                this.setVolume(-1L);
            }
        } else {
            this.setVolume(-1L);
        }

    }

    /**
     * Returns CLOSE only when the event lands on the legend's close icon, and NONE otherwise.
     */
    public final SignalResult handleEvent(final Account account, final ChartPoint event) {
        if(this.legend.hitTest(event)) {
            VolumeIndicator.log.error("Close TI {}", "Volume");
            return SignalResult.CLOSE;
        } else {
            return SignalResult.NONE;
        }
    }

    protected final void addDefaultLabel(final List labels, final Formatter formatter) {
        labels.add("Volume");
    }

    /**
     * Reads the point by position from the data stored by calculate. A missing point still adds an
     * empty string, so the list gets one entry for this indicator either way.
     */
    protected final void addLabelAt(final List labels, final int pos, final Formatter formatter) {
        final HistoricalQuote point;
        if((point = this.data.pointAt(pos)) != null) {
            labels.add(formatter.formatInteger(point.getVolume()));
        } else {
            labels.add("");
        }

    }

    /**
     * Equal only to another plain VolumeIndicator, whatever its state. Because of the exact-class
     * check, a subclass instance always returns false here.
     */
    public boolean equals(final Object obj) {
        if(obj != null && this.getClass().equals(obj.getClass()) && this.getClass() == VolumeIndicator.class) {
            return true;
        }
        return false;
    }

    /**
     * A constant, in line with equals treating every plain instance as the same indicator.
     */
    public int hashCode() {
        return 1368;
    }

    public final IndicatorOutput calculate(final ChartDataSet source) {
        ChartDataSet src = source;
        // Stored before the null check, so passing null also clears the data that updateForDate
        // and addLabelAt read.
        this.data = source;
        if(src == null) return null;
        return src.getVolumeSeries();
    }

    static {
        log = LoggerFactory.getLogger(VolumeIndicator.class);
    }
}
