/*
 * Collects quotes in arrival order into a list plus maps from key to quote and from key to
 * position. While adding, it tracks the minimum and maximum of split-scaled high/low, close and
 * volume, counting only points past the warmup count. Subclasses add points and turn the result
 * into a ChartDataSet through build.
 */
package com.portfolio;

import org.jfree.data.time.RegularTimePeriod;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class DataSeriesBuilder  extends ResourceState {

    public long pointCount = 0;
    private int warmupCount;
    public List points = new ArrayList();
    public Map pointsByDate = new HashMap();
    public Map indexByDate = new HashMap();
    /**
     * These start at opposite infinities so the first display point sets both bounds; if none
     * arrive, min stays above max, which PerPointDataBuilder checks for.
     */
    protected double maxValue = Double.NEGATIVE_INFINITY, minValue = Double.POSITIVE_INFINITY;
    protected double maxAdjValue = Double.NEGATIVE_INFINITY, minAdjValue = Double.POSITIVE_INFINITY;
    protected double maxVolume = Double.NEGATIVE_INFINITY, minVolume = Double.POSITIVE_INFINITY;

    public DataSeriesBuilder(int numWarmupQuotes) {
        this.warmupCount = numWarmupQuotes;
    }

    public abstract ChartDataSet build(Date nominalStartDate);

    protected final void addPoint(RegularTimePeriod key, HistoricalQuote quote) {
        // The first warmupCount points are stored but left out of the ranges. Example: with
        // warmupCount 2, points 0 and 1 are skipped and point 2 is the first to set them.
        if (pointCount >= warmupCount) {
            // Only set Y range for display points: 
            // Compute range max/min in the same domain as series points:
            float basisPriceSplit = MathUtil.splitFactor(quote);
            maxValue = Math.max(maxValue, quote.getHigh() * basisPriceSplit);
            minValue = Math.min(minValue, quote.getLow() * basisPriceSplit);
            maxAdjValue = Math.max(maxAdjValue, quote.getClose() * basisPriceSplit);
            minAdjValue = Math.min(minAdjValue, quote.getClose() * basisPriceSplit);
            maxVolume = Math.max(maxVolume, quote.getVolume() * basisPriceSplit);
            minVolume = Math.min(minVolume, quote.getVolume() * basisPriceSplit);
        }
        points.add(quote);
        pointsByDate.put(key, quote);
        // pointCount is autoboxed to the Long that ChartDataSet.getIndexOf casts back. A repeated
        // key overwrites both map entries while the list keeps both quotes.
        indexByDate.put(key, pointCount);
        pointCount++;
    }
    
}
