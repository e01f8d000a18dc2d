/*
 * A canvas that paints a single separator line through the middle of its client area; the
 * direction is fixed at construction from the style bits.
 */
package com.portfolio;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * A thin separator line in the foreground colour: vertical with SWT.VERTICAL, else horizontal.
 */
public class SeparatorCanvas extends Canvas {

    private final boolean vertical;

    public SeparatorCanvas(Composite parent, int style) {
        // SWT.VERTICAL is kept only in the field and cleared from the style passed on to Canvas.
        super(parent, style & ~SWT.VERTICAL);
        this.vertical = (style & SWT.VERTICAL) != 0;
        addPaintListener(e -> {
            Rectangle r = getClientArea();
            e.gc.setForeground(getForeground());
            if (vertical) {
                e.gc.drawLine(r.width / 2, 0, r.width / 2, r.height);
            } else {
                e.gc.drawLine(0, r.height / 2, r.width, r.height / 2);
            }
        });
    }

    @Override
    public Point computeSize(int wHint, int hHint, boolean changed) {
        // Without hints the line is one pixel thick and 16 long, for example 1 by 16 when
        // vertical; any hint given is used as it is.
        return vertical ? new Point(wHint == SWT.DEFAULT ? 1 : wHint, hHint == SWT.DEFAULT ? 16 : hHint)
                : new Point(wHint == SWT.DEFAULT ? 16 : wHint, hHint == SWT.DEFAULT ? 1 : hHint);
    }
}
