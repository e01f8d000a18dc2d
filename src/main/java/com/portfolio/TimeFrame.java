package com.portfolio;

/**
 * A numeric range of chart values: times in milliseconds on the domain axis, prices or volumes on
 * the value axis.
 */
public class TimeFrame {

    /** Lower end of the range. */
    public double start;

    /** Upper end of the range. */
    public double end;

    public TimeFrame(double start, double end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        return "[" + start + ", " + end + "]";
    }
}
