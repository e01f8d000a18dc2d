/*
 * Paints a time marker across every stacked plot of a chart, then renders each plot and its
 * overlay through the Graphics2D target. setMarkerTime stores the time, and paintMarker converts
 * it to an x coordinate through the dataset's time scale. It draws either a vertical line or a
 * translucent bar one history span wide, limited to each plot's area. Long.MIN_VALUE means no
 * marker, as after clearMarkerTime. setModel and setMarkerStyle must be called before a marker
 * time is set, since painting reads both.
 */
package com.portfolio;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.Rectangle2D;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;

/**
 * Chart canvas that draws a time marker (a line or a bar) over each plot.
 */
public final class MarkerOverlayRenderer extends Account {

    private ChartWidgetController model;
    private TracerType markerStyle;
    private long markerTime = Long.MIN_VALUE; // Default value so it doesn't draw anything initially.

    public MarkerOverlayRenderer(Composite parent) {
        super(parent);
    }

    public final void setModel(ChartWidgetController model) {
        this.model = model;
    }

    public final void setMarkerStyle(TracerType markerStyle) {
        this.markerStyle = markerStyle;
    }

    public final void setMarkerTime(long time) {
        this.markerTime = time;
    }

    public final void clearMarkerTime() {
        this.markerTime = Long.MIN_VALUE;
    }

    @Override
    protected final void paintMarker(PaintEvent event, Graphics2D target, Rectangle clip) {
        if (this.markerTime == Long.MIN_VALUE) {
            return;
        }

        PriceRange timeScale = this.model.getChartModel().getDataset().getTimeScale();
        // Without a time scale the plots are not rendered either, and the paint is left untouched.
        if (timeScale == null) {
            return;
        }

        // Saved so that the paint changed by plot rendering can be restored at the end.
        java.awt.Paint oldPaint = target.getPaint();
        SeriesList series = super.plotArea.getSeriesList();
        // The overall series bounds give the horizontal extent used to test whether the marker
        // time is visible.
        Rectangle2D bounds = series.getBounds();
        switch (this.markerStyle) { // Draw one of two markers.
        case LINE:
            double x = timeScale.toX(this.markerTime, bounds, this.model.getChartModel().getDataset().getAxis());
            // Skips drawing when x falls outside the plotted width; for example, bounds x 50 and
            // width 400 accept x from 50 to 450.
            if (!(x < bounds.getX()) && !(x > (bounds.getX() + bounds.getWidth()))) {
                // Draw a line at the date for the marker time.
                for (int i = 0; i < series.size(); i++) {
                    // Each plot has its own vertical extent, so the line is drawn once per plot at
                    // the shared x.
                    bounds = series.get(i).getBounds();
                    event.gc.drawLine((int) x, (int) bounds.getY(), (int) x, (int) (bounds.getY() + bounds.getHeight()));
                }
            }
            break;
        case BAR:
            x = timeScale.toX(this.markerTime, bounds, this.model.getChartModel().getDataset().getAxis());
            if (!(x < bounds.getX()) && !(x > (bounds.getX() + bounds.getWidth()))) {
                // Draw a transparent bar at the date for the marker time.
                double start = this.markerTime - (this.model.getChartModel().getHistory().getSpanMillis() / 2L);
                double end = this.markerTime + (this.model.getChartModel().getHistory().getSpanMillis() / 2L);
                start = timeScale.toX(start, bounds, this.model.getChartModel().getDataset().getAxis());
                end = timeScale.toX(end, bounds, this.model.getChartModel().getDataset().getAxis());
                // Fills with the current foreground color at alpha 51 of 255, about 20% opacity.
                event.gc.setBackground(event.gc.getForeground());
                event.gc.setAlpha(51);
                for (int i = 0; i < series.size(); i++) {
                    bounds = series.get(i).getBounds();
                    // The left edge is clamped to the plot's left and the width stops at the
                    // plot's right edge; start 30, end 70, plot x 50 and width 400 give barX 50
                    // and width 20.
                    double barX = Math.max(start, bounds.getX());
                    int barWidth = (int) Math.round(Math.min(end - barX, (bounds.getX() + bounds.getWidth()) - barX));
                    event.gc.fillRectangle((int) Math.round(barX), (int) bounds.getY(), barWidth, (int) bounds.getHeight());
                }
            }
        }
        for (int i = 0; i < series.size(); i++) {
            // Panels are matched to series configs by position, so the panel list must follow the
            // series order and hold at least series.size() entries.
            ChartPanel plot = (ChartPanel) this.model.getChartModel().getDataset().getPanels().get(i);
            SeriesList config = series.get(i);
            bounds = config.getBounds();

            // Clipped to the plot's own area, as the chart clips it, so no fill runs over the others.
            target.setClip(bounds);
            plot.render(target, bounds, config);
            plot.drawOverlay(target, bounds);
        }
        target.setPaint(oldPaint);
    }

    @Override
    protected final void refreshMarker() {
        // Redraws the whole chart composite so that paintMarker runs again with the new marker
        // state.
        this.model.getChartComposite().redraw();
    }
}
