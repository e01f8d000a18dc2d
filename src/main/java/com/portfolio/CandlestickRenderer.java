package com.portfolio;

import java.awt.Paint;

/**
 * Draws the price series as candlesticks: the high-low line, and a body from open to close that is
 * filled with the background paint when the close is higher.
 */
public class CandlestickRenderer extends org.jfree.chart.renderer.xy.CandlestickRenderer {

    /**
     * @param unused ignored
     */
    public CandlestickRenderer(byte unused) {
        setDrawVolume(false);
    }

    public CandlestickRenderer() {
        this((byte) 0);
    }

    /** Bodies as wide as the bars allow. */
    public final void init() {
        setAutoWidthMethod(WIDTHMETHOD_AVERAGE);
    }

    /** The high-low line is always drawn. */
    public final void showHighLow() {
    }

    /** The open and close are always drawn, as the ends of the body. */
    public final void showOpenClose() {
    }

    /** The body is always drawn. */
    public final void showBody() {
    }

    /** Whether bodies get the outline paint rather than the series paint. */
    public final void setOutlined(boolean outlined) {
        setUseOutlinePaint(outlined);
    }

    /** Fill of the bodies of rising bars. */
    public final void setBackgroundPaint(Paint paint) {
        setUpPaint(paint);
    }

    @Override
    public void setPaint(Paint paint) {
        super.setPaint(paint);
        if (!(this instanceof GreenRedCandlestickRenderer)) {
            setDownPaint(paint);
        }
    }
}
