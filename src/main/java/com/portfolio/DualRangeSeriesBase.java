/*
 * Adds a second TimeFrame to an IndicatorOutput and holds it unchanged; both getters return the
 * same stored reference.
 */
package com.portfolio;

import java.util.List;

public abstract class DualRangeSeriesBase extends IndicatorOutput implements SecondaryRangeSeries {

    private TimeFrame secondaryRange;

    protected DualRangeSeriesBase(List points, int offset, long baseTime, TimeFrame secondaryRange, TimeFrame range) {
        super(points, offset, baseTime, range);
        this.secondaryRange = secondaryRange;
    }

    public final TimeFrame getSecondaryRange() {
        return secondaryRange;
    }

    public final TimeFrame getSecondaryRangeCopy() {
        return secondaryRange;
    }

}
