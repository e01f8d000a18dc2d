/*
 * Holds one chart's quote list with two lookups, from period key to point and from period key to
 * list position. initialIndex splits the list into leading warmup points and visible points.
 * Builders fill the list and maps, and subclasses fix the key type, span and axis behaviour
 * through the abstract methods. The price, volume and percent series are created on first request
 * and share the same list, initialIndex, span and time range. Index-based accessors here count
 * from initialIndex, while getPoints and the value arrays cover the whole list.
 */
package com.portfolio;

import org.slf4j.LoggerFactory;
import org.jfree.data.time.RegularTimePeriod;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import org.slf4j.Logger;

public abstract class ChartDataSet {

    private static final Logger log = LoggerFactory.getLogger(ChartDataSet.class);
    
    /**
     * Every quote in the order the builder added it, warmup points first; the same list is handed
     * to each series created below.
     */
    final List points; 
    final Map pointsByKey;
    /**
     * Maps each key to its absolute list position as a Long, which getIndexOf casts back.
     */
    private Map indexByKey;
    private TimeFrame priceRange;
    final TimeFrame adjustedPriceRange;
    final TimeFrame timeRange;
    private TimeFrame volumeRange;
    // Date of the first point in the default visible range
    private Date initialDate;
    /**
     * Absolute position of the first visible point; zero when no point is on or after the start
     * date, and zero for an empty list.
     */
    final int initialIndex;
    final HistoricalQuote initialPoint;
    private CloseSeriesBase labelSource;
    private PriceSeriesBase priceTicks;
    private VolumeSeries volumeTicks;
    private PercentCloseSeries adjustedTicks;
    private PercentChangeSeries adjustedPriceTicks;

    public ChartDataSet(List quotes, Map pointsByKey, Map indexByKey,
            Date initialDefaultDate, TimeFrame priceRange, 
            TimeFrame adjustedPriceRange, TimeFrame volumeRange) {
        this.points = quotes;
        this.pointsByKey = pointsByKey;
        this.indexByKey = indexByKey;
        this.priceRange = priceRange;
        this.adjustedPriceRange = adjustedPriceRange;
        this.volumeRange = volumeRange;
        // Find the first point matching the supplied date;
        // if none matches, the first point of the dataset is used
        Date firstDate = initialDefaultDate;
        int index = 0;
        int firstIndex = 0;
        Calendar criteria = DateProvider.toCalendar(initialDefaultDate);
        for (Object e : this.points) {
            HistoricalQuote point = (HistoricalQuote)e;
            // Stops at the first point on or after the start date. Example: four points whose
            // dates fall before, before, after and after the start date give index 2.
            if (DateProvider.isOnOrAfter(DateProvider.toCalendar(point.getDate()), criteria)) {
                firstDate = point.getDate();
                firstIndex = index;
                break;
            }
            index++;
        }
        // If no point matched, initialDate keeps the supplied date rather than a point's date.
        this.initialDate = firstDate;
        this.initialIndex = firstIndex;
        // Placeholder point for an empty dataset
        if (initialIndex >= this.points.size()) {
            HistoricalQuoteImpl nilPoint = new HistoricalQuoteImpl();
            nilPoint.setAdjustedClose(0);
            this.initialPoint = nilPoint;
        } else {
            // pointAt adds initialIndex, so this is the first visible point, not the first point
            // in the list.
            this.initialPoint = this.pointAt(0);
        }
        // Runs after initialIndex and initialPoint are assigned because subclass implementations
        // read them; fields declared in the subclass are not yet initialized at this point.
        timeRange = this.computeTimeRange();
        log.trace("xRange={}", timeRange.toString());
        log.trace("yRange={}", this.priceRange.toString());
        log.trace("yAdjRange={}", this.adjustedPriceRange.toString());
        log.trace("volRange={}", volumeRange.toString());
    }
    
    public abstract TimeFrame computeTimeRange();
    /** Methods to abstract ChartDataSet X-value key types */
    public abstract RegularTimePeriod keyFor(Date date);
    public abstract RegularTimePeriod normalizeKey(RegularTimePeriod key);

    // Canonical date/time methods:

    // millisecond timestamp where the visible data starts:
    public abstract long getStartMillis();
    // millisecond timestamp where the data ends:
    public abstract long getEndMillis();
    // length of one period in milliseconds
    public abstract long getSpanMillis();
    public abstract TimeZone getTimeZone();
    
    // For segmented-timeline datasets:
    public abstract Timeline getTimeline();
    public abstract DateFormat getAxisFormat();
    public abstract DateFormat getTooltipFormat();
    public abstract void configure(PriceRange renderer);
    
    /**
     * Made once on the first call, using the adjusted price range; later calls return the same
     * object.
     */
    public IndicatorOutput getLabelSeries() {
        if (labelSource == null) {
            labelSource = new CloseSeriesBase(points, initialIndex, getSpanMillis(), adjustedPriceRange, timeRange);
        }
        return labelSource;
    }

    // Series are created lazily, on first request
    public final PriceSeriesBase getPriceSeries() {
        if (priceTicks == null) {
            priceTicks = new PriceSeriesBase(points, initialIndex, getSpanMillis(), priceRange, timeRange); 
        }
        return priceTicks;
    }

    public final VolumeSeries getVolumeSeries() {
        if (volumeTicks == null) {
            volumeTicks = new VolumeSeries(points, initialIndex, getSpanMillis(), volumeRange, timeRange);
        }
        return volumeTicks;
    }

    public IndicatorOutput getAdjustedSeries() {
        if (adjustedTicks == null) {
            // The percent series uses the initial point's close as its base, so values are
            // relative to the first visible point; for an empty set the base comes from the
            // placeholder point.
            adjustedTicks = new PercentCloseSeries(points, initialIndex, getSpanMillis(), adjustedPriceRange, timeRange, initialPoint.getClose());
        }
        return adjustedTicks;
    }

    public final PercentChangeSeries getAdjustedPriceSeries() {
        if (adjustedPriceTicks == null) {
            // Uses the full high/low price range rather than the adjusted range, with the same
            // initial close as its base.
            adjustedPriceTicks = new PercentChangeSeries(points, initialIndex, getSpanMillis(), priceRange, timeRange, initialPoint.getClose());
        }
        return adjustedPriceTicks;
    }

    public final List getPoints() { 
        return points;
    }

    public final HistoricalQuote getPointAt(Date date) {
        RegularTimePeriod key = keyFor(date);
        // Returns null when no point has this date's key.
        return (HistoricalQuote)pointsByKey.get(key);
    }

    public final Long getIndexOf(RegularTimePeriod key) {
        return (Long)indexByKey.get(key);
    }

    public final Long getIndexAt(Date date) {
        return this.getIndexOf(this.keyFor(date)); 
    }
    
    public final Date getInitialDate() {
        return initialDate;
    }

    public final int getInitialIndex() {
        return initialIndex;
    }

    public final HistoricalQuote getInitialPoint() {
        return initialPoint;
    }

    public final boolean isVisible(RegularTimePeriod key) {
        Long idx = this.getIndexOf(key); 
        // Unknown keys are never visible; known keys count only from initialIndex on, so warmup
        // points are hidden.
        if (idx == null) {
            return false;
        }
        return (idx >= initialIndex);
    }

    public final Long getOffsetIndex(RegularTimePeriod key) {
        Long index = this.getIndexOf(key); 
        if (index != null) {
            Long offsetIndex = index - initialIndex;
            // Warmup keys are clamped to 0 instead of going negative. Example: with initialIndex
            // 3, a key at position 1 gives 0, one at position 5 gives 2, and an unknown key gives
            // null.
            if (offsetIndex >= 0) {
                return offsetIndex;
            }
            else {
                return 0L;
            }
        }
        return null;
    }

    public final HistoricalQuote getPointAtKey(RegularTimePeriod key) {
        Long offsetIndex = getOffsetIndex(key);
        if (offsetIndex != null) {
            // initialIndex is added back to get the absolute position, so a warmup key returns the
            // first visible point.
            return (HistoricalQuote)points.get(offsetIndex.intValue() + initialIndex);
        }
        return null;
    }

    /** Same as getPointAtKey. */
    public final HistoricalQuote findPoint(RegularTimePeriod key) {
        return getPointAtKey(key);
    }

    /** Same as pointAt: the visible point at the index. */
    public final HistoricalQuote getPoint(int index) {
        return pointAt(index);
    }

    /** Same as getVisibleCount. */
    public final int getPointCount() {
        return getVisibleCount();
    }

    public final double[] getCloseValues() {
        // Covers the whole list, including warmup points, so index i here is absolute, unlike in
        // pointAt.
        double[] values = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            HistoricalQuote e = (HistoricalQuote)points.get(i);
            // Use adjusted close
            values[i] = e.getAdjustedClose(); 
        }
        return values;
    }
    
    public final double[] getHighValues() {
        double[] values = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            HistoricalQuote e = (HistoricalQuote)points.get(i);
            // Scaled by the same split factor the builder applied when computing the price range,
            // so these values are on the range's scale.
            values[i] = e.getHigh() * MathUtil.splitFactor(e);
        }
        return values;
    }
    
    public final double[] getLowValues() {
        double[] values = new double[points.size()];
        for (int i = 0; i < points.size(); i++) {
            HistoricalQuote e = (HistoricalQuote)points.get(i);
            values[i] = e.getLow() * MathUtil.splitFactor(e);
        }
        return values;
    }
    
    public final HistoricalQuote pointAt(int index) {
        // Index 0 is the first visible point; valid indexes run up to getVisibleCount() - 1.
        return (HistoricalQuote)points.get(index + initialIndex);
    }
    
    public final int getVisibleCount() {
        // Warmup points are excluded; the result is zero for an empty list.
        return points.size() - initialIndex;
    }

    // -- getters
    public final TimeFrame getPriceRange() {
        return this.adjustedPriceRange;
    }

    public final TimeFrame getTimeRange() {
        return this.timeRange;
    }
    
}
