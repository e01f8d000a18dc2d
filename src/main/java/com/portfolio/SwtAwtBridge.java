package com.portfolio;

import org.eclipse.swt.graphics.Device;
import org.eclipse.swt.graphics.FontData;

/**
 * Converts colours and fonts between SWT, which draws the application, and AWT, which draws the
 * chart.
 */
public final class SwtAwtBridge {

    private SwtAwtBridge() {
    }

    /** The AWT colour of an SWT colour (null for null). */
    public static java.awt.Color toAwtColor(org.eclipse.swt.graphics.Color color) {
        if (color == null) {
            return null;
        }
        return new java.awt.Color(color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /** A new SWT colour of an AWT colour; the caller disposes it. */
    public static org.eclipse.swt.graphics.Color toSwtColor(Device device, java.awt.Color color) {
        return new org.eclipse.swt.graphics.Color(device, color.getRed(), color.getGreen(), color.getBlue(), color.getAlpha());
    }

    /** The AWT font of an SWT font, at the same size in pixels of the device. */
    public static java.awt.Font toAwtFont(Device device, org.eclipse.swt.graphics.Font font) {
        if (font == null) {
            return null;
        }
        FontData data = font.getFontData()[0];
        int style = java.awt.Font.PLAIN;
        if ((data.getStyle() & org.eclipse.swt.SWT.BOLD) != 0) {
            style |= java.awt.Font.BOLD;
        }
        if ((data.getStyle() & org.eclipse.swt.SWT.ITALIC) != 0) {
            style |= java.awt.Font.ITALIC;
        }
        int size = (int) Math.round(data.getHeight() * device.getDPI().y / 72.0);
        return new java.awt.Font(data.getName(), style, size);
    }
}
