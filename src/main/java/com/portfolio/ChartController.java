package com.portfolio;

import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.Layer;
import org.jfree.ui.TextAnchor;
import org.jfree.ui.HorizontalAlignment;
import org.jfree.chart.block.FlowArrangement;
import org.jfree.data.time.RegularTimePeriod;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controls the historical price chart.
 */
public class ChartController
{
    /* Local Variables */
    private static final Logger logger = LoggerFactory.getLogger(ChartController.class);
    /**
     * Owner of the symbol, range and chart composite; closing indicators are removed through it.
     */
    private ChartWidgetController settings;
    private ChartType chartType;
    private TracerType selectionMode;
    private ChartTheme palette;
    private PriceRange priceRange;
    private TrendRule valueAxis;
    private Chart chart;
    private PlotHandler plotHandler;
    ChartPanel displayPanel;
    private XYItemRenderer renderer;
    private TimeRange priceSeries;
    private ChartDataSet history;
    /**
     * Comparator indicators are kept ahead of all others. This order drives legend order, overlay
     * colour numbering and CSV column order.
     */
    private List indicators;
    /**
     * Indicator-to-series map from the last setHistory. setChartType replays it, so a type change
     * needs no new data.
     */
    private Map indicatorStyles;
    private List markers;
    /**
     * Holds each MarkerKind at most once; setMarkerSelected checks before adding.
     */
    private List selectedMarkers;

    
    public ChartController(ChartWidgetController settings, ChartType chartType, TracerType selectionMode)
    {
        // Save parameters
        this.settings = settings;
        this.chartType = chartType;
        this.selectionMode = selectionMode;

        // Setup indicators list
        this.indicators = new ArrayList();
        
        // Initialize markers list
        selectedMarkers = new ArrayList();
        
        // Setup Plot
        priceRange = new PriceRange();
        priceRange.initialize();
        priceRange.setMinimumSpan(0.005);

        // Setup Axis
        valueAxis = new TrendRule();
        valueAxis.initialize();
        valueAxis.setMargin(0.12);

        // Create Display Panel
        this.displayPanel = new ChartPanel(priceRange, valueAxis, renderer);
        displayPanel.setMessage("Click a stock above to view its historical price chart.");
        displayPanel.setPosition(PlotPosition.RIGHT);

        // Configure Series Renderer
        this.renderer = createRenderer(chartType);
        this.displayPanel.setRenderer(renderer);

        // Create Chart
        this.plotHandler = new PlotHandler(priceRange);
        this.plotHandler.init();
        this.plotHandler.attach(displayPanel, 4);
        
        this.chart = new Chart(plotHandler, false); 
        // Zero insets let the chart fill its whole area with no padding.
        RectangleInsets insets = new RectangleInsets(0, 0, 0, 0);
        this.chart.setInsets(insets);

        // call update chart
        updateChart();
    }

    
    /**
     * Getter for chart
     */
    public final Chart getChart() 
    {
        return chart;
    }

    
    /**
     * Getter for plot
     */
    public final PlotHandler getPlotHandler() 
    {
        return plotHandler;
    }

    
    /**
     * Getter for the plots of the chart (same as getPlotHandler)
     */
    public final PlotHandler getDataset() 
    {
        return plotHandler;
    }

    
    /**
     * Getter for the display panel
     */
    public final ChartPanel getDisplayPanel() 
    {
        return displayPanel;
    }


    /**
     * Getter for the plot
     */
    public final PriceRange getPlot() 
    {
        return priceRange;
    }


    /**
     * Getter for the indicators
     */
    public final List getIndicators() 
    {
        return indicators;
    }


    /**
     * Applies the chart theme to the chart
     */
    public final void updateChart()
    {
        // getPalette creates the theme on first use, so this is safe before any other theme
        // access.
        getPalette().apply(chart);
    }


    /**
     * Getter for theme
     */
    public final ChartTheme getPalette()
    {
        // The theme is created once and assigned nowhere else, so one theme serves the whole
        // controller.
        if (palette == null) {
            palette = new ChartTheme();
        }
        return palette;
    }



    final void setMessage(String mesg)
    {
        displayPanel.setMessage(mesg);
    }



    final void showDefaultMessage()
    {
        // Same text the constructor sets, so the panel returns to its empty-chart state.
        displayPanel.setMessage("Click a stock above to view its historical price chart.");
    }


    final void setChartTitle(String title)
    {
        chart.setTitle(title);
    }


    /**
     * Setter for chart type
     */
    public final void setChartType(ChartType chartType)
    {
        /* Reset the chart */
        this.chartType = chartType;

        /* unset series */
        displayPanel.setSeries((SeriesRenderState)null);

        /* Create renderer from chart type */
        this.displayPanel.setRenderer(createRenderer(this.chartType));

        /* Refresh the chart with the original dataset */
        setHistory(history, indicatorStyles);

        /* Update chart */
        updateChart();
    }



    /**
     * Accessor for selection mode
     */
    public final void setSelectionMode(TracerType selectionMode)
    {
        this.selectionMode = selectionMode;
        // Clears the current tracer so the next non-null hover date builds one of the new mode's
        // kind. updateSeries casts the tracer by selectionMode, so a tracer from the old mode
        // would fail that cast.
        setHoverDate(null);
    }


    /**
     * Accessor for markers
     */
    public final void setMarkerSelected(MarkerKind m, boolean state)
    {
        // Adding a selected kind or removing an absent one changes nothing, but markers are
        // redrawn either way.
        if (state) {
            if (!selectedMarkers.contains(m)) {
                selectedMarkers.add(m);
            }
        } else {
            if (selectedMarkers.contains(m)) {
                selectedMarkers.remove(m);
            }
        }
        redrawMarkers();
    }



    public final boolean isMarkerSelected(MarkerKind m)
    {
        return selectedMarkers.contains(m);
    }


    /**
     * getter for selected markers
     */
    public final List getSelectedMarkers()
    {
        return selectedMarkers;
    }


    /**
     * Sequence that keeps track of which indicator
     * was added first, second, and so on
     */
    private int nextIndicatorOrder = 1;
    
    
    /**
     * Adds the given indicator to the chart unless it is
     * already present. Comparator indicators are placed
     * ahead of all other indicators.
     */
    public final boolean addIndicator(Indicator indicator)
    {
        /* add indicator to the local collection */
        if (!indicators.contains(indicator)) {
            
            // A comparator goes before the first non-comparator, so comparators stay in their own
            // add order. For example, [C1, A, B] plus C2 gives [C1, C2, A, B].
            if (indicator.getType() == IndicatorType2.COMPARATOR) {
                
                boolean comparatorAdded = false;
                
                int index = 0;
                
                for (Indicator ind : (List<Indicator>) indicators) {
                    
                    if (ind.getType() != IndicatorType2.COMPARATOR) {
                        
                        // Inserting into the list being iterated works only because the loop
                        // breaks at once. Continuing after the add would make the iterator fail.
                        indicators.add(index, indicator);
                        
                        comparatorAdded = true;
                        break;
                    }
                    
                    index++;
                }
                
                // Empty list, or only comparators so far: append at the end.
                if (!comparatorAdded) {
                    indicators.add(indicator);
                }
            }
            else {
                indicators.add(indicator);
            }
            
            // call the indicator to attach to this chart controller
            indicator.attachToChart(this, nextIndicatorOrder);

            // pass the current tracer to the indicator
            indicator.onStart(priceSeries);
            
            // add next indicator order
            nextIndicatorOrder ++;
            
            // rebuild the indicator legend
            rebuildOverlays();
            
            // update value format
            updateValueFormat();
            
            // return true
            return true;
        }
        // Already present (by equals): nothing is attached and the order counter is not advanced.
        return false;
    }


    /**
     * Attempts to remove the indicater from indicator list
     * @returns true if this list contained the specified element 
     */
    public final boolean removeIndicator(Indicator indicator) 
    {
        boolean removed;
        
        // Detach, legend and axis format happen only when something was removed.
        // nextIndicatorOrder is not rolled back, so order numbers are not reused.
        if (removed = indicators.remove(indicator)) {
            
            // call the indicator to detach to this chart controller
            indicator.detachFromChart(this);
            
            // rebuild the indicator legend
            rebuildOverlays();
            
            // update value format
            updateValueFormat();
        }
        
        return removed;
    }
    
    
    /** Test if this chart controller has a comparator indicator */
    private boolean hasComparator()
    {
        for (Indicator indicator : (List<Indicator>) indicators) 
        {
            if (indicator.getType() == IndicatorType2.COMPARATOR) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Passes the account and bar to every indicator and removes
     * through the settings controller each indicator that asks
     * to be closed. Returns true if any indicator was removed.
     */
    public final boolean removeClosedIndicators(Account account, ChartPoint bar)
    {
        // Indicators to close are collected first and removed after the loop, so indicators is not
        // iterated while removals run.
        List list = new ArrayList();
        
        for (Indicator indicator : (List<Indicator>) indicators) 
        {
            // call the indicator update method
            // and check if the indicator must be closed
            if (indicator.handleEvent(account, bar) == SignalResult.CLOSE) {
                list.add(indicator);
            }
        }
        
        for (Indicator indicator : (List<Indicator>) list) {
            // remove the indicator
            settings.removeSeries(indicator);
        }
        
        // return false if there were no 
        // indicators to remove
        return (!list.isEmpty());
    }
    
    
    /* Paint map for the indicators */
    private Map indicatorPaints = new HashMap();
    
    
    /**
     * Caches the legend paint of the given indicator
     */
    public final void setIndicatorPaint(Indicator indicator, PlotModel paint)
    {
        // One paint per indicator; a later call replaces the earlier paint. Entries stay until
        // removeIndicatorPaint, but the legend only shows indicators still in the list.
        indicatorPaints.put(indicator, paint);
    }
    
    
    /**
     * Removes the cached legend paint of the given indicator
     */
    public final void removeIndicatorPaint(Indicator indicator)
    {
        indicatorPaints.remove(indicator);
    }
    
    
    
    /**
     * Replaces the overlay in the legend plot using the current 
     * collection of indicators stored in the local collection
     */
    private PriceMarker subtitle;    
    private void rebuildOverlays()
    {
        // remove the old label from the display panel
        if (subtitle != null) {
            // The previous legend is removed first so the panel never holds two. On the first call
            // subtitle is still null.
            displayPanel.removeLabel(subtitle);
        }
        
        // create a renderer for the legend
        ChartRenderer renderer = new ChartRenderer(new FlowArrangement());
        
        // Add the new symbol series unto the renderer, This is
        // a special overlay series that always appear on top of all overlays
        if (settings.symbol != null) {
            // The symbol entry is added before any indicator paint, so it is always the first
            // legend entry.
            renderer.add(new IndicatorLegend(settings.symbol, ChartTheme.BLUE, getPalette(), false, false)); 
        }
        
        // loop through all the indicators and add to the
        // subtitle renderer the series it represents.
        for (Indicator indicator : (List<Indicator>) indicators)
        {
            // An indicator with no cached paint is left out of the legend.
            PlotModel paint = (PlotModel) indicatorPaints.get(indicator);
            
            if (paint != null) {
                renderer.add(paint);
            }
        }
        
        // create a plot for legend renderer and set
        // the attributes of the plot
        PlotModel plot = new PlotModel(renderer);
        plot.setBackground(ChartTheme.WHITE);
        plot.setBounds(0.0, 1.0, 0.0, 1.0);
        
        // create and configure the new legend
        subtitle = new PlotLabel(plot, LabelPosition.TOP_LEFT);
        ((TitledMarker) subtitle).text = "";
        ((TitledMarker) subtitle).description = "";
        
        // add the new subtitle to the display panel
        displayPanel.addLabel(subtitle);
    }
    
    
    /**
     * Updates the value format
     */
    private void updateValueFormat()
    {
        // A new format is built on every call, so the axis never keeps a pattern from an earlier
        // indicator set.
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        
        if (hasComparator()) {
            // The quoted '%' is a literal and does not scale by 100. For example, 12.34 shows as
            // "12.3%".
            df.applyPattern("#.#'%'");
        }
        else
        {
            if (Fmt.formatter.useGrouping) {
                
                // For example, 12345.678912 shows as "12,345.6789" with the default locale's
                // separators.
                df.applyPattern("#,###.####");
            } else {
                df.applyPattern("####.####");
            }
        }
        
        // set the format to the value axis
        valueAxis.setFormat(df);
    }
    
    
    /**
     * Get the maximum warmup period of the indicators, or -1 if
     * there are none. Intraday charts (1-DAY and 5-DAY) always
     * return 0.
     */
    public final int getMaxIndicatorPosition()
    {
        // -1 is the result when there are no indicators.
        int highest = -1;
        
        // Intraday ranges return 0 before any indicator is checked.
        if ((settings.getRange() == TimePeriod.DAY_1) ||
            (settings.getRange() == TimePeriod.DAY_5)) {
            return 0;
        }
        
        for (Indicator ind : (List<Indicator>) indicators) 
        {
            // The largest warmup wins; warmups of 20 and 50 give 50.
            if (ind.getWarmupPeriod() > highest) {
                highest = ind.getWarmupPeriod();
            }
        }
        
        return highest;
    }
    
    
    /**
     * Accessor for markers
     */
    public final void setMarkers(List newMarkers)
    {
        // The list is stored as given, and its entries are read as MarkerEntry. Null is allowed
        // and shows no markers.
        markers = newMarkers;
        redrawMarkers();
    }
    
    
    /**
     * Getter for markers
     */
    public final List getMarkers()
    {
        return markers;
    }
    
    
    /**
     * Redraw markers
     */
    private void redrawMarkers()
    {
        ValueMarker m = null;
        
        // clear markers on the chart
        displayPanel.clearMarkers();
        
        // add new markers including the new one
        if (markers != null) {
            // With no markers the panel is only cleared.
            for (Marker mw : (List<Marker>) markers) {
                // An entry is drawn only while its type's MarkerKind is selected.
                if (selectedMarkers.contains(mw.type.markerKind)) {
                switch (mw.type)
                {
                    // show the limit (price) marker
                    case BUY_PRICE:
                    case WATCH_START:
                        ValueMarker vm = new ValueMarker(mw.value.doubleValue());
                        vm.setPaint(Color.black);
                        vm.setAnchor(HorizontalAlignment.LEFT);
                        // One-pixel dashed line, 16 on and 20 off.
                        vm.setStroke(new BasicStroke(1f, BasicStroke.CAP_SQUARE,
                            BasicStroke.JOIN_MITER, 1, new float[] { 16, 20 }, 0));
                        vm.setTextPaint(getPalette().getValueFont());
                        vm.setOutlinePaint(Color.black);
                        vm.setPosition(LabelPosition.TOP_LEFT);
                        vm.setPlacement(TextAnchor.BOTTOM_LEFT);
                        
                        // set the marker label
                        switch (mw.type) {
                            case BUY_PRICE:
                                vm.setLabel("Buy Price: " + Fmt.formatter.formatPrice(mw.value));
                                break;
                                
                            case WATCH_START:
                                vm.setLabel("Watch Start: " + Fmt.formatter.formatPrice(mw.value));
                                break;
                        }
                        
                        // set the local marker
                        m = vm;
                        break;

                    // MarkerType has only the two constants above, so this branch is not reached
                    // with the current values.
                    default:
                        m = null;
                        break;
                }
                    
                // add the marker to the chart
                displayPanel.addMarker(m, Layer.FOREGROUND);
                } // if selected
            } // for
        } // if
    }
    
    
    /**
     * Updates the chart series when tracer
     * date has changed
     */
    private void updateSeries(Date d)
    {
        // The cast must match the tracer built in setHoverDate for the same selectionMode.
        switch (selectionMode) {
        case LINE:
        case CLICK_LINE:
            ValueMarker vm = (ValueMarker) priceSeries;
            // The line tracer sits at the date's epoch milliseconds, the same domain units
            // findBarAt converts back from.
            final long time = d.getTime();
            vm.setValue(time);
            break;

        case BAR:
        case CLICK_BAR:
            IntervalMarker im = (IntervalMarker) priceSeries;
            // The interval covers the bar containing d, sized by history's span, so history must
            // be set here.
            Number c_start = MathUtil.startValue(d, history.getSpanMillis());
            im.setStartValue(c_start.doubleValue());
            Number c_end = MathUtil.endValue(d, history.getSpanMillis());
            im.setEndValue(c_end.doubleValue());
            break;

        case NONE:
            break;
        } 

        // Indicators follow the tracer to the same date.
        updateIndicators(d);
    }
    
    
    /**
     * This method uses the current tracer date 
     * to synchronize all the indicators to it.
     */
    public final void updateIndicators(Date date)
    {
        // date is null when setHistory clears the data.
        for (Indicator ind : (List<Indicator>) indicators) 
        {
            // update the indicator state from the 
            // new chart range
            ind.updateForDate(date);
        }
    }
    
    
    /**
     * Sets the selection (domain) date of the chart
     */
    public final void setHoverDate(Date d)
    {
        // A null date or NONE mode removes the tracer.
        if ((d != null) && (selectionMode != TracerType.NONE))
        {
            // The tracer is built once per mode; later calls only move it.
            if (priceSeries == null)
            {
                // determine the tracer type
                switch (selectionMode) {
                    case LINE:
                    case CLICK_LINE:
                        priceSeries = new ValueMarker(0);
                        break;

                    case BAR:
                    case CLICK_BAR:
                        priceSeries = new IntervalMarker(0, 0);
                        ((IntervalMarker) priceSeries).init();
                        break;
                }
                
                // set the series properties
                if (priceSeries != null) {
                    // Stroke width 0 gives the thinnest line.
                    priceSeries.setPaint(Color.black);
                    priceSeries.setStroke(new BasicStroke(0f));
                }
                
                // add the series
                displayPanel.addMarker(priceSeries);
                
                // Indicators present now get the new tracer here; indicators added later get it in
                // addIndicator.
                for (Indicator indicator : (List<Indicator>) indicators) 
                {
                    // let the indicator attach to the new tracer
                    indicator.onStart(priceSeries);
                }
            }

            // update the series
            updateSeries(d);
        } 
        else
        {
            // This also runs when no tracer exists, so null is passed to removeMarker and
            // onPriceReset.
            displayPanel.removeMarker(priceSeries);

            for (Indicator indicator : (List<Indicator>) indicators) 
            {
                // reset the tracer
                indicator.onPriceReset(priceSeries);
            }

            // unset the series
            priceSeries = null;
        }
    }

    
    
    /**
     * Finds the price row in the historical record
     * at the given position
     */
    public final HistoricalQuote findBarAt(double x, Rectangle2D dataArea)
    {
        // No data loaded, so no bar.
        if (this.history == null) {
            return null;
        }
        
        // get the mapper fom the plot controller
        PriceRange mapper = plotHandler.getMapper();
        
        if (mapper == null) {
            return null;
        }
        
        // get the current x-value at the x-location
        double xv = mapper.toValue(x, dataArea, plotHandler.getDomain());
        
        // get the normalized date-key from the current x-value
        RegularTimePeriod key = history.normalizeKey(history.keyFor(new Date((long) xv)));
        
        // find the historical bar in the current dataset
        HistoricalQuote bar = history.getPointAtKey(key);
        
        // A miss before the first or after the last point snaps to that end point. A miss inside
        // the data range, such as a gap, stays null.
        if (bar == null)
        {
            if (history.getPoints().size() > 0)
            {
                if (xv < history.pointAt(0).getDate().getTime()) {
                    bar = history.pointAt(0);
                }
                else if (xv > ((HistoricalQuote) history.getPoints().get(history.getPoints().size() - 1)).getDate().getTime()) {
                    bar = (HistoricalQuote) history.getPoints().get(history.getPoints().size() - 1);
                }
            }
        }
        else if (bar.getDate().getTime() < history.getInitialDate().getTime()) {
            // Bars before the initial date snap to the bar at the initial index.
            bar = (HistoricalQuote) history.getPoints().get(history.getInitialIndex());
        }
        
        return bar;
    }
    

    /**
     * Computes the data of every indicator for the given dataset
     */
    public final Map computeIndicatorData(ChartDataSet dataSet)
    {
        // One entry per indicator; a null dataSet is passed on to calculate unchanged.
        Map map = new HashMap();
        
        for (Indicator ind : (List<Indicator>) indicators) 
        {
            Object data = ind.calculate(dataSet);
            
            map.put(ind, data);
        }
        
        return map;
    }


    /**
     * Getter for historical dataset (same as getHistory)
     */
    public final ChartDataSet getCurrentSeries()
    {
        return history;
    }


    /**
     * Number of warm-up bars the indicators need (same as getMaxIndicatorPosition)
     */
    public final int getBufferSize()
    {
        return getMaxIndicatorPosition();
    }


    /**
     * Computes the data of every indicator (same as computeIndicatorData)
     */
    public final Map mapPoints(ChartDataSet dataSet)
    {
        return computeIndicatorData(dataSet);
    }


    /**
     * Removes the tracer before new data is shown
     */
    public final void reset()
    {
        setHoverDate(null);
    }


    /**
     * Setter for historical dataset (same as setHistory)
     */
    final void setSeries(ChartDataSet period, Map indicatorStyles)
    {
        setHistory(period, indicatorStyles);
    }


    /**
     * Caches the legend paint of the given indicator (same as setIndicatorPaint)
     */
    public final void attachOverlay(Indicator indicator, PlotModel paint)
    {
        setIndicatorPaint(indicator, paint);
    }


    /**
     * Caches the legend paint of the given indicator (same as setIndicatorPaint)
     */
    public final void addPlotSeries(Indicator indicator, PlotModel paint)
    {
        setIndicatorPaint(indicator, paint);
    }


    /**
     * Getter for historical dataset
     */
    public final ChartDataSet getHistory()
    {
        return history;
    }


    /**
     * Setter for historical dataset
     */
    final void setHistory(ChartDataSet period, Map indicatorStyles)
    {
        // Set the original and the current dataset
    	this.history = period;
        // Kept so setChartType can redraw the same data.
        this.indicatorStyles = indicatorStyles;
        
        // stop the reloading progressbar status
        settings.getChartComposite().stopReloading();
        
        // check if the dataset is null
        if (history == null) {
            
            // For null data the range is reset, the series cleared, indicators recalculated from
            // null and the legend rebuilt. It returns before layoutChart and refresh.
            priceRange.reset();
            displayPanel.setSeries((SeriesRenderState) null);
        
            // update the indicators
            if (!indicators.isEmpty()) {
                
                for (Indicator ind : (List<Indicator>) indicators) 
                {
                    ind.refreshChart(this, ind.calculate(null));
                }
            }
            
            // rebuild overlays
            rebuildOverlays();
            
            // update the indicators
            updateIndicators(null);
            
            // nothing more to do
            return;
        }
        
        // Set the range of the current dataset
        priceRange.setRange(history.getTimeline());
                
        // set the time zone before configuring
        // the renderer objects
        priceRange.setTimeZone(history.getTimeZone());

        // Notify dataset of this plot controller
        history.configure(priceRange);
        
        // Let the plot controller refresh the range
        priceRange.setAxisFormat(history.getAxisFormat());
        // Reset comes after the new time zone and axis format, so it uses them.
        priceRange.reset();

        //set the series to the renderer depending on chart type
        boolean cmpExists = hasComparator();
        
        // Adjusted series are used whenever a comparator exists, for both line and bar-style
        // charts.
        switch (this.chartType) {
            case LINE:
            case MOUNTAIN:
                if (cmpExists) {
                    displayPanel.setSeries(history.getAdjustedSeries());
                } else {
                    displayPanel.setSeries(history.getLabelSeries());
                }
                break;

            case CANDLESTICK:
            case CANDLESTICK_GREENRED:
            case OHLC:
            case OHLC_GREENRED:
            // Any type not listed is drawn like the bar-style types.
            default:
                if (cmpExists) {
                    displayPanel.setSeries(history.getAdjustedPriceSeries());
                } else {
                    displayPanel.setSeries(history.getPriceSeries());
                }
                break;
        }
        
        // populate the indicators from the dataset
        int sequence = 1;
        
        // update the indicators and if the indicator
        // is an overlay, assign a color to it
        for (Indicator ind : (List<Indicator>) indicators) 
        {
            // assign color to indicator
            if (ind.isOverlay()) {
                // Colours are numbered by position among overlays only. The first overlay gets 1
                // and the next 2, and non-overlays use no number.
                ind.setColor(this, ChartTheme.seriesColorName(sequence));
                sequence ++;
            }
            
            // determine if the indicator has any data
            // stored in the map, if not, skip it
            IndicatorOutput series = (IndicatorOutput)
                indicatorStyles.get(ind);
            
            // Indicators with no entry in the map are not refreshed.
            if (series != null) 
            {
                // Check if a comparator indicator exists
                // and the indicator is a non-comparator overlay
                if (cmpExists && ind.isOverlay() && 
                        (ind.getType() != IndicatorType2.COMPARATOR)) 
                {
                    // wrap the indicator so its data is
                    // shown as a percentage change
                    final DelegatingIndicator wrapper = new DelegatingIndicator(ind);
                    
                    // Non-comparator overlays are redrawn as percent change from the first point's
                    // adjusted close, to sit on the comparator's percent axis.
                    final long span = history.getSpanMillis();
                    final IndicatorOutput series1 = series;
                    
                    wrapper.refreshChart(this,
                        new PercentChangeDataset(series1, 
                            series1.firstPoint().getAdjustedClose(), span));
                        
                }
                else
                {
                    // refresh the chart with the extracted style
                    ind.refreshChart(this, series);
                }
            }
        }
        
        // rebuild overlays and repaint the chart
        rebuildOverlays();
        // Layout runs before repaint so the new legend and series are placed first.
        displayPanel.layoutChart();
        displayPanel.refresh();
    }

    
    /**
     * Creates a price series renderer for the displayed security.
     * This method is called for every new chart type selected so 
     * to provides an instance of the series renderer.
     * 
     * @param t chart type; renderers would be retrieved using the
     * appropriate chart type.
     */
    private XYItemRenderer createRenderer(ChartType t)
    {
        // Old renderers are dropped before the new one is built.
        displayPanel.resetRenderers();
        // A type not listed returns null.
        XYItemRenderer renderer = null;
        
        switch (t)
        {
            case LINE:
                LineStyle lr = new LineStyle(false);
                lr.init();
                lr.setPaint(ChartTheme.BLUE);
                lr.setStroke(new BasicStroke(2f));
                renderer = lr;
                break;
                
            case MOUNTAIN:
                MountainRenderer mr = new MountainRenderer((byte) 0);
                mr.init();
                mr.setPaint(ChartTheme.TRANSLUCENT_BLUE);
                renderer = mr;
                break;
                
            case CANDLESTICK:
                CandlestickRenderer cr = new CandlestickRenderer((byte) 0);
                cr.init();
                cr.showHighLow();
                cr.showOpenClose();
                cr.showBody();
                cr.setOutlined(false);
                cr.setOutlinePaint(null);
                cr.setBackgroundPaint(Color.white);
                cr.setPaint(ChartTheme.BLUE);
                renderer = cr;
                break;
                
            case CANDLESTICK_GREENRED:
                GreenRedCandlestickRenderer gcr = new GreenRedCandlestickRenderer();
                gcr.init();
                gcr.showHighLow();
                gcr.showOpenClose();
                gcr.showBody();
                // Down and up colours come from the theme.
                gcr.setDownPaint(getPalette().negativeColor);
                gcr.setUpPaint(getPalette().positiveColor);
                gcr.setPaint(ChartTheme.BLUE);
                renderer = gcr;
                break;
                
            case OHLC:
                BaseSeriesRenderer or = new BaseSeriesRenderer();
                or.init();
                or.setPaint(ChartTheme.BLUE);
                renderer = or;
                break;
                
            case OHLC_GREENRED:
                PositiveNegativePaint gor = new PositiveNegativePaint();
                gor.init();
                gor.setPaint(ChartTheme.BLUE);
                renderer = gor;
                break;
        }
        
        return renderer;
    }


    /**
     * Writes a header, then one row per visible point. Header and rows use the same flags and skip
     * rule, so the columns line up: Symbol, Date, Adjusted Close, then Volume, OHLC and indicators
     * as enabled.
     */
    public final void exportData(CsvWriter writer, boolean useOHLC, 
            boolean useVolume, boolean useIndicators,
            TimePeriod range)
    {
        DateTimeFormatter df = null;
        DateTimeZone displayZone;
        ValueFormatter formatter;

        // Loop throught the time series and gets the period's value
        String[] data = null;
        HistoricalQuote tp;
        StringBuffer rv;

        /* Get the value formatter */
        formatter = new ValueFormatter(false, 4, 3, 2, 2, 4);

        /* Create buffer for output fields */
        List list = new ArrayList();

        /* Add headers */
        
        list.add("Symbol");
        list.add("Date");
        list.add("Adjusted Close");
       
        if (useVolume) {
            list.add("Volume");
        }
        
        if (useOHLC) 
        {
            list.add("Open");
            list.add("High");
            list.add("Low");
            list.add("Close");
        }
        
        if (useIndicators)
        {
            // Volume indicators are skipped here and in the row loop. Both loops must skip the
            // same ones or columns shift.
            indicatorLoop: for (Indicator ind : (List<Indicator>) indicators) {
                
                // skip the volume indicators
                if ((ind instanceof VolumeIndicator) ||
                    (ind instanceof VolumeIndicator2)) {
                    continue indicatorLoop;
                }
                
                // Row -1 asks the indicator for header labels instead of values.
                ind.addLabels(list, -1, formatter);
            }
        }

        /* Write out record */
        data = (String[]) list.toArray(new String[0]);
        writer.writeRecord(data);

        /* Write record to the log for debug */
        String s = Strings.join(list);
        logger.debug("{}", s);

        /* Get date format according to range */
        DateTimeFormatter dds;
        // Daily and longer ranges write the date only. 1-day and 5-day write date and time in the
        // history's time zone.
        if (range != TimePeriod.DAY_1 && range != TimePeriod.DAY_5) {
            dds = ISODateTimeFormat.date();
        } else {
            df = ISODateTimeFormat.dateTime();

            /* Set dateformat time zone */
            displayZone = DateTimeZone.forTimeZone(history.getTimeZone());

            // The shared format is reused when its zone already matches; otherwise a copy with the
            // display zone is made.
            dds = df.withZone(displayZone);
        }

        /* Loop through the time series and write periods */
        for (int row = 0; row < history.getVisibleCount(); row++) {

            /* Get time series period */
        	tp = history.pointAt(row);

            /* Reset record */
            list = new ArrayList();

            /* Add time series period symbol */
            list.add(tp.getSymbol());

            /* Get time series period date value and do format */
            long millisec = tp.getDate().getTime();
            rv = new StringBuffer(dds.print(millisec));

            /* Add time series period date to the record list */
            list.add(rv.toString());

            /* Add adjusted close */
            list.add(formatter.formatPrice(tp.getAdjustedClose()));

            /* Check if volume exists and add to record list */
            if (useVolume) {
                // Volume is written as a plain integer with no grouping.
                list.add(Long.toString(tp.getVolume()));
            }

            /* Check if OHLC and add to record list */
            if (useOHLC) {
                list.add(formatter.formatPrice(tp.getOpen()));
                list.add(formatter.formatPrice(tp.getHigh()));
                list.add(formatter.formatPrice(tp.getLow()));
                list.add(formatter.formatPrice(tp.getClose()));
            }

            if (useIndicators) 
            {
                indicatorLoop: for (Indicator indicator : (List<Indicator>) indicators) 
                {
                    // skip the volume indicators
                    if ((indicator instanceof VolumeIndicator) ||
                        (indicator instanceof VolumeIndicator2)) {
                        continue indicatorLoop;
                    }
                    
                    // The row index selects this point's indicator values, keeping them aligned
                    // with history.
                    indicator.addLabels(list, row, formatter);
                }
            }

            /* Write out record */
            data = (String[]) list.toArray(new String[0]);
            writer.writeRecord(data);

            /* Write record to the log for debug */
            s = Strings.join(list);
            logger.debug("{}", s);
        } 
    }
}
