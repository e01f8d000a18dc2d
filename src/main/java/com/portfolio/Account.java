package com.portfolio;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Date;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.plot.XYPlot;

/**
 * SWT canvas the chart is drawn on. The chart is drawn with Java2D into an image that is shown on
 * the canvas; a subclass draws a marker over it ({@link #paintMarker}).
 */
public abstract class Account extends Canvas {

    private Chart chart;

    /** Where the chart was last drawn; null before the first drawing. */
    protected ChartCanvas plotArea;

    public Account(Composite parent) {
        super(parent, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
    }

    /** The canvas has no child controls: the chart is drawn when the canvas paints. */
    public final void createContents() {
    }

    /** Draws the chart whenever the canvas paints. */
    public final void addListeners() {
        addPaintListener(e -> paint(e));
        // Keys typed on the chart go to the key listeners of the chart panel (range shortcuts);
        // a key listener also lets the canvas take the focus when clicked.
        addListener(SWT.KeyDown, e -> getParent().notifyListeners(SWT.KeyDown, e));
    }

    /** The chart shown. */
    public final void setChart(Chart chart) {
        this.chart = chart;
        if (chart != null) {
            chart.addChangeListener(event -> {
                if (!isDisposed()) {
                    getDisplay().asyncExec(() -> {
                        if (!isDisposed()) {
                            redraw();
                        }
                    });
                }
            });
        }
        redraw();
    }

    /** Where the chart was last drawn, or null. */
    public final ChartCanvas getChartCanvas() {
        return plotArea;
    }

    /** Canvas pixels per chart unit: the chart is drawn at the canvas' size. */
    public final double getBarWidth() {
        return 1.0;
    }

    /**
     * Ends the canvas' reloading status when new data is set. The canvas shows no progress of its
     * own (the status line shows the loading), so there is nothing to stop; the reload timer of
     * the chart keeps running.
     */
    public final void stopReloading() {
    }

    /** Draws the chart again. */
    public final void refreshChart() {
        if (isDisposed()) {
            return;
        }
        if (getDisplay().getThread() == Thread.currentThread()) {
            redraw();
        } else {
            getDisplay().asyncExec(() -> refreshChart());
        }
    }

    /** Listens to size changes. */
    public final void addResizeListener(ControlListener listener) {
        addControlListener(listener);
    }

    /** Listens to clicks and pointer moves over the chart. */
    public final void addMouseListener(final ChartEventListener listener) {
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseUp(MouseEvent e) {
                listener.onClick(pointAt(e.x, e.y));
                refreshMarker();
            }
        });
        addMouseMoveListener(e -> {
            listener.onHover(pointAt(e.x, e.y));
            refreshMarker();
        });
    }

    private ChartPoint pointAt(int x, int y) {
        Date date = null;
        if (chart != null && plotArea != null && chart.getPlot() instanceof XYPlot) {
            XYPlot plot = (XYPlot) chart.getPlot();
            Rectangle2D area = plotArea.getPlot().getDataArea();
            if (area.contains(x, area.getCenterY()) && plot.getDomainAxis() != null) {
                date = new Date((long) plot.getDomainAxis().java2DToValue(x, area, plot.getDomainAxisEdge()));
            }
        }
        return new ChartPoint(new Point(x, y), date);
    }

    private void paint(PaintEvent event) {
        Rectangle size = getClientArea();
        GC gc = event.gc;
        gc.setBackground(getBackground());
        gc.fillRectangle(size);
        if (chart == null || size.width <= 0 || size.height <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        ChartRenderingInfo info = new ChartRenderingInfo();
        chart.draw(g2, new Rectangle2D.Double(0, 0, size.width, size.height), info);
        g2.dispose();
        plotArea = new ChartCanvas(info);
        drawImage(gc, image);

        BufferedImage overlay = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D target = overlay.createGraphics();
        target.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        paintMarker(event, target, size);
        target.dispose();
        gc.setAlpha(255);
        drawImage(gc, overlay);
    }

    private void drawImage(GC gc, BufferedImage image) {
        int w = image.getWidth();
        int h = image.getHeight();
        ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
        int[] row = new int[w];
        byte[] alpha = new byte[w];
        for (int y = 0; y < h; y++) {
            image.getRGB(0, y, w, 1, row, 0, w);
            for (int x = 0; x < w; x++) {
                alpha[x] = (byte) (row[x] >>> 24);
                row[x] &= 0xFFFFFF;
            }
            data.setPixels(0, y, w, row, 0);
            data.setAlphas(0, y, w, alpha, 0);
        }
        Image swtImage = new Image(getDisplay(), data);
        gc.drawImage(swtImage, 0, 0);
        swtImage.dispose();
    }

    /**
     * Draws the marker over the chart: with the event's GC on the canvas, and with target into a
     * transparent layer laid over it afterwards.
     */
    protected abstract void paintMarker(PaintEvent event, Graphics2D target, Rectangle clip);

    /** Draws the marker again. */
    protected abstract void refreshMarker();
}
