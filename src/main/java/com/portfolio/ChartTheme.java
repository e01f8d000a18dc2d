/*
 * Builds the application's chart theme as a subclass of Zm. The constructor sets plot paints,
 * gridlines and shadow, and converts the application's SWT fonts to AWT fonts. It then takes the
 * positive and negative colors from a static table of named AWT colors. The apply overrides run
 * the base behaviour first and then remove outlines and restyle panels and axes. The static part
 * also registers SWT copies of the built-in AWT colors. It also defines matching series paints and
 * names by position, which ThemePaintScale uses.
 */
package com.portfolio;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.ui.RectangleInsets;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Paint;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.widgets.Display;

public final class ChartTheme extends Zm {

    public static final Color WHITE = Color.white;
    /**
     * Read from namedColors in the constructor; each is null if its name is missing from the
     * table.
     */
    public Color positiveColor, negativeColor;
    private Font valueFont;

    public ChartTheme() {
        super("SMETheme");
        final Color clr = Color.lightGray;
        // Zero insets leave no gap between the axes and the plot area.
        axisOffset = new RectangleInsets(0.0, 0.0, 0.0, 0.0);
        if (clr == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.plotBackgroundPaint = clr;
        Color black = Color.black;
        if (black == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.plotOutlinePaint = black;
        Color black1 = Color.black;
        if (black1 == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.labelLinkPaint = black1;
        // Series colors come from seriesPaints through ThemePaintScale.
        drawingSupplier = new ThemePaintScale();
        barPainter = new StandardBarPainter();
        this.setChartBackgroundPaint((Paint) WHITE);
        if (WHITE == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.domainGridlinePaint = WHITE;
        if (clr == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.rangeGridlinePaint = clr;
        Color lightGray1 = Color.lightGray;
        if (lightGray1 == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.baselinePaint = lightGray1;
        Color lightGray2 = Color.lightGray;
        if (lightGray2 == null) {
            throw new IllegalArgumentException("Null 'paint' argument.");
        }
        this.crosshairPaint = lightGray2;
        this.shadowVisible = false;
        // The title font and the large font are both the standard font.
        Font titleFont = SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getStandardFont());
        if (titleFont == null) {
            throw new IllegalArgumentException("Null 'font' argument.");
        }
        this.extraLargeFont = titleFont;
        Font labelFont = SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getStandardFont());
        if (labelFont == null) {
            throw new IllegalArgumentException("Null 'font' argument.");
        }
        this.largeFont = labelFont;
        // On Mac, both the regular font and the small font are one size step down from the other
        // platforms.
        if(AppUtil.isMac()){
            setRegularFont(SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getSmallFont()));
            setSmallFont(SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getVerySmallFont()));
        } 
        else {
            setRegularFont(SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getStandardFont()));
            setSmallFont(SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getSmallFont()));
        }
        // These lookups rely on the static table, which class initialization fills before any
        // constructor runs.
        positiveColor = (Color)namedColors.get("greenPositive");
        negativeColor = (Color)namedColors.get("redNegativeYF");
        valueFont = SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getSmallBoldFont());
    }

    @Override
    public final void apply(JFreeChart chart) {
        // The base theme is applied first, so the outline settings below override whatever it set.
        super.apply(chart);
        // A zero-width stroke and a null paint together remove the plot outline.
        chart.getPlot().setOutlineStroke(new BasicStroke(0.0f));
        chart.getPlot().setOutlinePaint((Paint) null);
    }

    @Override
    protected final void applyToPanel(ChartPanel panel) {
        super.applyToPanel(panel);
        panel.setOutlineStroke(new BasicStroke(0.0f));
        panel.setShadowStroke(new BasicStroke(0.0f));
        panel.setLabelFont(SwtAwtBridge.toAwtFont(Display.getDefault(), AppImages.getMediumFont()));
    }

    @Override
    protected final void applyToAxis(ValueAxis axis) {
        super.applyToAxis(axis);
        axis.configure();
        axis.setTickMarkPaint(Color.lightGray);
        axis.setAxisLineStroke(new BasicStroke(0.0f));
    }

    public final Font getValueFont() {
        return this.valueFont;
    }

    /**
     * Static fields are initialized in source order, so this table and the block below must stay
     * above seriesPaints, which reads from the table.
     */
    private static Map namedColors = new HashMap();
    static {
        namedColors.put("white", Color.white);
        namedColors.put("black", Color.black);
        namedColors.put("greenPositive", SwtAwtBridge.toAwtColor(AppImages.getColor("greenPositive")));
        namedColors.put("redNegative", SwtAwtBridge.toAwtColor(AppImages.getColor("redNegative")));
        namedColors.put("redNegativeYF", SwtAwtBridge.toAwtColor(AppImages.getColor("redNegativeYF")));
        namedColors.put("blue", Color.blue);
        namedColors.put("red", Color.red);
        namedColors.put("orange", SwtAwtBridge.toAwtColor(AppImages.getColor("orange")));
        namedColors.put("green", SwtAwtBridge.toAwtColor(AppImages.getColor("green")));
        namedColors.put("magenta", Color.magenta);
        namedColors.put("turquoise", SwtAwtBridge.toAwtColor(AppImages.getColor("turquoise")));
        namedColors.put("darkGray", Color.darkGray);
        // Register SWT versions of the AWT colors used above:
        AppImages.putColor("blue", SwtAwtBridge.toSwtColor(Display.getDefault(), Color.blue));
        // The other names were read from AppImages with getColor, so only these four AWT built-ins
        // need SWT entries added under the same names.
        AppImages.putColor("red", SwtAwtBridge.toSwtColor(Display.getDefault(), Color.red));
        AppImages.putColor("magenta", SwtAwtBridge.toSwtColor(Display.getDefault(), Color.magenta));
        AppImages.putColor("darkGray", SwtAwtBridge.toSwtColor(Display.getDefault(), Color.darkGray));

    }

    /**
     * Position i holds the paint named by seriesColorNames[i], so both arrays must keep the same
     * order and length.
     */
    static final Paint[] seriesPaints = { 
            Color.blue, 
            Color.red, 
            (Paint) namedColors.get("green"),
            (Paint) namedColors.get("orange"), 
            Color.magenta, 
            (Paint) namedColors.get("turquoise")
    };

    private static final String[] seriesColorNames = { 
            "blue",
            "red",
            "green",
            "orange",
            "magenta",
            "turquoise" 
    }; 

    public static String seriesColorName(int index) {
        // Wraps around the six names. Example: index 7 gives 7 % 6 = 1, which is red.
        return seriesColorNames[index % seriesColorNames.length];
    }

    public static final Color BLUE = Color.blue;
    /**
     * Alpha is 180 of 255, about 71 percent opaque; translucent applies the same alpha to any
     * color.
     */
    public static final Color TRANSLUCENT_BLUE = new Color(BLUE.getRed(), BLUE.getGreen(), BLUE.getBlue(), 180); 

    public static Color translucent(Color col) {
        return new Color(col.getRed(), col.getGreen(), col.getBlue(), 180);
    }

    public static Color colorByName(String name) {
        // Returns null for a name that is not in the table.
        return (Color)namedColors.get(name);
    }

}
