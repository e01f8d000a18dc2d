/*
 * Adds one point per calendar day and builds a DailyChartDataSet. Any range that saw no display
 * point falls back to zero.
 */
package com.portfolio;

import org.slf4j.LoggerFactory;
import org.jfree.data.time.Day;
import java.util.Date;
import org.slf4j.Logger;

public class PerPointDataBuilder extends DataSeriesBuilder {

    private static final Logger log = LoggerFactory.getLogger(PerPointDataBuilder.class);
    
    public PerPointDataBuilder(int warmupCount) {
        super(warmupCount);
    }

    public final void addDailyPoint(HistoricalQuote quote) {
        // Keyed by the day of the quote's date, so two quotes on the same day share one key.
        this.addPoint(new Day(quote.getDate()), quote);
    }

    @Override
    public ChartDataSet build(Date nominalStartDate) {
        log.debug("minY={};maxY={}", minValue, maxValue);
        final TimeFrame priceRange;
        // min above max means no point got past the warmup count and the bounds are still at the
        // infinities, so the range becomes 0 to 0. Example: 3 quotes with warmupCount 5 give 0 to
        // 0 for all three ranges.
        if (minValue <= maxValue) {
            priceRange = new TimeFrame(minValue, maxValue);
        } else {
            priceRange = new TimeFrame(0.0, 0.0);
        }
        log.debug("minAdjY={};maxAdjY={}", minAdjValue, maxAdjValue);
        final TimeFrame adjustedPriceRange;
        if (minAdjValue <= maxAdjValue) {
            adjustedPriceRange = new TimeFrame(minAdjValue, maxAdjValue);
        } else {
            adjustedPriceRange = new TimeFrame(0.0, 0.0);
        }
        log.debug("minVol={};maxVol={}", minVolume, maxVolume);
        final TimeFrame volumeRange;
        if (minVolume <= maxVolume) {
            volumeRange = new TimeFrame(minVolume, maxVolume);
        } else {
            volumeRange = new TimeFrame(0.0, 0.0);
        }
        // nominalStartDate becomes the data set's initial date, so points before it are treated
        // there as warmup points.
        return new DailyChartDataSet(
                points, pointsByDate, indexByDate, nominalStartDate, 
                priceRange, adjustedPriceRange, volumeRange);
        
    }

}
