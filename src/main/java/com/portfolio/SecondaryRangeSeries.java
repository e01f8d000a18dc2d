package com.portfolio;

/**
 * Series with a second value range beside its own (the adjusted price range of a price series).
 */
public interface SecondaryRangeSeries {

    TimeFrame getSecondaryRange();
}
