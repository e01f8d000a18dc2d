package com.portfolio;

/**
 * Interface to be implemented by data sources to fetch chart data.
 */
public interface ChartDataSource {

    /**
     * A failure to load the series is reported as FetchException.
     */
    ChartDataSet fetchSeries(String symbol, TimePeriod range, int bufferSize) throws FetchException;

    String getDisplayName(String symbol, String myName);

    boolean isAvailable(TimePeriod range);

    void refresh(String symbol);

}
