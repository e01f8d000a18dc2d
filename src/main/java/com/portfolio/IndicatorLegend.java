/*
 * Builds a chart legend block that shows an indicator's title in its colour, optionally preceded
 * by a close icon. Constructors chain from an Indicator down to a title-and-colour form. The close
 * image is loaded once into a static field and shared by every legend. setValue and setVolume
 * rebuild the text from the stored title, with -1 meaning the title is shown alone. hitTest tells
 * callers such as VolumeIndicator.handleEvent whether a chart point lies on the close icon.
 */
package com.portfolio;

import org.jfree.ui.RectangleInsets;
import org.jfree.chart.block.FlowArrangement;
import java.awt.Button;
import java.awt.Color;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Paint;
import java.awt.Point;
import java.awt.Toolkit;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IndicatorLegend extends PlotModel {
    private static final Logger log;
    private static Image closeImage;
    private CloseIcon closeIcon;
    private LegendText label;
    private String title;

    /**
     * Loads the image only while the shared field is null, then reuses it. The MediaTracker, tied
     * to a throwaway AWT Button, blocks until the image data is loaded so its size is known before
     * layout. Any exception is logged, and whatever the field then holds is returned.
     */
    private static Image loadCloseImage() {
        if(IndicatorLegend.closeImage == null)
            try {
                IndicatorLegend.closeImage = Toolkit.getDefaultToolkit().createImage(ResourceLocator.locate("/com/norlanix/charts/ta/ie-delete-8x8-whitebg.png"));
                final Button b = new Button();
                final MediaTracker tracker = new MediaTracker(b);
                tracker.addImage(IndicatorLegend.closeImage, 0);
                tracker.waitForAll();
            } catch(Exception e) {
                IndicatorLegend.log.error("Can't load TI closeImage!", e);
            }

        return IndicatorLegend.closeImage;
    }

    /**
     * Shows the close icon by default.
     */
    public IndicatorLegend(final Indicator indicator, final ChartTheme model, final boolean small) {
        this(indicator, model, small, true);
    }

    public IndicatorLegend(final Indicator indicator, final ChartTheme model, final boolean small, final boolean showIcon) {
        // Takes the text from the indicator's display name and the colour from looking up its
        // colour name in the theme.
        this(indicator.getDisplayName(), ChartTheme.colorByName(indicator.getColorName()), model, small, showIcon);
    }

    public IndicatorLegend(final String label, final Color color, final ChartTheme model, final boolean small, final boolean showIcon) {
        super(new ChartRenderer(new FlowArrangement()));
        this.title = label;
        // The icon is added before the label so the flow arrangement places it first. Without the
        // icon, closeIcon stays null, and hitTest checks for that.
        if(showIcon) {
            this.closeIcon = new CloseIcon(IndicatorLegend.loadCloseImage());
            this.closeIcon.setPadding(2.0D, 1.0D, 0.0D, 0.0D);
            this.layers.add(this.closeIcon, null);
        } else this.closeIcon = null;

        this.label = new LegendText(label);
        this.label.setFont(model.getValueFont());
        this.label.setColor(color);
        this.layers.add(this.label, null);
        // The small form gives the block no padding and the label a small inset, while the normal
        // form pads the block itself.
        if(small) {
            this.setPadding(0.0D, 0.0D, 0.0D, 0.0D);
            this.label.setPadding(1.0D, 1.0D, 0.0D, 1.0D);
        } else {
            this.setPadding(1.0D, 1.0D, 0.0D, 1.0D);
            this.label.setPadding(0.0D, 1.0D, 0.0D, 1.0D);
        }

        // This is the last padding set on the block, after the small/normal branch above.
        this.setPadding(new RectangleInsets(0.0D, 0.0D, 0.0D, 7.0D));
    }

    public final void setValue(final double value) {
        // -1 is the no-value marker. For example, title "RSI" with 55.5 reads "RSI: " followed by
        // the formatPrice text, while -1 shows just "RSI".
        if(value != -1.0D) {
            final LegendText text = this.label;
            final StringBuilder builder = (new StringBuilder()).append(this.title).append(": ");
            Double boxed = value;
            text.setText(builder.append(Fmt.formatter.formatPrice(boxed)).toString());
        } else this.label.setText(this.title);

    }

    /**
     * Works like setValue but uses the shared volume format, with -1 again meaning the title
     * alone.
     */
    public final void setVolume(final long value) {
        if(value != -1L) {
            this.label.setText(this.title + ": " + ChartPanel3.volumeFormat.format(value));
        } else this.label.setText(this.title);

    }

    /**
     * Updates the text at once and stores the title, so later setValue and setVolume calls use it
     * as their prefix.
     */
    public final void setTitle(final String title) {
        this.label.setText(title);
        this.title = title;
    }

    public final void setColor(final Color color) {
        this.label.setColor(color);
    }

    /** Background of the legend. */
    public final void setColor(final Paint paint) {
        this.setBackgroundPaint(paint);
    }

    /** Same as setColor(Paint). */
    public final void setPaint(final Paint paint) {
        this.setBackgroundPaint(paint);
    }

    /** Same as setColor(Paint). */
    public final void setFillPaint(final Paint paint) {
        this.setBackgroundPaint(paint);
    }

    /** Same as setTitle. */
    public final void setName(final String name) {
        this.setTitle(name);
    }

    /** Same as setColor(Color). */
    public final void setLineColor(final Color color) {
        this.setColor(color);
    }

    /**
     * Only the close icon counts, so a click on the label returns false, and a legend built
     * without the icon never reports a hit.
     */
    public final boolean hitTest(final ChartPoint event) {
        Point p = new Point(event.getPosition().getX(), event.getPosition().getY());
        if(this.closeIcon != null && this.closeIcon.bounds.contains(p)) return true;
        return false;
    }

    static {
        log = LoggerFactory.getLogger(IndicatorLegend.class);
    }
}
