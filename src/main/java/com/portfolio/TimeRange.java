package com.portfolio;

import java.awt.Paint;
import java.awt.Stroke;

/**
 * The tracer of the chart: a line ({@link ValueMarker}) or a bar ({@link IntervalMarker}) on the
 * time axis at the bar under the cursor.
 */
public interface TimeRange {

    void setPaint(Paint paint);

    void setStroke(Stroke stroke);
}
